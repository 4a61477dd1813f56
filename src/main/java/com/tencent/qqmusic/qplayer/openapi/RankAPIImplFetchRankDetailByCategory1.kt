/*
 * Finds one chart by group id and chart id within the full chart list and passes it to the
 * callback as an OpenApiResponse<Rank>. The request and the -1 error-reply handling follow the
 * same suspend-and-resume pattern as the page fetch. On success, matching is done locally: groups
 * are filtered, their charts are flattened and filtered, and the match is re-parsed as a Rank
 * through JSON.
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
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetAllTopListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.toplist.GetAllTopListApiResp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 获取分类ID指定的榜单
 * @param categoryIds 分类ID，两个元素，分别为groupId与topId
 * @param callback 结果回调
 */
internal suspend fun rankAPIImplFetchRankDetailByCategory1(categoryIds: List<Int>, callback: (OpenApiResponse<Rank>) -> Unit) {
    // The request takes no ids, so the whole chart list is downloaded and filtered here.
    val req: BaseEdgeRequest = GetAllTopListApiReq()
    val r = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // 请求失败时构造一个带错误信息的空响应
    val resp = suspendCancellableCoroutine<GetAllTopListApiResp> { continuation ->
        val result = try {
            GsonHelper.fromJsonObject(NetworkClient.doGetJsonObject(r, req, true, true, 0, "fetchRankDetailByCategory"), GetAllTopListApiResp::class.java)
        } catch (e: Exception) {
            if (!LogUtil.shouldSkipLog("fetchRankDetailByCategory")) {
                QLog.e("NetworkClient", "[doGetString] fail! method: fetchRankDetailByCategory, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ", e)
            }
            GsonHelper.fromJson("{}", GetAllTopListApiResp::class.java).apply {
                ret = -1
                subRet = -1
                errorMsg = when (e) {
                    is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> "接口请求超时: ${e.message}"
                    else -> "请求失败: ${e.message}"
                }
            }
        }
        continuation.resume(result)
    }
    val response = if (resp.isSuccess()) {
        // Missing entries become -1, so an empty list searches for group -1 and chart -1. Elements
        // after index 1 are ignored.
        val groupId = categoryIds.getOrElse(0) { -1 }
        val topId = categoryIds.getOrElse(1) { -1 }
        // 多个匹配时以最后一个为准
        val rankJson = resp.groupList.orEmpty().filter { it.groupId == groupId }.flatMap { it.groupTopList }
                .filter { it.topId == topId }
                .map { GsonHelper.objectToString(it) }
                .lastOrNull()
        if (rankJson != null) {
            // Serialising the matched entry and parsing it as a Rank converts between the two
            // types. A null result becomes the parse-failure response.
            val rank = GsonHelper.safeFromJsonString(rankJson, Rank::class.java)
            rank?.let { OpenApiResponse.success(it) } ?: OpenApiResponse.failure("Json数据解析失败")
        } else {
            // This is reached when no group and chart pair matched the ids.
            OpenApiResponse.failure("无效的分类Id")
        }
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, response)
}
