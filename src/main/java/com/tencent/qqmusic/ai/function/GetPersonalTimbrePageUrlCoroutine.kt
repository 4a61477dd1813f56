/*
 * Sends a "check" command for the personal timbre state over RPC and hands the parsed
 * AIPersonalTimbreStateResponse to an optional callback. execute() first checks a switch bit and a
 * proxy, which can end the call early. Otherwise it builds the POST request, fetches a JSON object
 * and maps it to the response type. Any exception is logged and turned into a response with ret
 * and subRet of -1 and a message naming the kind of failure. The callback receives either result
 * in the same way.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AIPersonalTimbreStateResponse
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
 * 检查个人音色状态
 */
internal class GetPersonalTimbrePageUrlCoroutine(
    private val callback: ((AIPersonalTimbreStateResponse) -> Unit)?
) {
    fun execute() {
        val switches5 = SwordSwitches.switches5
        // shr and and share precedence and apply left to right, so this tests bit 5; for example,
        // an entry of 32 gives 32 shr 5 = 1, and 1 = 1, so the proxy is consulted.
        if (switches5 != null && (switches5[174].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                Unit,
                this@GetPersonalTimbrePageUrlCoroutine,
                46198
            )
            // A supported proxy result ends execute without a request and without invoking the
            // callback.
            if (result.isSupported) {
                return
            }
        }

        // The command travels twice: as the request's cmd "OpiCmdAiVocal" and as the key-value
        // pair cmd=check.
        val request = BaseOPIPostRequestBuilder().setCmd("OpiCmdAiVocal")
            .setKV("cmd", "check")
            .build()
        // The URL is picked from the current RPC environment and host on every call, and
        // "getPersonalTimbrePageUrl" is the same label the log-skip check uses.
        val response: AIPersonalTimbreStateResponse = try {
            GsonHelper.fromJsonElement(
                NetworkClient.doGetJsonObject(
                    UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()),
                    request,
                    false,
                    true,
                    0,
                    "getPersonalTimbrePageUrl"
                ),
                AIPersonalTimbreStateResponse::class.java
            )
        } catch (e: Exception) {
            // The same exception is recorded under two call-site names, whatever the exception
            // type.
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/ai/function/AIICoverSongImpl\$getPersonalTimbrePageUrl\$1",
                "invokeSuspend"
            )
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient",
                "fetchResponse\$default"
            )
            // QLog output is suppressed when LogUtil asks to skip logging for this label.
            if (!LogUtil.shouldSkipLog("getPersonalTimbrePageUrl")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: getPersonalTimbrePageUrl, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // 错误
            val errorResponse =
                GsonHelper.fromJsonString("{}", AIPersonalTimbreStateResponse::class.java).apply {
                    // Parsing an empty JSON object yields a fresh response, and only these three
                    // fields are filled in.
                    this.ret = -1
                    this.subRet = -1
                    // A JsonSyntaxException gets the parse-failure prefix, a
                    // SocketTimeoutException the timeout prefix, and any other exception the
                    // generic one.
                    this.errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                        is SocketTimeoutException -> "接口请求超时: ${e.message}"
                        else -> "请求失败: ${e.message}"
                    }
                }
            errorResponse
        }

        // A null callback means the result is discarded, even on failure.
        callback?.invoke(response)
    }
}
