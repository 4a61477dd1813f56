/*
 * Creates a song list with the given name by sending an add operation to the RPC endpoint, and
 * delivers the new list's id as an OpenApiResponse<String> through the callback. Exceptions from
 * the request or from parsing are caught and turned into a response object, so thrown failures and
 * server-reported failures go through one success check and reach the callback by
 * createFromServerResp.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListApiReq
import com.tencent.qqmusic.qplayer.openapi.network.songlist.OperSongListApiResp
import java.net.SocketTimeoutException

private suspend fun createFolder(folderName: String, callback: (OpenApiResponse<String>) -> Unit) {
    val resp: OperSongListApiResp
    val params = OperSongListApiReq(
        operCMD = "add",
        songListName = folderName,
    )
    val baseUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    resp = try {
        val json = NetworkClient.doGetJsonObject(
            baseUrl,
            params,
            false,
            true,
            0,
            "createFolder"
        ) 
        GsonHelper.fromJsonElement(json, OperSongListApiResp::class.java)
    } catch (e: Exception) {
        if (!LogUtil.isLogSuppressed("createFolder")) {
            QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: createFolder, cmd: ${params.requestCmd}, sign: ${params.reqSign}, err: ", e)
        }
        // Parsing an empty JSON object gives a response with no fields set, which then gets -1 in
        // both codes and a message prefixed by exception kind: parse failure, timeout or other.
        val err = GsonHelper.fromJsonString("{}", OperSongListApiResp::class.java)!!
        err.ret = -1
        err.subRet = -1
        err.errorMsg = when(e) {
            is JsonSyntaxException -> "Json数据解析失败: ${e.message}"
            is SocketTimeoutException -> "接口请求超时: ${e.message}"
            else -> "请求失败: ${e.message}"
        }
        err
    }

    if (resp.isSuccess()) {
        NetworkClient.onReturn(callback, OpenApiResponse.success(resp.songListId))
    } else {
        NetworkClient.onReturn(callback, NetworkClient.createFromServerResp(resp))
    }
}
