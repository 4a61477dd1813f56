/*
 * Fetches music-therapy track data for a given type: it builds a MusicTherapyTrackReq and sends it
 * to the RPC URL chosen from the global env and host. Any request or parse exception becomes a
 * synthetic failed MusicTherapyTrackRsp. The result is then mapped to a success or failure
 * OpenApiResponse and delivered through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyTrackData
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.musictherapy.MusicTherapyTrackReq
import com.tencent.qqmusic.qplayer.openapi.network.musictherapy.MusicTherapyTrackRsp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 获取音乐疗愈的 MV/音频（suspend 版本）
 */
internal suspend fun fetchMusicTherapyTrackSuspend(
    type: Int,
    callback: (OpenApiResponse<MusicTherapyTrackData>) -> Unit
) {
    val request = MusicTherapyTrackReq(type)
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The request and parsing finish inside this block and resume is called exactly once, with
    // either the parsed response or the fallback, so an Exception from either step never reaches
    // the caller.
    val result = suspendCancellableCoroutine<MusicTherapyTrackRsp> { continuation ->
        val response: MusicTherapyTrackRsp = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchMusicTherapyTrack"),
                MusicTherapyTrackRsp::class.java
            )
        } catch (e: Exception) {
            // Only the log is skipped when suppression is on for this method key; the fallback
            // response is built either way.
            if (!LogUtil.isLogSuppressed("fetchMusicTherapyTrack")) {
                QLog.e(
                    "NetworkClient",
                    "[doGetString] fail! method: fetchMusicTherapyTrack, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // 请求或解析失败时返回一个带错误信息的空响应
            GsonHelper.fromJson("{}", MusicTherapyTrackRsp::class.java).apply {
                ret = -1
                subRet = -1
            }.also {
                // The prefix follows the exception type: a SocketTimeoutException with message
                // "timeout" gives "接口请求超时: timeout", and anything that is neither a JSON syntax
                // error nor a timeout gets the generic prefix.
                it.errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: " + e.message
                    is SocketTimeoutException -> "接口请求超时: " + e.message
                    else -> "请求失败: " + e.message
                }
            }
        }
        continuation.resume(response)
    }
    // On success only the three media fields are copied; a failure carries just errorMsg,
    // including a message set in the catch branch.
    val response = if (result.isSuccess) {
        OpenApiResponse.success(
            MusicTherapyTrackData(
                result.mvVid,
                result.mvVidPor,
                result.songUrlList
            )
        )
    } else {
        OpenApiResponse.failure(result.errorMsg)
    }
    NetworkClient.onReturn(callback, response)
}
