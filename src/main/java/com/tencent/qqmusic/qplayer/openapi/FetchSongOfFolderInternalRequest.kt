/*
 * Fetches one page of songs from the list named by songListId and passes the result to a callback.
 * invoke builds a GetSongListDetailApiReq and performs the blocking JSON call inside
 * suspendCancellableCoroutine. Any exception is replaced with a fallback response that carries -1
 * codes and an error message, so failures take the same path as server errors. Successful lists go
 * through processSongInfoList and are wrapped with paging fields taken from the response.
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
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListDetailApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListDetailApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FetchSongOfFolderInternalRequest(
    private val songListId: String,
    private val start: Int,
    private val num: Int,
    private val cursor: Int?,
    private val cursorText: String?,
    private val mode: Int,
    private val callback: (OpenApiResponse<List<SongInfo>>) -> Unit
) {
    suspend operator fun invoke() {
        // Null cursor and cursorText are sent as 0 and an empty string, so callers may pass null
        // for both.
        val request = GetSongListDetailApiReq(songListId, start, num, cursor ?: 0, cursorText ?: "", mode)
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        // The block makes the call synchronously and resumes exactly once, with either the parsed
        // response or the fallback built in the catch.
        val resp = suspendCancellableCoroutine<GetSongListDetailApiResp> { continuation ->
            val result = try {
                GsonHelper.fromJsonElement(
                    NetworkClient.doGetJsonObject(url, request, false, true, 0, "fetchSongOfFolder"),
                    GetSongListDetailApiResp::class.java
                )
            } catch (e: Exception) {
                MethodCallLogger.logException(
                    e,
                    "com/tencent/qqmusic/qplayer/openapi/FolderAPIImpl\$fetchSongOfFolderInternal\$1",
                    "invokeSuspend"
                )

                if (!LogUtil.isBlackListMsg("fetchSongOfFolder")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchSongOfFolder, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                        e
                    )
                }
                GsonHelper.fromJsonString("{}", GetSongListDetailApiResp::class.java).apply {
                    ret = -1
                    subRet = -1
                    // The message prefix depends on the exception type: JSON syntax errors, socket
                    // timeouts and everything else each get their own text, followed by the
                    // exception message.
                    errorMsg = if (e is JsonSyntaxException) {
                        "Json数据解析失败: ${e.message}"
                    } else if (e is SocketTimeoutException) {
                        "接口请求超时: ${e.message}"
                    } else {
                        "请求失败: ${e.message}"
                    }
                }
            }
            continuation.resume(result)
        }
        NetworkClient.onReturn(callback, if (resp.isSuccess()) {
            // The request and the response are both handed to processSongInfoList along with the
            // list; its false flag is passed as given.
            OpenApiResponse.success(resp.list.processSongInfoList(request, resp, false)
            ).apply {
                // page echoes the requested start offset, not a value read from the server.
                page = start
                // resp.hasMore is numeric: any positive value, e.g. 1, becomes true, while 0 or a
                // negative value becomes false.
                hasMore = resp.hasMore > 0
                totalCount = resp.totalNum
                // The server's passBack value is exposed as the response cursor.
                cursor = resp.passBack
            }
        } else {
            NetworkClient.createFromServerResp<List<SongInfo>>(resp)
        })
    }
}
