/*
 * Fetches other versions of a song, identified by a nullable songId and an albumId, and reports
 * them as an OtherVerSong list. The flow matches the sibling fetch extensions: launch with
 * FetchOtherVersionSongsFailure, then a blocking call in suspendCancellableCoroutine. There, any
 * exception becomes a response with ret and subRet -1 and an errorMsg chosen by exception type,
 * and the result goes out through NetworkClient.onReturn. On success the list is cleaned in place
 * so that songs without a real album carry a null album.
 */
package com.tencent.qqmusic.qplayer.openapi

import android.text.TextUtils
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.song.OtherVerSong
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.song.FetchOtherVersionSongsApiReq
import com.tencent.qqmusic.qplayer.openapi.network.song.FetchOtherVersionSongsApiResp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

fun ((OpenApiResponse<List<OtherVerSong>>) -> Unit).fetchOtherVersionSongs(songId: Long?, albumId: String) {
    launch(FetchOtherVersionSongsFailure(this)) {
        // songId may be null and is passed to the request unchanged.
        val req = FetchOtherVersionSongsApiReq(songId, albumId)
        val alpinUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp = suspendCancellableCoroutine<FetchOtherVersionSongsApiResp> { continuation ->
            val result = try {
                GsonHelper.fromJsonElement(
                    NetworkClient.doGetJsonObject(alpinUrl, req, false, true, 0, "fetchOtherVersionSongs"),
                    FetchOtherVersionSongsApiResp::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.isLogSuppressed("fetchOtherVersionSongs")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchOtherVersionSongs, cmd: " + req.requestCmd +
                            ", sign: " + req.reqSign + ", err: ",
                        e
                    )
                }
                // 请求失败时返回带错误信息的空响应
                GsonHelper.fromJson("{}", FetchOtherVersionSongsApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    errorMsg = when (e) {
                        is JsonSyntaxException -> "Json数据解析失败: " + e.message
                        is SocketTimeoutException -> "接口请求超时: " + e.message
                        else -> "请求失败: " + e.message
                    }
                }
            }
            continuation.resume(result)
        }
        NetworkClient.onReturn(
            this@fetchOtherVersionSongs,
            if (resp.isSuccess) {
                // A null songs field becomes an empty success list. apply returns the same list it
                // mutated, so the callback receives the deserialized objects themselves.
                OpenApiResponse.success((resp.songs ?: emptyList<OtherVerSong>()).apply {
                    forEach {
                        // TextUtils.isEmpty also treats null as empty, so a missing album object
                        // or a missing id ends the same way: an album id of null, "" or "0" clears
                        // album.
                        if (TextUtils.isEmpty(it.album?.id) || it.album?.id == "0") {
                            // 专辑id为空或"0"表示无专辑，设置为null
                            it.album = null
                        }
                    }
                })
            } else {
                NetworkClient.createFromServerResp(resp)
            }
        )
    }
}
