/*
 * Turns callback-based network calls into suspend functions with suspendCancellableCoroutine. In
 * most of them, the listener's success callback resumes the coroutine with a value and its error
 * callback resumes it with CgiRequestException or RequestException, which callers must catch. The
 * variants differ in what they return: a typed CGI response, a parsed module item, a raw
 * ModuleItemResp, the whole ModuleResp, converter-typed data sent through RequestQueue, or an
 * uninspected CommonResponse. Only itemRequest and moduleRequest keep the request handle and
 * cancel it when the coroutine is cancelled. isNetworkNotAvailable is a standalone check on error
 * codes.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.qq.taf.jce.JceStruct
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusicplayerprocess.network.CgiRequestCallback
import com.tencent.qqmusicplayerprocess.network.CgiRequestException
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.tencent.qqmusicplayerprocess.network.ResponseBase
import com.tencent.qqmusicplayerprocess.network.base.RequestQueue
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 协程请求 ModuleRespItem
 *
 * [T] 需要返回的类型（推荐使用Jce的Model类而非VO）
 * [CgiRequestException] 请求失败时抛出该类型异常，使用时注意捕捉异常
 */
suspend inline fun <reified T : ResponseBase<*>> itemRequest(args: RequestArgs): T {
    // Because T is reified, T::class.java can be passed to CgiRequestCallback, so the response is
    // parsed into that exact class.
    return suspendCancellableCoroutine { continuation ->
        val request = Network.request(args, object : CgiRequestCallback<T>(
            T::class.java
        ) {
            override fun onSuccess(response: T) {

                continuation.resume(response)
            }

            // responseObj may be null, and then the exception carries a null code next to
            // commonResponse.
            override fun onError(commonResponse: CommonResponse?, responseObj: T?) {

                continuation.resumeWithException(
                    CgiRequestException(commonResponse, responseObj?.code)
                )
            }
        })
        // Runs on coroutine cancellation and passes the handle returned by Network.request to
        // Network.cancel.
        continuation.invokeOnCancellation {
            Network.cancel(request)
        }
    }
}

/**
 * 协程请求Item
 *
 * [T] 需要返回的类型
 * [RequestException] 抛出任何异常都统一使用该类型表示，使用时注意捕捉异常
 */
suspend inline fun <reified T : Any> RequestArgs.moduleItemRequest(): T {
    return suspendCancellableCoroutine { continuation ->
        MusicRequest.requestWithItemListener(
            this,
            object : ModuleRespItemListener<T>() {
                override fun onParsed(data: T) {
                    // Only JceStruct results are logged. The tag joins the module item keys, so
                    // keys a and b give "a, b". A null moduleRequestArgs makes the chain null, and
                    // toString() then yields the text "null".
                    if (data is JceStruct) {
                        JceLogHelper.printJceResponseLog(
                            this@moduleItemRequest.moduleRequestArgs?.items?.keys?.joinToString().toString(),
                            data
                        )
                    }

                    continuation.resume(data)
                }

                override fun onError(code: Int) {

                    // The message is always the same, so the listener's code is what tells
                    // failures apart.
                    continuation.resumeWithException(RequestException("请求失败", code))
                }
            })
    }
}

/**
 * 原始Jce协程请求 ModuleRespItem
 *
 * 不自动打印日志，请注意自己手动打印
 * 直接返回 ModuleResp.ModuleItemResp
 *
 * [RequestException] 抛出任何异常都统一使用该类型表示，使用时注意捕捉异常
 */
@Suppress("Detekt.ThrowableExceptionThrown")
suspend inline fun moduleJceRequestWithRawResult(args: RequestArgs, module: String, method: String): ModuleResp.ModuleItemResp? {
    return suspendCancellableCoroutine { continuation ->
        MusicRequest.sendRequest(args, object : ModuleRespListener() {
            override fun onSuccess(resp: ModuleResp?) {
                // A null resp resumes the coroutine with null instead of throwing.
                continuation.resume(resp?.getItem(module, method))
            }

            override fun onError(code: Int) {
                continuation.resumeWithException(RequestException("请求失败", code))
            }
        })
    }
}

/**
 * 协程请求Command，返回完整ModuleResp
 *
 * [RequestException] 抛出任何异常都统一使用该类型表示，使用时注意捕捉异常
 */
suspend fun moduleRequest(args: RequestArgs): ModuleResp {
    return suspendCancellableCoroutine { continuation ->
        val request = args.request(object : ModuleRespListener() {
            override fun onError(code: Int) {
                continuation.resumeWithException(
                    RequestException("请求失败", code)
                )
            }

            override fun onSuccess(resp: ModuleResp) {
                continuation.resume(resp)
            }
        })
        continuation.invokeOnCancellation {
            Network.cancel(request)
        }
    }
}

/**
 * 无需登录态的请求方式
 *
 * 和普通JceRequest一样，会自动记录日志
 *
 * [RequestException] 抛出任何异常都统一使用该类型表示，使用时注意捕捉异常
 */
suspend inline fun <reified T> moduleRequestNoSession(args: RequestArgs, module: String, method: String): T {
    return suspendCancellableCoroutine { continuation ->
        RequestQueue.get().add(args, object : ModuleRespListener() {
            override fun onSuccess(resp: ModuleResp?) {
                // The checks run in order: missing item, non-zero retCode, null data, missing
                // converter, failed conversion. Each failure goes through onError with its own
                // code and returns at once, so the continuation is resumed only once.
                val item = resp?.getItem(module, method)
                if (item == null) {
                    onError(1200004)
                    return
                }
                if (item.retCode != 0) {
                    // The server's own retCode is passed through unchanged as the exception code.
                    onError(item.retCode)
                    return
                }
                val data = item.getData<Any>()
                if (data == null) {
                    onError(1200005)
                    return
                }
                val converter = item.converter
                if (converter == null) {
                    onError(1200007)
                    return
                }
                // The item's converter turns the raw data into T, and the reified T supplies the
                // target class.
                val typedData = converter.convert(data, T::class.java)
                if (typedData == null) {
                    onError(1200006)
                    return
                }
                if (typedData is JceStruct) {
                    JceLogHelper.printJceResponseLog(
                        "$module.$method",
                        typedData
                    )
                }
                continuation.resume(typedData)
            }

            override fun onError(code: Int) {
                continuation.resumeWithException(RequestException("请求失败", code))
            }
        })
    }
}

/**
 * 返回结果，无任何解析
 */
suspend fun rawRequest(
    args: RequestArgs
): CommonResponse {
    return suspendCancellableCoroutine { continuation ->
        Network.request(args, OnResultListener { response ->
            continuation.resume(response)
        })
    }
}

/**
 * 判断错误码是否表示网络不可用
 */
fun isNetworkNotAvailable(errorCode: Int): Boolean {
    // Returns true for exactly these four codes. Any other value, including 0, returns false.
    return errorCode == 1100008
            || errorCode == 1000012
            || errorCode == 1100010
            || errorCode == 1100016
}
