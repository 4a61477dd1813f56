/*
 * Sends an HttpRequest as a JSON POST through a new OkHttpClient per call, enqueued via
 * OkHttpClientProxy. On either outcome it forwards the request, status code, body text and message
 * to the ResponseCallback.
 */
package com.lordaren.nftsdk.network.core

import com.tencent.netproxy.proxy.OkHttpClientProxy
import com.lordaren.nftsdk.utils.LogUtil
import java.io.IOException
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

internal class OKHttpExecutor {

    fun execute(request: HttpRequest, callback: ResponseCallback) {
        val okhttpClient = OkHttpClient()
        // toMediaType throws IllegalArgumentException for a malformed content type, before any
        // call is made.
        val mediaType = request.contentType.toMediaType()

        val requestBody = RequestBody.create(
                mediaType,
                request.body.getJsonObject().toString()
        )
        val req = Request.Builder()
                .url(request.url)
                .post(requestBody)
                .build()

        OkHttpClientProxy.enqueue(okhttpClient.newCall(req), object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.warn(TAG, "call failed. error: ${e.localizedMessage}")
                // Transport failures are signalled with code -1 and a null body.
                callback.onResponse(request, -1, null, e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body once; rsp is null when the response has no body.
                val rsp = response.body?.string()
                LogUtil.debug(TAG, "call ${request.url} -> ${request.body.itemNames} on response. code:${response.code}, message:${response.message}, rsp:${rsp}")
                callback.onResponse(request, response.code, rsp, response.message)
            }
        })
    }

    companion object {
        private const val TAG = "OKHttpExecutor"
    }
}
