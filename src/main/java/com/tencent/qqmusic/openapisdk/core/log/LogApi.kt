package com.tencent.qqmusic.openapisdk.core.log

/**
 * Marker interface with no members.
 */
interface LogApi
