/*
 * Empty interface with no members; declares no API operations itself.
 */
package com.tencent.qqmusic.openapisdk.core.openapi

interface BaseAPI
