/*
 * Fetches one page of songs for a custom scene and parses the reply into
 * GetCustomSceneSongListApiResp. Any exception from the call or the parse becomes a placeholder
 * reply with ret and subRet set to -1. A successful reply is used only if the logged-in open id
 * still equals the one captured from the request. The result pairs a SongListItem header with the
 * processed songs, carries the total count and hasMore, and reaches onResult through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongListItem
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetCustomSceneSongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.GetCustomSceneSongListApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import java.net.SocketTimeoutException

/**
 * 获取自定义场景歌曲列表
 *
 * @param sceneType 场景类型
 * @param userId 用户id
 * @param sceneName 场景名称
 * @param offset 分页偏移量
 * @param limit 返回歌曲数目
 */
internal suspend fun fetchCustomSceneSongList(
    sceneType: Int,
    userId: String,
    sceneName: String,
    offset: Int,
    limit: Int,
    onResult: Function1<OpenApiResponse<Pair<SongListItem, List<SongInfo>>>, Unit>,
) {
    // The radio recommend tag is looked up only when sceneType is 6. Every other scene type passes
    // null to the request.
    val defaultRadioRecommendTag = if (sceneType == 6) Global.getPlayerModuleApi().getRadioRecommendTag() else null
    val req = GetCustomSceneSongListApiReq(
        userId, sceneType, sceneName, offset, limit,
        defaultRadioRecommendTag,
    )
    // The open id is captured before the network call, so the reply can be checked against whoever
    // is logged in when it returns. A null open id is compared as "".
    val openId = req.openId ?: ""
    val url = UrlConfig.selectRpcUrl(Global.getUrlEnv(), Global.getUrlType())
    val resp = try {
        GsonHelper.fromJsonElement(
            NetworkClient.doGetJsonObject(
                url,
                req,
                false,
                true,
                0,
                "fetchCustomSceneSongList"
            ), GetCustomSceneSongListApiResp::class.java
        )
    } catch (e: Exception) {
        // Logging is skipped when LogUtil blacklists this method name. The fallback reply below is
        // built either way.
        if (!LogUtil.isBlackListMsg("fetchCustomSceneSongList")) {
            QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: ${"fetchCustomSceneSongList"}, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ", e)
        }
        GsonHelper.fromJsonString("{}", GetCustomSceneSongListApiResp::class.java).apply {
            ret = -1
            subRet = -1
            when (e) {
                is JsonSyntaxException -> errorMsg = "Json数据解析失败: ${e.message}"
                is SocketTimeoutException -> errorMsg = "接口请求超时: ${e.message}"
                else -> errorMsg = "请求失败: ${e.message}"
            }
        }
    }
    val response = if (resp.isSuccess) {
        // Missing open id info also counts as "". A request sent without an open id therefore
        // still matches when no user is logged in.
        val currentOpenId = Global.getLoginManager().getOpenIdInfo()?.openId ?: ""
        if (currentOpenId != openId) {
            // If the user changed, for example "a" at request time and "b" now, the reply's songs
            // are dropped and ret and subRet are both -1000.
            OpenApiResponse.create<Pair<SongListItem, List<SongInfo>>>(-1000, -1000, "登录用户发生变化")
        } else {
            // A null songList becomes an empty list. processSongInfoList gets both the request and
            // the reply.
            val response = OpenApiResponse.success(
                Pair(
                    SongListItem(
                        itemId = resp.itemId,
                        type = resp.type,
                        scene = resp.scene,
                        title = resp.recommendTitle
                    ),
                    resp.songList?.processSongInfoList(req, resp) ?: emptyList()
                )
            )
            response.totalCount = resp.totalNum
            // hasMore arrives as a number. Any value above 0 maps to true, and 0 or negative maps
            // to false.
            response.hasMore = resp.hasMore > 0
            response
        }
    } else {
        // Every non-success reply, including the exception placeholder, is converted by
        // createFromServerResp.
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(onResult, response)
}
