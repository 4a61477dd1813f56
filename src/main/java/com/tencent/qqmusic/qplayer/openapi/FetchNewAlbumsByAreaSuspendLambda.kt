/*
 * Fetches album area info with a request that takes no arguments and hands the outcome to a
 * callback. It follows the same steps as the paged new-album fetch. It sends the RPC call, parses
 * the reply, and turns any exception into an error model with -1 codes. It then maps the model to
 * success or to an error built from the server response.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.AreaInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.area.GetAreaAlbumReq
import com.tencent.qqmusic.qplayer.openapi.network.area.GetAreaAlbumResp
import java.net.SocketTimeoutException

internal fun fetchNewAlbumsByAreaRequest(
    callback: (OpenApiResponse<List<AreaInfo>>) -> Unit
) {
    val req = GetAreaAlbumReq()
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // Catching Exception here means the caller never sees a thrown error from the request or
    // parsing. Only a response reaches the callback.
    val resp: GetAreaAlbumResp = try {
        NetworkClient.doGetJsonObject(url, req, false, true, 0, "fetchNewAlbumsByArea")
            .let { GsonHelper.fromJsonElement(it, GetAreaAlbumResp::class.java) }
    } catch (t: Exception) {
        if (!LogUtil.isBlackListMsg("fetchNewAlbumsByArea")) {
            QLog.errorWithCause(
                "NetworkClient",
                "[doGetString] fail! method: fetchNewAlbumsByArea, cmd: ${req.requestCmd}, sign: ${req.reqSign}, err: ",
                t
            )
        }
        // A blank model parsed from an empty JSON object carries the failure codes and a message
        // chosen by exception type.
        val errorResp = GsonHelper.fromJsonString("{}", GetAreaAlbumResp::class.java)
        errorResp.ret = -1
        errorResp.subRet = -1
        when (t) {
            is JsonSyntaxException -> errorResp.errorMsg = "Json数据解析失败: ${t.message}"
            is SocketTimeoutException -> errorResp.errorMsg = "接口请求超时: ${t.message}"
            else -> errorResp.errorMsg = "请求失败: ${t.message}"
        }
        errorResp
    }
    // Unlike the album fetch, areaInfo is passed through as is, with no null fallback and no
    // paging fields set.
    val response = if (resp.isSuccess) {
        OpenApiResponse.success(resp.areaInfo)
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    // Success and error results both reach the callback through this one onReturn call.
    NetworkClient.onReturn(callback, response)
}
