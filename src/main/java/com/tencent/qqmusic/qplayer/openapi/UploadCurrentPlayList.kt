/*
 * Reports the currently playing song to an RPC endpoint and uses the reply to turn play-queue
 * reporting on or off. It reads the current song, position, duration and speed from the player,
 * builds a request and sends it from inside a cancellable coroutine. Any thrown exception becomes
 * a failed response with ret and subRet set to -1. The enabled flag on OpenApiImpl is read to
 * decide whether queue ids are attached and is written from the reply, so each call decides what
 * the next one sends.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.songlist.ReportListeningMusicReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.ReportListeningMusicRsp
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * reportFlag is passed straight through as the request's pauseFlag, and nothing is sent when the
 * player has no current song.
 */
internal suspend fun uploadCurrentPlayList(reportFlag: Boolean, openApiImpl: OpenApiImpl) {
    val songInfo = Global.getPlayerApi().getCurrentSongInfo()
    if (songInfo != null) {
        val currentPlayTime = Global.getPlayerApi().getCurrentPlayTime()
        val duration = Global.getPlayerApi().getDuration()
        // remainingTime is duration minus position, so a duration of 240000 and a position of
        // 60000 give 180000, while songPlayTime carries the full duration rather than the elapsed
        // time.
        val request: BaseEdgeRequest = ReportListeningMusicReq(
            songMid = songInfo.songMid,
            songId = songInfo.songId,
            songType = songInfo.songType,
            pauseFlag = reportFlag,
            remainingTime = duration - currentPlayTime,
            songPlayTime = duration,
            speed = Global.getPlayerApi().getPlaySpeed().toString(),
            playList = if (OpenApiImpl.isEnabled()) openApiImpl.getPlayQueueSongIds() else null
        )
        val method = "uploadPlayListIfNeed"
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The block makes the request directly on the calling thread and resumes exactly once, so
        // the suspension ends as soon as the block returns.
        val response = suspendCancellableCoroutine<ReportListeningMusicRsp> { continuation ->
            val result = try {
                GsonHelper.parseJsonObject(
                    NetworkClient.doGetJsonObject(url, request, false, true, 0, method),
                    ReportListeningMusicRsp::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.shouldSkipLog(method)) {
                    QLog.error(
                        "NetworkClient",
                        "[doGetString] fail! method: $method, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                        e
                    )
                }
                // On any failure, hand back an empty response marked as failed
                val failed = GsonHelper.parseJson("{}", ReportListeningMusicRsp::class.java).apply {
                    ret = -1
                    subRet = -1
                }
                // The message prefix is chosen by exception type, separating parse failures,
                // timeouts and every other error.
                when (e) {
                    is JsonSyntaxException -> failed.errorMsg = "Json\u6570\u636e\u89e3\u6790\u5931\u8d25: " + e.message
                    is SocketTimeoutException -> failed.errorMsg = "\u63a5\u53e3\u8bf7\u6c42\u8d85\u65f6: " + e.message
                    else -> failed.errorMsg = "\u8bf7\u6c42\u5931\u8d25: " + e.message
                }
                failed
            }
            continuation.resume(result!!)
        }
        // Only a successful reply changes the flag, so a failed request keeps the current setting;
        // needPlayList equal to 1 enables queue reporting and any other value disables it.
        if (response.isSuccess) {
            OpenApiImpl.setEnabled(response.needPlayList == 1)
        }
    }
}
