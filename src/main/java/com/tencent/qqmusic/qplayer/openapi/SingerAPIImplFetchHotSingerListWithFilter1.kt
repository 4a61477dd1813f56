/*
 * Fetches a filtered hot-singer list and reports it to a callback. It builds a
 * GetHotSingerListApiReq from the filter arguments and resolves the RPC URL from the global
 * environment and host. It then runs the request and the Gson parse synchronously inside
 * suspendCancellableCoroutine, and turns any exception into a synthetic failed response so the
 * coroutine still resumes with a value. The result goes through NetworkClient.onReturn, either as
 * a success carrying the singer list or as an error built from the response.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetHotSingerListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetHotSingerListApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun fetchHotSingerListWithFilter(
    area: Int,
    sex: Int,
    genre: Int,
    index: String,
    pageSize: Int,
    callback: (OpenApiResponse<List<Singer>>) -> Unit
) {
    val request: BaseEdgeRequest = GetHotSingerListApiReq(area, sex, genre, index, pageSize)
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The block resumes before it returns, so the suspension ends at once, and the network call
    // blocks whichever thread runs this coroutine.
    val resp = suspendCancellableCoroutine<GetHotSingerListApiResp> { continuation ->
        val response: GetHotSingerListApiResp? = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchHotSingerListWithFilter"),
                GetHotSingerListApiResp::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/SingerAPIImpl\$fetchHotSingerListWithFilter\$1",
                "invokeSuspend"
            )
            if (!LogUtil.shouldSkipLog("fetchHotSingerListWithFilter")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchHotSingerListWithFilter, cmd: " + request.requestCmd +
                        ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            // Fall back to an empty response that carries the error
            val errorResp: GetHotSingerListApiResp =
                GsonHelper.fromJson("{}", GetHotSingerListApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                }
            // The message gets its own prefix for a JSON parse failure, for a socket timeout and
            // for every other exception, followed by e.message. A null message is appended as the
            // literal text null.
            if (e is JsonSyntaxException) {
                errorResp.errorMsg = "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
            } else if (e is SocketTimeoutException) {
                errorResp.errorMsg = "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
            } else {
                errorResp.errorMsg = "\u8bf7\u6c42\u5931\u8d25: " + e.message
            }
            errorResp
        }
        continuation.resume(response!!)
    }

    // The else branch takes both server-reported failures and the synthetic -1 response from the
    // catch block; both are passed to createFromServerResp.
    if (resp.isSuccess) {
        NetworkClient.onReturn(callback, OpenApiResponse.success(resp.singerList))
    } else {
        NetworkClient.onReturn(callback, NetworkClient.createFromServerResp(resp))
    }
}
