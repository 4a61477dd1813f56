/*
 * Fetches one folder's details by id from the RPC endpoint, parses the JSON into a Folder and
 * reports the outcome through the callback instead of returning it. execute builds the request and
 * URL, then runs the fetch inside suspendCancellableCoroutine. Any exception from the request
 * becomes a failing JsonResponse, so the later branch handles a single type. A failed status and
 * an unmappable body both end as failure responses.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.JsonResponse
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListDetailApiReq
import kotlinx.coroutines.suspendCancellableCoroutine

import java.net.SocketTimeoutException
import kotlin.coroutines.resume

// 拉取歌单详情，并把结果通过回调返回
internal class FetchFolderDetailTask(
    private val folderId: String,
    private val callback: (OpenApiResponse<Folder>) -> Unit,
) {
    suspend fun execute() {
        val requestParams = GetSongListDetailApiReq(folderId, 0, 0)
        // The RPC URL is chosen from the server environment and type currently held in Global, and
        // is read afresh on each execute.
        val rpcUrl = UrlConfig.selectRpcUrl(
            Global.getServerEnv(),
            Global.getServerType()
        )
        // The block runs on the caller's thread and calls resume before it returns. The request
        // therefore blocks that thread rather than suspending across an asynchronous callback.
        val jsonResp = suspendCancellableCoroutine<JsonResponse> { cont ->
            val result = try {
                JsonResponse(
                    NetworkClient.doGetJsonObject(rpcUrl, requestParams, false, true, 0, "fetchFolderDetail")
                )
            } catch (e: Exception) {
                QLog.error(
                    "NetworkClient",
                    "[fetchJsonResponse] fail! method: fetchFolderDetail, cmd: ${requestParams.requestCmd}, sign: ${requestParams.reqSign}, err: ",
                    e
                )
                // 请求失败时构造一个错误响应
                val failResp = GsonHelper.fromJson("{}", JsonResponse::class.java).apply {
                    ret = -1
                    subRet = -1
                }
                // The message prefix depends on the exception type: JSON syntax errors, socket
                // timeouts and all other exceptions each get their own text, followed by the
                // exception message.
                when (e) {
                    is JsonSyntaxException -> failResp.errorMsg = "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> failResp.errorMsg = "接口请求超时: ${e.message}"
                    else -> failResp.errorMsg = "请求失败: ${e.message}"
                }
                failResp
            }
            cont.resume(result)
        }
        val resp = if (jsonResp.isSuccess) {
            // A successful status whose body cannot be mapped to Folder (safeFromJsonElement
            // returns null) still ends as a failure response.
            val folder = GsonHelper.safeFromJsonElement(jsonResp.jsonObj, Folder::class.java)
            if (folder != null) {
                OpenApiResponse.success(folder)
            } else {
                OpenApiResponse.failure<Folder>("Json数据解析失败")
            }
        } else {
            NetworkClient.createFromServerResp(jsonResp)
        }
        // Every path after the request reaches this single onReturn call.
        NetworkClient.onReturn(callback, resp)
    }
}
