/*
 * Fetches songs with the GetCarShowTrackInfo command and hands them to a callback in one response.
 * invoke builds a bare POST request and picks the RPC URL. It then runs the blocking JSON call
 * inside suspendCancellableCoroutine. An exception does not propagate: it becomes a fallback
 * response object with -1 codes. On success each song goes through owner.attachShowCarExt before
 * being wrapped; otherwise NetworkClient.createFromServerResp converts the response.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetCarShowTrackListResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FetchSongOfAutoShowRequest(
    private val owner: FolderAPIImpl,
    private val callback: (OpenApiResponse<List<SongInfo>>) -> Unit
) {
    suspend operator fun invoke() {
        val request = BaseOPIPostRequestBuilder()
            .setCmd("GetCarShowTrackInfo")
            .build()
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The request runs synchronously inside this block, which then resumes once with either
        // the parsed or the fallback response.
        val resp = suspendCancellableCoroutine<GetCarShowTrackListResp> { continuation ->
            val result = try {
                GsonHelper.fromJsonElement(NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchSongOfAutoShow"), GetCarShowTrackListResp::class.java)
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/FolderAPIImpl\$fetchSongOfAutoShow\$1", "invokeSuspend")
                if (!LogUtil.isBlackListMsg("fetchSongOfAutoShow")) {
                    QLog.e("NetworkClient", "[doGetString] fail! method: fetchSongOfAutoShow, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ", e)
                }
                // A default response parsed from an empty JSON object gets -1 codes and a message
                // chosen by exception type, such as timeout versus parse failure.
                GsonHelper.fromJsonString("{}", GetCarShowTrackListResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                        is SocketTimeoutException -> "接口请求超时: ${e.message}"
                        else -> "请求失败: ${e.message}"
                    }
                }
            }
            continuation.resume(result)
        }
        NetworkClient.onReturn(callback, if (resp.isSuccess()) {
            // A null songList is treated as empty, giving a successful response with totalCount 0.
            val list = resp.songList ?: emptyList()
            list.forEach { song ->
                owner.attachShowCarExt(song)
            }
            // The whole list comes back at once: page 0 and no more pages, so 12 songs give
            // totalCount 12.
            OpenApiResponse.success(list).apply {
                hasMore = false
                page = 0
                totalCount = list.size
            }
        } else {
            NetworkClient.createFromServerResp(resp)
        })
    }
}
