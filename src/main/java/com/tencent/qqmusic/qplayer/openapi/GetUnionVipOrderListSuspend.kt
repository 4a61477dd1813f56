/*
 * Fetches a page of union VIP orders with the ListVipOrders command and returns it through a
 * callback, as an extension of VipApiImpl. Exceptions from the request or from parsing are
 * replaced by a blank response with ret and subRet set to -1 and a message chosen by exception
 * type. A successful response becomes the payload itself, with paging state copied onto the
 * OpenApiResponse. Other responses go through NetworkClient.createFromServerResp.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.vip.UnionVipOrderListResp
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException

/**
 * The time bounds and pageToken may be null and are passed to setKV as given. The cursor set below
 * holds the token for the following page.
 */
internal suspend fun VipApiImpl.getUnionVipOrderList(startCreateTime: Long?, endCreateTime: Long?, pageSize: Int, pageToken: String?, callback: (OpenApiResponse<UnionVipOrderListResp>) -> Unit) {
    // 构建请求
    val request = BaseOPIPostRequestBuilder()
        .setCmd("ListVipOrders")
        .setKV("startCreateTime", startCreateTime)
        .setKV("endCreateTime", endCreateTime)
        .setKV("pageSize", pageSize)
        .setKV("pageToken", pageToken)
        .build()
    
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcDomain())
    
    // 发送请求
    val serverResponse = try {
        GsonHelper.fromJsonElement(
            NetworkClient.doGetJsonObject(
                url,
                request,
                false,
                true,
                0,
                "getUnionVipOrderList"
            ),
            UnionVipOrderListResp::class.java
        )
    } catch (e: Exception) {
        if (!LogUtil.isBlackListMsg("getUnionVipOrderList")) {
            QLog.errorWithCause(
                "NetworkClient",
                "[doGetString] fail! method: getUnionVipOrderList, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                e
            )
        }
        GsonHelper.fromJsonString("{}", UnionVipOrderListResp::class.java).apply {
            ret = -1
            subRet = -1
            // Timeouts and JSON syntax errors get their own message prefixes, and any other
            // Exception falls back to a generic one.
            errorMsg = when (e) {
                is JsonSyntaxException -> {
                    "Json数据解析失败: ${e.message}"
                }
                is SocketTimeoutException -> {
                    "接口请求超时: ${e.message}"
                }
                else -> {
                    "请求失败: ${e.message}"
                }
            }
        }
    }
    
    // 创建最终响应
    val finalResponse = if (serverResponse.isSuccess) {
        OpenApiResponse.success(serverResponse).apply {
            val nextPageToken = serverResponse.nextPageToken
            // hasMore is true only when the server returned a non-empty nextPageToken. A null or
            // empty token ends paging.
            hasMore = !nextPageToken.isNullOrEmpty()
            // cursor keeps the raw token, so it can be null or empty when hasMore is false.
            cursor = serverResponse.nextPageToken
        }
    } else {
        NetworkClient.createFromServerResp<UnionVipOrderListResp>(serverResponse)
    }
    
    NetworkClient.onReturn(callback, finalResponse)
}
