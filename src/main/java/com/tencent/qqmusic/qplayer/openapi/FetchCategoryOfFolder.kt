/*
 * Fetches every folder category from the RPC endpoint and reports the result through the callback.
 * The request is sent with a JSON GET inside suspendCancellableCoroutine, and any exception is
 * turned into a response marked with ret and subRet of -1, so the coroutine resumes with a value.
 * On success each category gets generateIdIfNeed before it is wrapped. Otherwise the server error
 * response is built, and either result goes to NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListAllCategoryApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListAllCategoryApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun fetchCategoryOfFolder(callback: (OpenApiResponse<List<Category>>) -> Unit) {
    // Takes no paging arguments, so the whole category list comes back in one call.
    val req = GetSongListAllCategoryApiReq()
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // Request failures are turned into a response carrying ret = -1 and an error message
    val resp = suspendCancellableCoroutine<GetSongListAllCategoryApiResp> { continuation ->
        val result = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchCategoryOfFolder"),
                GetSongListAllCategoryApiResp::class.java
            )
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/FolderAPIImpl\$fetchCategoryOfFolder\$1",
                "invokeSuspend"
            )
            if (!LogUtil.isLogMuted("fetchCategoryOfFolder")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchCategoryOfFolder, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                    e
                )
            }
            // Parses an empty JSON object to get a blank response, then sets ret and subRet to -1
            // so that isSuccess takes the error branch below. The message prefix depends on
            // whether the exception was a parse error, a socket timeout, or something else.
            GsonHelper.fromJsonString("{}", GetSongListAllCategoryApiResp::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: ${e.message}"
                    is SocketTimeoutException -> "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: ${e.message}"
                    else -> "\u8bf7\u6c42\u5931\u8d25: ${e.message}"
                }
            }
        }
        continuation.resume(result)
    }
    // Convert to OpenApiResponse
    val response: OpenApiResponse<List<Category>> =
        when {
            // onEach changes the categories in place and returns the same list, so the success
            // result holds those updated objects.
            resp.isSuccess() -> resp.list.onEach {
                it.generateIdIfNeed()
            }.let { OpenApiResponse.success(it) }
            else -> NetworkClient.createFromServerResp(resp)
        }
    NetworkClient.onReturn(callback, response)
}
