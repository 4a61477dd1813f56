/*
 * Builds a POST request carrying the picture type and image URL, resolves the RPC endpoint, parses
 * the reply with Gson and passes the resulting AICreateSongResponse to callback. Any Exception is
 * logged unless the tag is muted and turned into a response with ret and subRet set to -1 plus an
 * errorMsg naming the failure kind, so callback receives failures instead of an exception.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AICreateImageSongRequest
import com.tencent.qqmusic.ai.entity.AICreateSongResponse
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Submits the image from imageRequest with a fixed scene of "4" and delivers one response to
 * callback.
 */
internal class AICreateImageSongSuspend(
    private val imageRequest: AICreateImageSongRequest,
    private val callback: (AICreateSongResponse) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Scene is fixed here rather than taken from imageRequest, unlike the check task, which
        // sends req.scene.
        val request = BaseOPIPostRequestBuilder()
            .setCmd("fcg_ai_create_music_work.fcg")
            .setKV("scene", "4")
            .setInt("pic_type", imageRequest.picType)
            .setKV("imgurl", imageRequest.imgUrl)
            .build()
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val tag = "createAIImageSong"

        // The continuation is resumed inside the block with either the parsed or the fallback
        // response, so callback below gets a value in both cases.
        val response = suspendCancellableCoroutine<AICreateSongResponse> { continuation ->
            val result = try {
                GsonHelper.fromJsonElement(
                    NetworkClient.doGetJsonObject(url, request, false, true, 0, tag),
                    AICreateSongResponse::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.isLogMuted(tag)) {
                    QLog.errorWithCause(
                        "NetworkClient",
                        "[doGetString] fail! method: " + tag + ", cmd: " + request.requestCmd + ", sign: "
                            + request.reqSign + ", err: ",
                        e
                    )
                }
                // A default object parsed from empty JSON, with both return codes forced to -1 to
                // signal failure.
                val failed = GsonHelper.fromJsonString("{}", AICreateSongResponse::class.java).apply {
                    ret = -1
                    subRet = -1
                }
                // For example, a SocketTimeoutException yields the timeout prefix followed by its
                // message; unmatched exception types get the generic prefix.
                if (e is JsonSyntaxException) {
                    failed.errorMsg = "Json数据解析失败: " + e.message
                } else if (e is SocketTimeoutException) {
                    failed.errorMsg = "接口请求超时: " + e.message
                } else {
                    failed.errorMsg = "请求失败: " + e.message
                }
                failed
            }
            continuation.resume(result)
        }

        // Runs in the caller's coroutine once the suspension has completed.
        callback(response)
    }
}
