/*
 * Fetches the tab list for the AI cover hot-song view over RPC and hands the parsed result to an
 * optional callback. execute() first checks a switch bit and a proxy, which can end the call
 * early. Otherwise it builds a POST request with the request's scene, fetches a JSON object and
 * maps it to AICoverTagDataResponse. Any exception from the fetch or the mapping is logged and
 * replaced by a response with ret and subRet of -1 and a message naming the kind of failure. That
 * error response goes to the same callback as a successful one.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AICoverTagDataResponse
import com.tencent.qqmusic.ai.entity.AITabDataReq
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.net.SocketTimeoutException

/**
 * 获取AI翻唱热门歌曲tab
 */
internal class GetAIHotSongTagCoroutine(
    private val tabReq: AITabDataReq,
    private val callback: ((AICoverTagDataResponse) -> Unit)?
) {
    fun execute() {
        val switches5 = SwordSwitches.switches5
        // The proxy is consulted only when switches5 exists and bit 0 of its entry 163 is set;
        // otherwise the request always runs.
        if (switches5 != null && (switches5[163].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                Unit,
                this@GetAIHotSongTagCoroutine,
                46105
            )
            // When the proxy reports the call as supported, execute returns at once: no request is
            // sent and the callback is never invoked.
            if (result.isSupported) {
                return
            }
        }

        val request =
            BaseOPIPostRequestBuilder().setCmd("fcg_ai_get_tab_list.fcg").setKV("scene", tabReq.scene.toString()).build()

        val response = try {
            // The RPC URL is chosen from the current environment and host on every call, and
            // "getAICoverHotSong" is the same label the log-skip check below uses.
            GsonHelper.fromJsonElement(
                NetworkClient.doGetJsonObject(
                    UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()),
                    request,
                    false,
                    true,
                    0,
                    "getAICoverHotSong"
                ), AICoverTagDataResponse::class.java
            )
        } catch (e: Exception) {
            // The exception is recorded twice under two call-site names before the optional error
            // log.
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/ai/function/AIICoverSongImpl\$getAIHotSongTag\$1",
                "invokeSuspend"
            )
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient",
                "fetchResponse\$default"
            )
            // The error log is written only when LogUtil does not ask to skip logging for this
            // method label.
            if (!LogUtil.shouldSkipLog("getAICoverHotSong")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: getAICoverHotSong, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // 错误
            val errorResponse =
                GsonHelper.fromJsonString("{}", AICoverTagDataResponse::class.java).apply {
                    // The error response is parsed from an empty JSON object, so only ret, subRet
                    // and errorMsg are set explicitly.
                    this.ret = -1
                    this.subRet = -1
                    // The message prefix is chosen by exception type, so a parse failure and a
                    // socket timeout can be told apart from other errors; a null e.message shows
                    // as "null".
                    this.errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                        is SocketTimeoutException -> "接口请求超时: ${e.message}"
                        else -> "请求失败: ${e.message}"
                    }
                }
            errorResponse
        }

        // With a null callback the response, including any error response, is dropped silently.
        callback?.invoke(response)
    }
}
