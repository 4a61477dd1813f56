/*
 * Sends a play-info request for one work, identified by either a song mid or a UGC id, and hands
 * the parsed AIWorkLinkResponse to an optional callback. The request goes to the current RPC URL
 * inside a cancellable continuation. Exceptions are caught and replaced by a response with ret and
 * subRet of -1 and an error message picked by exception type.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AIWorkLinkResponse
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun getWorkPlayLink(songMid: String?, ugcId: String?,
    callback: ((AIWorkLinkResponse) -> Unit)?) {

    val builder = BaseOPIPostRequestBuilder()
        .setCmd("fcg_ai_get_play_info.fcg")
    // songMid takes precedence when both ids are given: songMid "abc" with ugcId "u1" sends only
    // song_mid=abc and produce_type 1, and ugcId is ignored.
    if (songMid != null){
        builder.setKV("song_mid", songMid)
        builder.setKV("produce_type", 1)
    } else {
        // This branch is taken whenever songMid is null, so ugcId is sent as given even if it is
        // also null.
        builder.setKV("ugc_id", ugcId)
        builder.setKV("produce_type", 2)
    }
    val request = builder.build()

    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    // The request itself is blocking; its result is handed back through a cancellable continuation.
    val resp = suspendCancellableCoroutine<AIWorkLinkResponse> { cont ->
        val response = try {
            GsonHelper.fromJsonElement(
                NetworkClient.doGetJsonObject(url, request, false, true, 0, "getWorkPlayLink"),
                AIWorkLinkResponse::class.java
            )
        } catch (e: Exception) {
            if (!LogUtil.isMethodLogDisabled("getWorkPlayLink")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: getWorkPlayLink, cmd: " + request.requestCmd + ", sign: " +
                        request.reqSign + ", err: ",
                    e
                )
            }
            // The fallback is built by parsing an empty JSON object through the same Gson helper
            // as a real reply, then ret and subRet are set to -1.
            val failed = GsonHelper.fromJson("{}", AIWorkLinkResponse::class.java).apply {
                ret = -1
                subRet = -1
            }
            failed.errorMsg = when (e) {
                is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
            }
            failed
        }
        cont.resume(response!!)
    }

    callback?.invoke(resp)
}
