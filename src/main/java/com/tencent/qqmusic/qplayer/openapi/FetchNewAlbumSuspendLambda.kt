/*
 * Fetches one page of new albums for a language type and optional top ID and hands the result to a
 * callback. The paging arguments become a request that is sent as an RPC call and parsed into a
 * response model. Any exception becomes an error model instead of being thrown. That model is then
 * mapped to a success result with paging fields, or to an error response.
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
import com.tencent.qqmusic.qplayer.openapi.network.album.GetNewAlbumReq
import com.tencent.qqmusic.qplayer.openapi.network.album.GetNewAlbumResp
import java.net.SocketTimeoutException
import kotlin.math.min

internal fun fetchNewAlbumRequest(
    page: Int,
    maxPageSize: Int,
    languageType: Int,
    topID: Int?,
    callback: (OpenApiResponse<List<Album>>) -> Unit
) {
    // The page size is capped at 50, and the offset steps by the capped page size. For
    // example, page 2 with maxPageSize 80 sends offset 100 and pageSize 50.
    val pageSize = min(maxPageSize, 50)
    val offset = page * pageSize
    val req = GetNewAlbumReq(languageType, offset, pageSize, topID)
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // Any Exception from the network call or from parsing is caught here, so resp always gets a
    // value and nothing is thrown to the caller.
    val resp: GetNewAlbumResp = try {
        NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchNewAlbum")
            .let { GsonHelper.fromJsonElement(it, GetNewAlbumResp::class.java) }
    } catch (t: Exception) {
        if (!LogUtil.isBlackListMsg("fetchNewAlbum")) {
            QLog.errorWithCause(
                "NetworkClient",
                "[doGetString] fail! method: fetchNewAlbum, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                t
            )
        }
        // Parsing an empty JSON object gives a blank response model, which then gets -1 codes and
        // a message so it reads as a failure.
        val errorResp = GsonHelper.fromJsonString("{}", GetNewAlbumResp::class.java)
        errorResp.ret = -1
        errorResp.subRet = -1
        // The message prefix separates JSON parse errors, timeouts and all other failures, and
        // each one adds the exception's own message.
        when (t) {
            is JsonSyntaxException -> errorResp.errorMsg = "Json数据解析失败: ${t.message}"
            is SocketTimeoutException -> errorResp.errorMsg = "接口请求超时: ${t.message}"
            else -> errorResp.errorMsg = "请求失败: ${t.message}"
        }
        errorResp
    }
    // A null album list, hasMore or totalCount falls back to empty, false or 0. The page field
    // repeats the caller's page index, not the offset sent.
    val response: OpenApiResponse<List<Album>> = if (resp.isSuccess) {
        OpenApiResponse.success(resp.albumList.orEmpty()).apply {
            this.page = page
            hasMore = resp.hasMore ?: false
            this.totalCount = resp.totalCount ?: 0
        }
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, response)
}
