/*
 * Asks the RPC service for the favourite counts of a batch of song ids and reports a list of
 * SongFavNum to the receiver callback. The body runs inside launch, with FetchFavNumOfSongFailure
 * given as the throwable handler. The blocking network call sits in suspendCancellableCoroutine,
 * where any Exception becomes a synthetic failed response, so the handler only sees throwables
 * raised outside that try. The response then goes through NetworkClient.onReturn, either as a
 * built list or as createFromServerResp's error.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonArray
import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongFavNum
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongFavNumResp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

fun ((OpenApiResponse<List<SongFavNum>>) -> Unit).fetchFavNumOfSong(songIds: List<Long>) {
    launch(FetchFavNumOfSongFailure(this)) {
        // Ids are copied in order into a JSON array. Duplicates are kept, and an empty list sends
        // an empty array.
        val songIdList = JsonArray().apply {
            songIds.forEach { add(it) }
        }
        val request = BaseOPIPostRequestBuilder()
            .setCmd("GetSongFavNumByIds")
            .setObject("songIds", songIdList)
            .build()

        val aladinUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp = suspendCancellableCoroutine<GetSongFavNumResp> { continuation ->
            val result = try {
                GsonHelper.fromJsonElement(
                    NetworkClient.doGetJsonObject(aladinUrl, request, false, true, 0, "fetchFavNumOfSong"),
                    GetSongFavNumResp::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.isLogSuppressed("fetchFavNumOfSong")) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchFavNumOfSong, cmd: " + request.requestCmd +
                            ", sign: " + request.reqSign + ", err: ",
                        e
                    )
                }
                // 请求失败时返回带错误信息的空响应
                GsonHelper.fromJson("{}", GetSongFavNumResp::class.java).apply {
                    // An object parsed from "{}" has default fields, so ret, subRet and errorMsg
                    // are set here to mark the failure. The errorMsg prefix depends on whether
                    // JSON parsing failed, the socket timed out or anything else went wrong.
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
            this@fetchFavNumOfSong,
            if (resp.isSuccess) {
                OpenApiResponse.success(
                    ArrayList<SongFavNum>().apply {
                        // There is one entry per key of show, so a null show gives an empty
                        // success list, and ids present only in numbers are dropped. A count
                        // missing from numbers becomes 0: show {5: "x"} with numbers {} gives
                        // SongFavNum(5, 0, "x").
                        resp.show?.forEach { (songId, popString) ->
                            add(
                                SongFavNum(
                                    rawSongId = songId,
                                    rawFavNum = resp.numbers?.get(songId) ?: 0L,
                                    rawFavShow = popString
                                )
                            )
                        }
                    }
                )
            } else {
                NetworkClient.createFromServerResp(resp)
            }
        )
    }
}
