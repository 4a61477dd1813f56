/*
 * Implements IWnsApi for the WNS push manager. It supplies init parameters, forwards raw push data
 * to WnsMessageHandler and sends requests through SDKCgiFetcher. For each request it returns the
 * code nested under "request" in the response. setExtras ignores its input.
 */
package com.tencent.qqmusic.openapisdk.business_common.session

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.SDKCgiFetcher
import com.tencent.qqmusic.openapisdk.business_common.wns.WnsMessageHandler
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.IWnsApi
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.QQMusicWnsManager
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.WnsInitParam
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper

class EdgeWnsImpl : IWnsApi {
    companion object {}

    // Version name padded to at least three parts, e.g. "4.0.67"
    private val version: String
        get() {
            return try {
                val verName = "4.0.67"
                val mainVersion = verName.substringBefore("-").split('.').toMutableList()
                if (mainVersion.size < 3) {
                    mainVersion.addAll(List(3 - mainVersion.size) { "0" })
                }
                mainVersion.take(3).joinToString(".")
            } catch (e: Exception) {
                // Used only if the parsing above throws.
                Global.getAppVersion().toString()
            }
        }

    override fun getInitParam(): WnsInitParam {
        return WnsInitParam(
            QQMusicWnsManager.WnsConfig.versionCode,
            5002,
            version,
            Global.getAppVersion().toInt(),
            Global.getChannelId()
        )
    }

    override fun setExtras(extras: Map<String, ByteArray>?) {

    }

    override fun onPushData(raw: String) {
        WnsMessageHandler.dispatchPushData(raw)
    }

    override fun sendRequest(
        module: String,
        method: String,
        params: Map<String, Any?>,
        commonParam: MutableMap<String, Any>
    ): Int? {
        // The cast is unchecked, so null values in params reach the fetcher unchanged.
        @Suppress("UNCHECKED_CAST")
        val reqData = SDKCgiFetcher.fetch(module, method, params as Map<String, Any>, commonParam)
        val bodyJson = GsonHelper.objectToJsonObject(reqData)
        // Returns null when the JSON is null or the "request" or "code" key is missing; Gson's
        // asJsonObject throws if "request" is not an object.
        return bodyJson?.get("request")?.asJsonObject?.get("code")?.asInt
    }
}
