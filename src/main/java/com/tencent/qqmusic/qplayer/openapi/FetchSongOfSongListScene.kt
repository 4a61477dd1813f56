/*
 * Loads the songs of a song-list scene chosen by group and sub-group id and reports them as a
 * SongInfo list. It shares the pattern of the other fetch extensions: launch with
 * FetchSongOfSongListSceneFailure, then a blocking doGetJsonObject inside
 * suspendCancellableCoroutine. Any Exception there becomes a response with ret and subRet -1, and
 * the result is delivered through NetworkClient.onReturn.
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
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListSceneDetailApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetSongListSceneDetailApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 根据歌单场景id获取歌单歌曲列表
 *
 * @param groupId 场景分组 id
 * @param subGroupId 场景子分组 id
 */
fun ((OpenApiResponse<List<SongInfo>>) -> Unit).fetchSongOfSongListScene(groupId: Int, subGroupId: Int) {
    launch(FetchSongOfSongListSceneFailure(this)) {
        val sceneRequest = GetSongListSceneDetailApiReq(groupId = groupId, subGroupId = subGroupId)
        // This name is the log-suppression key and the tag passed to doGetJsonObject. The logged
        // message spells the name out separately, so a rename must change both.
        val methodName = "fetchSongOfSongListScene"
        val alpinUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp = suspendCancellableCoroutine<GetSongListSceneDetailApiResp> { continuation ->
            val result = try {
                GsonHelper.fromJsonElement(
                    NetworkClient.doGetJsonObject(alpinUrl, sceneRequest, false, true, 0, methodName),
                    GetSongListSceneDetailApiResp::class.java
                )
            } catch (e: Exception) {
                if (!LogUtil.isLogSuppressed(methodName)) {
                    QLog.e(
                        "NetworkClient",
                        "[doGetString] fail! method: fetchSongOfSongListScene, cmd: " + sceneRequest.requestCmd +
                            ", sign: " + sceneRequest.reqSign + ", err: ",
                        e
                    )
                }
                // 请求失败时返回带错误信息的空响应
                GsonHelper.fromJson("{}", GetSongListSceneDetailApiResp::class.java).apply {
                    // Parsing "{}" gives an object with default fields. The failure is marked by
                    // setting ret and subRet and an errorMsg whose prefix names the exception
                    // kind: JSON syntax, socket timeout or other.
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
            this@fetchSongOfSongListScene,
            if (resp.isSuccess) {
                OpenApiResponse.success(resp.list.processSongInfoList(sceneRequest, resp)).also {
                    // hasMore is forced to false whatever the server returned, so the result is
                    // always reported as a single complete page.
                    it.hasMore = false
                }
            } else {
                NetworkClient.createFromServerResp(resp)
            }
        )
    }
}
