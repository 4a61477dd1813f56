/*
 * Fetches one page of folders for a category and reports it through the callback as an
 * OpenApiResponse that carries paging fields. execute checks the category id list, caps the page
 * size and calls the RPC endpoint synchronously inside suspendCancellableCoroutine. Any exception
 * is mapped to a response object with ret and subRet set to -1. A successful response becomes a
 * success holding the list, the page and a hasMore flag; anything else goes through
 * createFromServerResp.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListByCategoryApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListByCategoryApiResp
import kotlinx.coroutines.suspendCancellableCoroutine

import java.net.SocketTimeoutException
import kotlin.coroutines.resume

// 按分类拉取歌单列表，并把结果通过回调返回
internal class FetchFolderListByCategoryTask(
    private val categoryIds: List<Int>,
    private val callback: (OpenApiResponse<List<Folder>>) -> Unit,
    private val count: Int,
    private val page: Int,
) {

    suspend fun execute() {
        val minId = categoryIds.getOrNull(0)
        val maxId = categoryIds.getOrNull(1)
        // categoryIds needs at least two entries. With fewer, the callback gets an invalid-id
        // failure and no request is made. Only the second entry is sent to the server.
        if (minId == null || maxId == null) {
            NetworkClient.onReturn(callback, OpenApiResponse.failure<List<Folder>>("无效的分类Id"))
            return
        }

        // 单页最多 50 条
        val pageSize = Math.min(count, 50)
        // For example, a count of 80 gives a pageSize of 50, while a count of 20 stays 20. page is
        // passed through unchanged.
        val requestParams = GetSongListByCategoryApiReq(maxId, page, pageSize)
        val rpcUrl = UrlConfig.selectRpcUrl(
            Global.getServerEnv(),
            Global.getServerType()
        )
        // The request runs on the caller's thread inside this block, which resumes immediately
        // with either the parsed response or the locally built failure.
        val resp = suspendCancellableCoroutine<GetSongListByCategoryApiResp> { cont ->
            val result: GetSongListByCategoryApiResp? = try {
                GsonHelper.fromJsonElement(
                    NetworkClient.doGetJsonObject(rpcUrl, requestParams, false, true, 0, "fetchFolderListByCategory"),
                    GetSongListByCategoryApiResp::class.java
                )
            } catch (e: Exception) {
                // Logging is skipped when LogUtil marks this method as ignored, but the failure
                // response is built either way.
                if (!LogUtil.isLogIgnored("fetchFolderListByCategory")) {
                    QLog.error(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchFolderListByCategory, cmd: ${requestParams.requestCmd}, sign: ${requestParams.reqSign}, err: ",
                        e
                    )
                }
                // 请求失败时构造一个错误响应
                val failResp = GsonHelper.fromJson("{}", GetSongListByCategoryApiResp::class.java).apply {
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
            cont.resume(result!!)
        }
        val response = if (resp.isSuccess) {
            OpenApiResponse.success(resp.list).also {
                it.page = page
                it.totalCount = 100
                // hasMore is true only when the server's hasMore value is above zero. For example,
                // 1 gives true and 0 gives false.
                it.hasMore = resp.hasMore > 0
            }
        } else {
            NetworkClient.createFromServerResp(resp)
        }
        // Both the success and the failure branch reach this single onReturn call.
        NetworkClient.onReturn(callback, response)
    }
}
