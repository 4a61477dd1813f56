/*
 * Fetches one page of purchase records of a given type over RPC and hands a BuyResult response to
 * the callback. The request goes to the RPC URL chosen from the global environment and host. Any
 * exception becomes a failed response object, so every outcome passes through one conversion and a
 * single onReturn call.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.BuyResult
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.buy.GetBuyRecordReq
import com.tencent.qqmusic.qplayer.openapi.network.buy.GetBuyRecordResp
import java.net.SocketTimeoutException

internal fun fetchBuyRecord(
    page: Int,
    type: Int,
    callback: (OpenApiResponse<BuyResult>) -> Unit
) {
    // The server page is one higher than the caller's page: page 0 requests page 1, while the
    // response below still reports page 0.
    val req = GetBuyRecordReq(type, page + 1)
    val serverAddr = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val resp = try {
        val jsonObject = NetworkClient.doGetJsonObject(serverAddr, req, false, true, 0, "fetchBuyRecord")
        GsonHelper.fromJsonElement(jsonObject, GetBuyRecordResp::class.java)
    } catch (e: Exception) {
        if (!LogUtil.isBlackListMsg("fetchBuyRecord")) {
            QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: fetchBuyRecord, cmd: " +
                req.requestCmd + ", sign: " + req.reqSign + ", err: ", e)
        }
        // An empty object parsed from "{}" is stamped with ret and subRet of -1 and a message
        // chosen by exception type (JSON parse, timeout or other), then flows into the conversion
        // below like a server reply.
        GsonHelper.fromJsonString("{}", GetBuyRecordResp::class.java).apply {
            ret = -1
            subRet = -1
            errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: " + e.message
                is SocketTimeoutException -> "接口请求超时: " + e.message
                else -> "请求失败: " + e.message
            }
        }
    }
    
    // 转换响应
    val response = if (resp.isSuccess()) {
        val buyResult = BuyResult(type)
        // For type 3 the server's books list is stored in the albums field; every other type uses
        // the albums list.
        if (type == 3) {
            buyResult.albums = resp.books
        } else {
            buyResult.albums = resp.albums
        }
        OpenApiResponse.success(buyResult).apply {
            this.page = page
            this.totalCount = resp.totalCount
            // More pages exist only when the server returns a non-empty nextPageToken; a null or
            // empty token ends paging.
            this.hasMore = !resp.nextPageToken.isNullOrEmpty()
        }
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    
    NetworkClient.onReturn(callback, response)
}
