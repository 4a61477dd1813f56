/*
 * Gson serializes the request as a "comm" section and a "cgi" section; most members delegate to
 * the common body, while the command is read from the cgi JSON.
 */
package com.tencent.qqmusic.qplayer.openapi.network.base

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import java.io.UnsupportedEncodingException

class BaseOPIPostRequest : BaseEdgeRequest {
    @SerializedName("comm")
    var commonBody: CommonBody? = null

    @SerializedName("cgi")
    var cgiBody: JsonObject? = null

    override fun clearOtherData() {
        commonBody?.clearOtherData()
    }

    @Throws(UnsupportedEncodingException::class)
    override fun generateCacheKey(baseUrl: String): String {
        // Without a common body the cache key is an empty string, so all such requests share one
        // key.
        return commonBody?.generateCacheKey(baseUrl) ?: ""
    }

    override fun updateAccessToken(openIdInfo: OpenIdInfo?) {
        commonBody?.updateAccessToken(openIdInfo)
    }
    override fun updateTime(milli: Long) {
        commonBody?.timestamp = milli
    }
    override fun printSign(){
        // No-op
    }
    override val requestCmd: String
        get() {
            // Reads the "opi_cmd" field that the builder writes; a missing field or a missing cgi
            // body gives an empty command.
            return cgiBody?.get("opi_cmd")?.asString ?: ""
        }
    override val requestOpenId: String?
        get() {
            return commonBody?.openId
        }
    override val requestAccessToken: String?
        get() {
            return commonBody?.accessToken
        }
    override val reqSign: String?
        get() {
            return commonBody?.sign
        }
}
