/*
 * Fetches the JustListen rank lists and delivers them to the callback through
 * NetworkClient.onReturn. The request goes to the RPC URL picked from Global's environment and
 * host. Exceptions in the request or in JSON parsing become a response with ret and subRet of -1
 * and a type-specific message. On success, if the account's VIP info marks the user as VIP, each
 * rank's song list is refreshed and given back the song tokens from the original list before the
 * ranks are returned. Failures go through createFromServerResp.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.business_common.utils.refreshSelfNew
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Rank
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetJustListenRankReq
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetJustListenRankResp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 随心听榜单获取
 */
internal suspend fun fetchJustListenRank(callback: (OpenApiResponse<List<Rank>>) -> Unit) {
    val request: BaseEdgeRequest = GetJustListenRankReq()

    // 使用 UrlConfig 选择合适的 URL
    val baseUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())

    // The block resumes before it returns, so the request runs on the calling coroutine's thread
    // rather than suspending.
    val resp = suspendCancellableCoroutine<GetJustListenRankResp> { continuation ->
        val response = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(baseUrl, request, false, true, 0, "fetchJustListenRank"),
                GetJustListenRankResp::class.java
            )
        } catch (e: Exception) {
            if (!LogUtil.isLogDisabled("fetchJustListenRank")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchJustListenRank, cmd: " + request.requestCmd +
                        ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            GsonHelper.fromJsonString("{}", GetJustListenRankResp::class.java).apply {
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
        val list = resp.ranList
        // Users without VIP info, or who are not VIP, get the server's ranks unchanged.
        val userInfo = Global.getAccountManager().getVipInfo()
        if (userInfo != null && userInfo.isVip) {
            // Rank objects are changed in place, so the list passed to success carries the
            // refreshed songs.
            list.forEach { rank ->
                // VIP 用户刷新歌曲信息，songToken 沿用原列表中同一首歌的值
                val refreshed = rank.songList?.refreshSelfNew()
                // A null or empty refresh keeps the rank's original songList.
                if (!refreshed.isNullOrEmpty()) {
                    val withTokens = ArrayList<SongInfo>()
                    refreshed.forEach { songInfo ->
                        val songToken = rank.songList?.find {
                            it.songId == songInfo.songId
                        }?.songToken
                        withTokens.add(songInfo.copy(songToken = songToken))
                    }
                    // The new list holds copies, so the refreshed songs carry tokens without
                    // changing the objects that refreshSelfNew returned.
                    rank.songList = withTokens
                }
            }
        }

        OpenApiResponse.success(list)
    } else {
        NetworkClient.createFromServerResp(resp)
    }

    NetworkClient.onReturn(callback, result)
}
