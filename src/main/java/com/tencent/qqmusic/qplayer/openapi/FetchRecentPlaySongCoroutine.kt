/*
 * Fetches the recently played songs changed since lastUpdateTime in one suspending call. It sends
 * a GetRecentPlayApiReq to the RPC URL chosen from the global environment and host, then parses
 * the reply into GetRecentPlayApiResp. A request or parse exception becomes a synthetic response
 * with ret and subRet of -1. The reply then maps to one of three results: a song list with a
 * cursor, an empty success, or an error. The result is delivered to the callback through
 * NetworkClient.onReturn.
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
import com.tencent.qqmusic.qplayer.openapi.network.recent.GetRecentPlayApiReq
import com.tencent.qqmusic.qplayer.openapi.network.recent.GetRecentPlayApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import java.net.SocketTimeoutException

/**
 * 获取最近播放歌曲列表协程实现
 */
class FetchRecentPlaySongCoroutine(private val lastUpdateTime: Long, private val callback: (OpenApiResponse<List<SongInfo>>) -> Unit) {
    suspend operator fun invoke() {
        // lastUpdateTime is forwarded unchanged as the request's second argument.
        val request = GetRecentPlayApiReq(2, lastUpdateTime)
        val baseServerUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp = try {
            val jsonObject = NetworkClient.doGetJsonObject(
                baseServerUrl,
                request,
                false,
                true,
                0,
                "fetchRecentPlaySong",
            )
            GsonHelper.fromJsonElement(jsonObject, GetRecentPlayApiResp::class.java)
        } catch (e: Exception) {
            if (!LogUtil.shouldSkipLog("fetchRecentPlaySong")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchRecentPlaySong, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // Builds the failure from an empty JSON object and sets ret and subRet to -1. Because
            // of that subRet, a caught exception never matches the -300 branch below and always
            // becomes an error.
            val error = GsonHelper.fromJsonString("{}", GetRecentPlayApiResp::class.java)
            error.ret = -1
            error.subRet = -1
            error.errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                is SocketTimeoutException -> "接口请求超时: ${e.message}"
                else -> "请求失败: ${e.message}"
            }
            error
        }

        // The branch order matters: subRet -300 is checked only after isSuccess is false. Any
        // other subRet, for example -1, falls through to createFromServerResp.
        val result = if (resp.isSuccess) {
            // Either a null recentData or a null song field yields an empty list rather than a
            // failure.
            val songInfoList = resp.recentData?.song ?: emptyList()
            OpenApiResponse.createSuccess(
                songInfoList.processSongInfoList(request, resp)
            ).apply {
                // The cursor is the reply's updateTime as text; for example, 1700 becomes "1700".
                cursor = resp.updateTime.toString()
            }
        } else if (resp.subRet == -300) {
            // 特殊错误码表示数据为空
            OpenApiResponse.createSuccess(emptyList())
        } else {
            NetworkClient.createFromServerResp(resp)
        }
        // Every branch above produces a result, and all of them reach the callback through this
        // single call.
        NetworkClient.onReturn(callback, result)
    }
}
