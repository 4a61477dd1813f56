/*
 * Requests an upload-picture QR code by sending a "GetBusinessQrCode" POST request with
 * businessType "uploadpic" to the RPC URL taken from the global environment and host. The JSON
 * reply is parsed into UploadPicQRRsp. Any exception while sending or parsing is turned into a
 * failed response rather than thrown, so the callback always receives an
 * OpenApiResponse<UploadPicQRData>. FetchUploadPicQRCodeErrorHandler delivers Throwables to the
 * same kind of callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.UploadPicQRData
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.playerstyle.UploadPicQRRsp

import java.net.SocketTimeoutException

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FetchUploadPicQRCode(
    private val callback: (OpenApiResponse<UploadPicQRData>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
            // The request carries no caller input; the business type is fixed.
            val request = BaseOPIPostRequestBuilder().setCmd("GetBusinessQrCode")
                .setKV("businessType", "uploadpic").build()
            val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
            // The blocking fetch runs inside the block on the calling thread, and the continuation
            // is resumed once with the parsed or fallback reply.
            val rsp = suspendCancellableCoroutine<UploadPicQRRsp> { continuation ->
                val response = try {
                    GsonHelper.fromJsonObject(
                        NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchUploadPicQRCode"),
                        UploadPicQRRsp::class.java
                    )
                } catch (e: Exception) {
                    // Logging can be suppressed per method name, while the fallback is still
                    // returned.
                    if (!LogUtil.shouldIgnoreLog("fetchUploadPicQRCode")) {
                        QLog.e(
                            "NetworkClient",
                            "[doGetString] fail! method: fetchUploadPicQRCode, cmd: " + request.requestCmd +
                                ", sign: " + request.reqSign + ", err: ",
                            e
                        )
                    }
                    // Empty response marked as failed, carrying the error description
                    GsonHelper.fromJson("{}", UploadPicQRRsp::class.java).apply {
                        // Both codes become -1 to mark failure, which sends the result to the
                        // server-error branch.
                        ret = -1
                        subRet = -1
                        // errorMsg is a prefix picked by exception type followed by e.message. A
                        // JsonSyntaxException with message "Expected BEGIN_OBJECT" gives the parse
                        // prefix plus ": Expected BEGIN_OBJECT".
                        errorMsg = when (e) {
                            is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                            is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                            else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                        }
                    }
                }
                continuation.resume(response)
            }
            if (rsp.isSuccess) {
                // On success, qrCode and qrID from the reply are copied into a new
                // UploadPicQRData.
                NetworkClient.onReturn(
                    callback,
                    OpenApiResponse.success(
                        UploadPicQRData(
                            rsp.qrCode,
                            rsp.qrID
                        )
                    )
                )
            } else {
                // Failures, including the fallback built above, are converted by NetworkClient
                // from the reply.
                NetworkClient.onReturn(callback, NetworkClient.createFromServerResp<UploadPicQRData>(rsp))
            }
        }
}
