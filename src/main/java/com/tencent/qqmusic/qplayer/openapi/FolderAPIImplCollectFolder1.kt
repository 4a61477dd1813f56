/*
 * Sends a collect request for one song list id to the RPC endpoint and delivers an
 * OpenApiResponse<Boolean> through the callback. Every outcome files a favourite report for the
 * playlist before the callback is handed its result, so the report and the reply always agree on
 * success or failure.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.internal.FavType
import com.tencent.qqmusic.qplayer.openapi.internal.FavoriteReport
import com.tencent.qqmusic.qplayer.openapi.internal.FavoriteResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListSquareApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListSquareApiResp
import java.net.SocketTimeoutException

private suspend fun collectFolder(id: String, callback: (OpenApiResponse<Boolean>) -> Unit) {
    val resp: OperSongListSquareApiResp
    val params = OperSongListSquareApiReq(1, id)
    // The URL is derived from the current global RPC environment and host on each call.
    val baseUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    resp = try {
        val json = NetworkClient.doGetJsonObject(
            baseUrl,
            params,
            false,
            true,
            0,
            "collectFolder"
        ) 
        GsonHelper.fromJsonElement(json, OperSongListSquareApiResp::class.java)
    } catch (e: Exception) {
        if (!LogUtil.isLogSuppressed("collectFolder")) {
            QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: collectFolder, cmd: ${params.requestCmd}, sign: ${params.reqSign}, err: ", e)
        }
        // Any exception becomes an empty response with -1 in both codes and a message prefixed by
        // exception kind (JSON parse failure, timeout or other), so thrown and server-reported
        // failures reach the same branch below.
        val err = GsonHelper.fromJsonString("{}", OperSongListSquareApiResp::class.java)!!
        err.ret = -1
        err.subRet = -1
        err.errorMsg = when(e) {
            is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
            is SocketTimeoutException -> "接口请求超时: ${e.message}"
            else -> "请求失败: ${e.message}"
        }
        err
    }

    // Success reports FavSuccess and returns true; any other response reports FavFailure and is
    // converted by createFromServerResp.
    if (resp.isSuccess()) {
        FavoriteReport(id, FavType.FavPlayList, FavoriteResult.FavSuccess).report()
        NetworkClient.onReturn(callback, OpenApiResponse.success(true))
    } else {
        FavoriteReport(id, FavType.FavPlayList, FavoriteResult.FavFailure).report()
        NetworkClient.onReturn(callback, NetworkClient.createFromServerResp(resp))
    }
}
