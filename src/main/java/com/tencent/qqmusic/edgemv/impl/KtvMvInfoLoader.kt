/*
 * Fetches KTV player lyric MV info for a list of song ids and reports the outcome through a
 * callback. invokeSuspend builds a ListKTVPlayerLyricMv post request with the ids and runs it
 * inside suspendCancellableCoroutine. Any exception from the request or parsing becomes a failure
 * response object instead of being thrown, so the callback is reached on both paths. The response
 * then becomes either a success carrying mvList or a result built from the server response,
 * delivered through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.edgemv.impl

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.edgemv.data.KTVMvInfo
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * Load the ktv mv info for the given song ids.
 */
internal class KtvMvInfoLoader(
    private val songIds: List<Long>,
    private val callback: (OpenApiResponse<List<KTVMvInfo>>) -> Unit,
) {
    suspend fun invokeSuspend() {
        val switches4 = SwordSwitches.switches4
        // Bit test example: an entry of 4 gives 4 shr 2 = 1, and 1 and 1 = 1, so SwordProxy is
        // consulted. If it reports the call supported, the method returns and the callback is
        // never called.
        if (switches4 != null && (switches4[1369].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 44555)
            if (result.isSupported) {
                return
            }
        }
        val request =
                BaseOPIPostRequestBuilder().setCmd("ListKTVPlayerLyricMv").setObject("songIds", songIds).build()
        // The endpoint is read from the global RPC environment and host on every call.
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // Runs the request; on failure resumes with an empty response carrying the error.
        val response = suspendCancellableCoroutine<getKTVMVInfoResp> { continuation ->
            val resp = try {
                // The network call and JSON parsing run synchronously inside the block, so the
                // continuation is resumed once, with either the parsed response or the fallback
                // below.
                GsonHelper.fromJsonObject(
                        NetworkClient.doGetJsonObject(url, request, false, true, 0, "getKTVMVInfo"),
                        getKTVMVInfoResp::class.java
                )
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/edgemv/impl/EdgeMediaNetImpl\$getKTVMVInfo\$1",
                        "invokeSuspend")
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/network/NetworkClient",
                        "fetchResponse\$default")
                if (!LogUtil.isLogMuted("getKTVMVInfo")) {
                    QLog.e("NetworkClient",
                            "[doGetString] fail! method: getKTVMVInfo, cmd: " + request.requestCmd + ", sign: "
                                    + request.reqSign + ", err: ", e)
                }
                // The fallback is parsed from an empty JSON object and marked failed with ret and
                // subRet of -1. Its error message has a prefix chosen by exception type: a JSON
                // parse failure, a socket timeout, or any other error, followed by the exception
                // message.
                GsonHelper.fromJson("{}", getKTVMVInfoResp::class.java).apply {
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
            OpenApiResponse.success(response.mvList)
        } else {
            NetworkClient.createFromServerResp(response)
        }
        NetworkClient.onReturn(callback, result)
    }
}
