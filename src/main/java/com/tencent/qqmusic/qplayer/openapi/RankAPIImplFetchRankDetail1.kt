/*
 * Fetches one page of a chart's songs over RPC and passes the result to the callback as an
 * OpenApiResponse<Rank>. The fetch and JSON parse run inside suspendCancellableCoroutine, and both
 * branches resume it exactly once: with the parsed reply, or with a synthetic reply carrying -1
 * codes. A successful reply is copied field by field into a Rank with paging data. Any other reply
 * is turned into an error by NetworkClient.createFromServerResp, and every path ends in
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Rank
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetTopListInfoApiReq
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetTopListInfoApiResp
import com.tencent.qqmusic.qplayer.openapi.utils.processSongInfoList
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 获取指定榜单的歌曲列表
 * @param topId 榜单ID
 * @param page 页码
 * @param num 每页数量
 * @param callback 结果回调，包含总数、是否有更多、歌曲列表等信息
 */
internal suspend fun rankAPIImplFetchRankDetail1(topId: Int, page: Int, num: Int, callback: (OpenApiResponse<Rank>) -> Unit) {
    // topId, page and num go into the request unchecked, so what counts as a valid range is left
    // to the server.
    val req = GetTopListInfoApiReq(topId, page, num)
    val r = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // 请求失败时构造一个带错误信息的空响应
    val resp = suspendCancellableCoroutine<GetTopListInfoApiResp> { continuation ->
        val result = try {
            // doGetJsonObject returns its result directly, so the request runs on the calling
            // thread inside the suspend block.
            GsonHelper.fromJsonObject(NetworkClient.doGetJsonObject(r, req, false, true, 0, "fetchRankDetail"), GetTopListInfoApiResp::class.java)
        } catch (e: Exception) {
            if (!LogUtil.shouldSkipLog("fetchRankDetail")) {
                QLog.e("NetworkClient", "[doGetString] fail! method: fetchRankDetail, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ", e)
            }
            GsonHelper.fromJson("{}", GetTopListInfoApiResp::class.java).apply {
                ret = -1
                subRet = -1
                // The error prefix depends on the exception type. For example, a
                // SocketTimeoutException gets the timeout message, and any other non-JSON
                // exception gets the generic one.
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
            }
        }
        // No cancellation handler is registered, so cancelling the coroutine does not stop the
        // request that is already running.
        continuation.resume(result)
    }
    val response = if (resp.isSuccess()) {
        // The song list is built from both the request and the reply, not from resp.list alone.
        val songInfoList = resp.list.processSongInfoList(req, resp)
        val rank = Rank()
        rank.id = resp.topId
        rank.name = resp.topName
        rank.type = resp.topType
        rank.topDesc = resp.topDesc
        rank.listenNum = resp.listenNum
        rank.topBannerPic = resp.topBannerPic
        rank.topHeaderPic = resp.topHeaderPic
        rank.totalNum = resp.totalNum
        rank.songList = songInfoList
        rank.updateTime = resp.updateTime
        val success = OpenApiResponse.success(rank)
        success.page = page
        // hasMore is numeric, so any positive value, such as 1, becomes true, while 0 or a
        // negative value becomes false.
        success.hasMore = resp.hasMore > 0
        // totalCount repeats the totalNum already stored on the rank itself.
        success.totalCount = resp.totalNum
        success
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    // Every outcome reaches the callback only through this single call.
    NetworkClient.onReturn(callback, response)
}
