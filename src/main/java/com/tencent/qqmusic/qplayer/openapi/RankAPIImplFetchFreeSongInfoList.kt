/*
 * Asks the server for free-song information about the given songs and delivers the outcome to the
 * callback instead of returning it. Song ids and tokens are joined into two parallel
 * comma-separated strings. These go into a GetFreeSongListApiReq, which is sent to the RPC URL
 * chosen from Global's environment and host. Any exception during the request or parsing becomes a
 * response with ret and subRet of -1 and an error message, so one response object reaches the
 * success check either way. The callback is reached only through NetworkClient.onReturn.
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
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.song.GetFreeSongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.song.GetFreeSongListApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.replaceTempUrls
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 免费歌曲信息查询
 */
internal suspend fun fetchFreeSongInfoList(
    songList: List<SongInfo>,
    callback: (OpenApiResponse<List<SongInfo>>) -> Unit
) {
    // Songs with ids 7 and 9 and tokens x and y give "7,9" and "x,y". An empty list leaves both
    // strings empty, and the request is still sent.
    val songIds = StringBuilder()
    val songTokens = StringBuilder()

    songList.forEach {
        // The separator test looks only at songIds, so both strings gain their commas together and
        // each id stays at the same position as its token.
        if (songIds.isNotEmpty()) {
            songIds.append(",")
            songTokens.append(",")
        }
        songIds.append(it.songId)
        songTokens.append(it.songToken)
    }

    val request: BaseEdgeRequest = GetFreeSongListApiReq(songIds.toString(), songTokens.toString())

    // 使用 UrlConfig 选择合适的 URL
    val baseUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    // The block resumes before it returns, so the request runs on the calling coroutine's thread
    // rather than suspending.
    val resp = suspendCancellableCoroutine<GetFreeSongListApiResp> { continuation ->
        val response = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(baseUrl, request, false, true, 0, "fetchFreeSongInfoList"),
                GetFreeSongListApiResp::class.java
            )
        } catch (e: Exception) {
            if (!LogUtil.isLogDisabled("fetchFreeSongInfoList")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchFreeSongInfoList, cmd: " + request.requestCmd +
                        ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            // Only Exception subclasses are caught. The message prefix depends on the type: JSON
            // syntax error, socket timeout, or anything else.
            GsonHelper.fromJsonString("{}", GetFreeSongListApiResp::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
            }
        }
        continuation.resume(response)
    }

    val result = if (resp.isSuccess) {
        // A null songList yields a success that carries null; otherwise the songs pass through
        // replaceTempUrls before delivery.
        val list = resp.songList?.replaceTempUrls()
        OpenApiResponse.success(list)
    } else {
        NetworkClient.createFromServerResp(resp)
    }

    NetworkClient.onReturn(callback, result)
}
