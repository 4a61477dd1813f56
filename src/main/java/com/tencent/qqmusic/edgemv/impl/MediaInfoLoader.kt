/*
 * Fetches media resource details for a batch of media ids and reports the result through a
 * callback. invokeSuspend first checks the batch size, then sends one request carrying the ids
 * together with the owner's requestH265, maxFiletype and supportDolby settings. Exceptions from
 * the request or parsing become a failure response rather than escaping. A successful list passes
 * through owner.fillTime before it reaches the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * Load the media info for the given media ids.
 */
internal class MediaInfoLoader(
    private val mediaIds: List<String>,
    private val owner: EdgeMediaNetImpl,
    private val callback: (OpenApiResponse<List<MediaResDetail>>) -> Unit,
) {
    suspend fun invokeSuspend() {
        val switches4 = SwordSwitches.switches4
        // Bit example: an entry of 2 gives 2 shr 1 = 1, so SwordProxy is asked. A supported result
        // ends the call with no callback.
        if (switches4 != null && (switches4[1374].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 44594)
            if (result.isSupported) {
                return
            }
        }
        // An empty list never reaches the network; the callback gets an immediate success with an
        // empty list.
        if (mediaIds.isEmpty()) {
            MLog.d(owner.TAG, "[getMediaInfo] ids is empty")
            NetworkClient.onReturn(callback, OpenApiResponse.success(emptyList()))
            return
        } else if (mediaIds.size > 50) {
            MLog.d(owner.TAG, "[getMediaInfo] ids size is " + mediaIds.size)
            NetworkClient.onReturn(
                    callback,
                    NetworkClient.createResponseFromException<List<MediaResDetail>>(
                            Exception(
                                    "The number of requests exceeds 50, please control the number"
                            )
                    ).apply {
                        ret = owner.parameterNumOutOfLimit
                    })
            return
        }

        // Request MV info from the server.
        val request =
                GetMediaInfoApiReq(
                        mediaIds.joinToString(","),
                        owner.requestH265,
                        owner.maxFiletype,
                        owner.supportDolby
                )
        // The request above sends the ids as one comma-joined string, so ["a", "b"] becomes "a,b".
        // The URL comes from the global RPC environment and host.
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // Runs the request; on failure resumes with an empty response carrying the error.
        val response = suspendCancellableCoroutine<GetMediaInfoApiResp> { continuation ->
            val resp = try {
                // Fetching and parsing happen synchronously in the block, so the continuation is
                // resumed once, with either the parsed response or the fallback.
                GsonHelper.fromJsonObject(
                        NetworkClient.doGetJsonObject(url, request, false, true, 0, "getMediaInfo"),
                        GetMediaInfoApiResp::class.java
                )
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/edgemv/impl/EdgeMediaNetImpl\$getMediaInfo\$1",
                        "invokeSuspend")
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient",
                        "fetchResponse\$default")
                if (!LogUtil.isLogMuted("getMediaInfo")) {
                    QLog.e("NetworkClient",
                            "[doGetString] fail! method: getMediaInfo, cmd: " + request.requestCmd + ", sign: "
                                    + request.reqSign + ", err: ", e)
                }
                // The fallback is parsed from an empty JSON object, with ret and subRet set to -1.
                // Its error message is prefixed according to whether JSON parsing failed, the
                // socket timed out, or another exception occurred.
                GsonHelper.fromJson("{}", GetMediaInfoApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                        is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                        else -> "\u8bf7\u6c42\u5931\u8d25: " + e.message
                    }
                }
            }
            continuation.resume(resp)
        }

        // handle result
        val result = if (response.isSuccess()) {
            // Only the success branch goes through owner.fillTime; a failure result is built from
            // the server response by createFromServerResp.
            OpenApiResponse.success(owner.fillTime(response.mvList))
        } else {
            NetworkClient.createFromServerResp(response)
        }
        NetworkClient.onReturn(callback, result)
    }
}
