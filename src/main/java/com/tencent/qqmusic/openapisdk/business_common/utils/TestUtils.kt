package com.tencent.qqmusic.openapisdk.business_common.utils

/**
 * An empty object with no members.
 */
object TestUtils
