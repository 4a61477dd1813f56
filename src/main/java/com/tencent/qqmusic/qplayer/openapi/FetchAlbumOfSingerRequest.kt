/*
 * Fetches one page of a singer's albums over RPC and hands the result to the callback. The request
 * goes to the RPC URL chosen from the global environment and host. Any exception becomes a failed
 * response object, so every outcome passes through one conversion and a single onReturn call.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetSingerAlbumListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.singer.GetSingerAlbumListApiResp
import java.net.SocketTimeoutException

internal fun fetchAlbumOfSinger(
    num: Int,
    singerId: Int?,
    singerMid: String?,
    page: Int,
    sort: Int,
    callback: (OpenApiResponse<List<Album>>) -> Unit
) {
    // Page size is capped at 50: a num of 80 requests 50, while smaller values, including zero or
    // negatives, pass through unchanged.
    val count = minOf(num, 50)
    // Null identifiers become 0 and an empty string, because the request takes non-null values.
    val req = GetSingerAlbumListApiReq(singerId ?: 0, singerMid ?: "", page, count, sort)
    val serverAddr = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val resp = try {
        val jsonObject = NetworkClient.doGetJsonObject(serverAddr, req, false, true, 0, "fetchAlbumOfSinger")
        GsonHelper.fromJsonElement(jsonObject, GetSingerAlbumListApiResp::class.java)
    } catch (e: Exception) {
        if (!LogUtil.isBlackListMsg("fetchAlbumOfSinger")) {
            QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: fetchAlbumOfSinger, cmd: " +
                req.requestCmd + ", sign: " + req.reqSign + ", err: ", e)
        }
        // An empty object parsed from "{}" is stamped with ret and subRet of -1 and a message
        // chosen by exception type (JSON parse, timeout or other), then flows into the conversion
        // below like a server reply.
        GsonHelper.fromJsonString("{}", GetSingerAlbumListApiResp::class.java).apply {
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
        // The caller's page is echoed back. hasMore is true only for a positive server value, and
        // a null album list or total becomes an empty list or 0.
        OpenApiResponse.success(resp.albumList ?: emptyList()).apply {
            this.page = page
            this.hasMore = resp.hasMore > 0
            this.totalCount = resp.total ?: 0
        }
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    
    NetworkClient.onReturn(callback, response)
}
