/*
 * Fetches one page of AI song list folders from the RPC endpoint and delivers the outcome to the
 * callback. The request gets its full-version conversion and its pagination, and is then sent with
 * a JSON GET inside suspendCancellableCoroutine. Any exception there is turned into a response
 * object marked as failed, so the continuation resumes with a value rather than an exception. That
 * response is then mapped to either a success result or a server error result, and passed to
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import android.util.Log
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListAiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListAiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun fetchAllTypeAiSongList(
    callback: (OpenApiResponse<List<Folder>>) -> Unit,
    pageIndex: Int,
    pageSize: Int
) {
    val req = GetSongListAiReq().apply {
        convertToFullVersion()
        // pageIndex and pageSize are passed through as given, with no range check here.
        setPagination(pageIndex, pageSize)
    }
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // Request failures are turned into a response carrying ret = -1 and an error message
    val resp = suspendCancellableCoroutine<GetSongListAiResp> { continuation ->
        val result = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchAllTypeAiSongList"),
                GetSongListAiResp::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/FolderAPIImpl\$fetchAllTypeAiSongList\$1",
                "invokeSuspend"
            )
            if (!LogUtil.isLogMuted("fetchAllTypeAiSongList")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchAllTypeAiSongList, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                    e
                )
            }
            // Parses an empty JSON object to get a blank response, then sets ret and subRet to -1
            // so isSuccess treats it as a failure. The message prefix is chosen by the exception
            // type: parse error, socket timeout, or anything else.
            GsonHelper.fromJsonString("{}", GetSongListAiResp::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: ${e.message}"
                    is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: ${e.message}"
                    else -> "\u8bf7\u6c42\u5931\u8d25: ${e.message}"
                }
            }
        }
        // Reached on both paths, because the catch block yields a response instead of rethrowing.
        continuation.resume(result)
    }
    // Convert to OpenApiResponse
    val response: OpenApiResponse<List<Folder>> =
        when {
            // On success the folders come from resp.list and resp.hasMore is copied onto the
            // response. Any failure, including the -1 response built above, goes to
            // createFromServerResp.
            resp.isSuccess() -> OpenApiResponse.success(resp.list)
                .also {
                    Log.d("OpenApiImpl", "fetchAllTypeAiSongList: ${resp.hasMore}")
                    it.hasMore = resp.hasMore
                }
            else -> NetworkClient.createFromServerResp(resp)
        }
    NetworkClient.onReturn(callback, response)
}
