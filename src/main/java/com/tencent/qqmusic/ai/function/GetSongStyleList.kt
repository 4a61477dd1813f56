/*
 * Fetches a page of AI song styles. Paging, type and count are copied from GetSongStyleReq into a
 * POST request for the song style command, which goes to the RPC URL picked from the global
 * environment and host. The JSON reply is parsed into GetSongStyleResp. Any exception is logged
 * and turned into a placeholder with ret and subRet of -1 and a failure message. The result is
 * wrapped as a success or a server error and handed to the callback via NetworkClient.onReturn.
 */
package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.GetSongStyleReq
import com.tencent.qqmusic.ai.entity.GetSongStyleResp
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException

suspend fun getSongStyleList(
    req: GetSongStyleReq,
    callback: (OpenApiResponse<GetSongStyleResp>) -> Unit
) {
    /**
     * 临时构建一个 GetSongStyleResp 对象,发生请求网络错误的情况下返回
     */
    val getErrorStyleListResp = {
        GsonHelper.fromJsonString("{}", GetSongStyleResp::class.java)
    }
    // Passback is sent exactly as GetSongStyleReq returns it, with no empty-string substitution.
    val cgiReq = BaseOPIPostRequestBuilder()
        .setCmd("fcg_cmd_ai_song_style.fcg")
        .setKV("passback", req.getPassback())
        .setKV("type", req.getType())
        .setKV("num", req.getNum())
        .build()
    val baseUrl: String = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val result = try {
        val originResp = NetworkClient.doGetJsonObject(baseUrl, cgiReq, false, true, 0, "getSongStyleList")
        GsonHelper.fromJsonElement(originResp, GetSongStyleResp::class.java)
    } catch (ex: Exception) {
        if (!LogUtil.shouldSkipLog("getSongStyleList")) {
            QLog.error(
                "NetworkClient",
                "[doGetString] fail! method: getSongStyleList, cmd: ${cgiReq.requestCmd}, sign: ${cgiReq.reqSign}, err: ",
                ex
            )
        }
        // The placeholder starts from "{}", so only the three fields set here are meaningful. For
        // example, a JsonSyntaxException gives "Json数据解析失败: " plus its message.
        getErrorStyleListResp().apply {
            ret = -1
            subRet = -1
            errorMsg = when (ex) {
                is JsonSyntaxException -> {
                    "Json数据解析失败: ${ex.message}"
                }

                is SocketTimeoutException -> {
                    "接口请求超时: ${ex.message}"
                }

                else -> {
                    "请求失败: ${ex.message}"
                }
            }
        }
    }

    // Server replies and the placeholder share this branch, and also hands whichever response is
    // built to onReturn once.
    if (result.isSuccess) {
        OpenApiResponse.success(result)
    } else {
        NetworkClient.createFromServerResp(result)
    }.also {
        NetworkClient.onReturn(callback, it)
    }
}
