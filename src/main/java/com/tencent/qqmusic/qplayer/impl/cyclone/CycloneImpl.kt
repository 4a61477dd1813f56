/*
 * Adapts the SDK's NetworkApi contract onto CycloneHelper. Both request paths end in
 * CycloneHelper.request, and any NetworkException it throws is passed to the caller.
 */
package com.tencent.qqmusic.qplayer.impl.cyclone

import com.google.gson.JsonObject
import com.tencent.qqmusic.openapisdk.core.network.NetworkApi
import com.tencent.qqmusic.openapisdk.core.network.NetworkException
import com.tencent.qqmusic.openapisdk.core.network.NetworkParamsBuilder

class CycloneImpl : NetworkApi {
    @Throws(NetworkException::class)
    override fun requestWithParams(url: String, builder: NetworkParamsBuilder?, extra: String?): JsonObject? {
        return CycloneHelper.request(url, builder, extra)
    }

    override fun getErrorMessage(code: Int): String {
        // The returned text is the helper's network status history report.
        return CycloneHelper.getNetworkStatusHistoryReportStr()
    }

    @Throws(NetworkException::class)
    override fun parseAuto(url: String, baseUrl: String?, extra: String?): JsonObject? {
        // The baseUrl, which may be null, goes into a fresh params builder, while url is still
        // passed separately to requestWithParams.
        return NetworkParamsBuilder().apply { this.url = baseUrl }.let {
            requestWithParams(url, it, extra)
        }
    }
}
