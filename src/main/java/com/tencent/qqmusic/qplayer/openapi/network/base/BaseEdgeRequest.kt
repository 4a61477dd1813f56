/*
 * Contract for an outgoing request: read its command, open id, access token and sign, refresh the
 * token or timestamp, clear extra data, and derive a URL cache key.
 */
package com.tencent.qqmusic.qplayer.openapi.network.base

import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import java.io.UnsupportedEncodingException

interface BaseEdgeRequest {
    val requestCmd: String
    val requestOpenId:String?
    val requestAccessToken:String?
    val reqSign:String?
    fun updateAccessToken(openIdInfo:OpenIdInfo?)
    fun clearOtherData()
    @Throws(UnsupportedEncodingException::class)
    fun generateCacheKey(baseUrl: String):String

    fun updateTime(milli: Long)
    fun printSign()
}
