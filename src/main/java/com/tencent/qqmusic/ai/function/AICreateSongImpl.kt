/*
 * Sends two AI music requests, song creation and pay-order placement, to the RPC endpoint and
 * hands a response object to a caller-supplied callback. Each public method builds a POST request
 * from a command plus key-values, picks the URL from Global's RPC env and host, then fetches and
 * Gson-maps a JSON object inside a new IO-dispatcher coroutine. Exceptions from the fetch or parse
 * become a response with ret and subRet -1. Exceptions raised elsewhere in the coroutine reach its
 * exception handler, which reports the stack trace. The callback runs on an IO thread, not the
 * caller's.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AICreateSongRequest
import com.tencent.qqmusic.ai.entity.AICreateSongResponse
import com.tencent.qqmusic.ai.entity.AIPayOrderRequest
import com.tencent.qqmusic.ai.entity.AIPayOrderResp
import com.tencent.qqmusic.ai.function.base.IAICreateSong
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds no state, so concurrent calls share nothing but the global RPC settings.
 */
class AICreateSongImpl : IAICreateSong {
    /**
     * Returns at once. The result arrives only through the callback.
     */
    override fun createSong(
        songRequest: AICreateSongRequest,
        callback: (AICreateSongResponse) -> Unit
    ) {
        val onError = CreateSongError(callback)
        // The handler catches throws outside the inner try, such as from the builder or the URL
        // lookup. If the callback itself throws, the handler invokes it a second time with an
        // error response.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, error -> onError(error) }) {
            // Vocalist id and privacy flag both come from the same timbreItem, so it must be set
            // on the request.
            val request = BaseOPIPostRequestBuilder()
                .setCmd("fcg_ai_create_music_work.fcg")
                .setKV("scene", "1")
                .setKV("prompt", songRequest.prompt)
                .setKV("style_mid", songRequest.songStyleId)
                .setKV("vocalist_mid", songRequest.timbreItem.vocalistMid)
                .setKV("task_id", songRequest.sameStyleTaskId)
                .setKV("use_private_vocalist", songRequest.timbreItem.isPrivate)
                .build()
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
            // The block fetches synchronously and resumes before it returns, so it wraps a
            // blocking call rather than waiting on an outside event.
            val response = suspendCancellableCoroutine<AICreateSongResponse> { continuation ->
                val result = try {
                    GsonHelper.fromJsonElement(
                        NetworkClient.doGetJsonObject(url, request, false, true, 0, "createSong"),
                        AICreateSongResponse::class.java
                    )
                } catch (e: Exception) {
                    // Uses the same method key that tags the fetch.
                    if (!LogUtil.isLogDisabled("createSong")) {
                        QLog.e(
                            "NetworkClient",
                            "[doGetString] fail! method: createSong, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                            e
                        )
                    }
                    // Fall back to an empty response carrying the failure
                    GsonHelper.fromJsonString("{}", AICreateSongResponse::class.java).apply {
                        // -1 in both codes lets callers tell this local failure from a server
                        // reply.
                        ret = -1
                        subRet = -1
                        // The message prefix depends on the exception type: parse error, socket
                        // timeout, or anything else. A null exception message is appended as
                        // "null".
                        errorMsg = when (e) {
                            is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                            is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                            else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                        }
                    }
                }
                // Exactly one resume happens, whether the fetch or the fallback produced the
                // result.
                continuation.resume(result)
            }
            // Runs after the suspend block yields its value, still on the IO coroutine.
            callback(response)
        }
    }

    /**
     * Mirrors createSong, but places a payment order and maps the reply to AIPayOrderResp.
     */
    override fun createSongPayOrder(
        orderRequest: AIPayOrderRequest,
        callback: (AIPayOrderResp) -> Unit
    ) {
        val onError = CreateSongPayOrderError(callback)
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, error -> onError(error) }) {
            // Scene is sent as text, while orderInfo goes through setObject rather than as a plain
            // value.
            val request = BaseOPIPostRequestBuilder()
                .setCmd("OpiPlaceOrder")
                .setKV("scene", orderRequest.scene.toString())
                .setKV("produceId", orderRequest.produceId)
                .setKV("taskId", orderRequest.taskId)
                .setObject("orderInfo", orderRequest.orderInfo)
                .build()
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
            val response = suspendCancellableCoroutine<AIPayOrderResp> { continuation ->
                val result = try {
                    GsonHelper.fromJsonElement(
                        NetworkClient.doGetJsonObject(url, request, false, true, 0, "createSongPayOrder"),
                        AIPayOrderResp::class.java
                    )
                } catch (e: Exception) {
                    if (!LogUtil.isLogDisabled("createSongPayOrder")) {
                        QLog.e(
                            "NetworkClient",
                            "[doGetString] fail! method: createSongPayOrder, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                            e
                        )
                    }
                    // Fall back to an empty response carrying the failure
                    GsonHelper.fromJsonString("{}", AIPayOrderResp::class.java).apply {
                        ret = -1
                        subRet = -1
                        errorMsg = when (e) {
                            is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                            is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                            else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                        }
                    }
                }
                continuation.resume(result)
            }
            callback(response)
        }
    }

    /**
     * Unlike the in-try fallback, this response leaves ret and subRet as the constructor sets
     * them. errorMsg holds the full stack trace.
     */
    private class CreateSongError(private val callback: (AICreateSongResponse) -> Unit) :
        (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            callback(AICreateSongResponse("").apply {
                errorMsg = Log.getStackTraceString(error)
            })
        }
    }

    /**
     * Pay-order counterpart of CreateSongError, with the same stack-trace message.
     */
    private class CreateSongPayOrderError(private val callback: (AIPayOrderResp) -> Unit) :
        (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            callback(AIPayOrderResp("").apply {
                errorMsg = Log.getStackTraceString(error)
            })
        }
    }
}
