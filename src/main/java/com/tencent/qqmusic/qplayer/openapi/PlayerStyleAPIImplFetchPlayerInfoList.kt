/*
 * Fetches one page of player styles over RPC and hands the outcome to a callback. A POST command
 * built from the page arguments goes through NetworkClient, and the JSON reply is parsed into
 * GetPlayerStyleApiResp. Any exception while requesting or parsing becomes a response with ret and
 * subRet of -1 plus an error message, so later steps always see one response shape. A successful
 * reply becomes a success OpenApiResponse with the style list and hasMore; otherwise NetworkClient
 * builds the error response from the reply.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.openapi.StyleAPIType
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.playerstyle.GetPlayerStyleApiResp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

internal suspend fun fetchPlayerInfoList(pageSize: Int, pageIndex: Int, type: StyleAPIType, callback: (OpenApiResponse<List<PlayerStyleData>>) -> Unit) {
    // The command name is GetPlayerStyleList, and type is sent as its numeric value; requestCmd
    // and reqSign are read again only in the failure log.
    val cmd = BaseOPIPostRequestBuilder()
        .setCmd("GetPlayerStyleList")
        .setKV("page_size", pageSize)
        .setKV("page_index", pageIndex)
        .setKV("type", type.value)
        .build()
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The request runs blocking inside this block and resumes once, with either the parsed reply
    // or the built failure.
    val response = suspendCancellableCoroutine<GetPlayerStyleApiResp> { continuation ->
        val parsed = try {
            val json = NetworkClient.doGetJsonObject(url, cmd, false, true, 0, "fetchPlayerInfoList")
            GsonHelper.fromJsonElement(json, GetPlayerStyleApiResp::class.java)
        } catch (e: Exception) {
            if (!LogUtil.isBlackListMsg("fetchPlayerInfoList")) {
                QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: fetchPlayerInfoList, cmd: ${cmd.requestCmd}, sign: ${cmd.reqSign}, err: ", e)
            }
            (GsonHelper.fromJsonString("{}", GetPlayerStyleApiResp::class.java)).apply {
                ret = -1
                subRet = -1
                when (e) {
                    is JsonSyntaxException -> errorMsg = "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> errorMsg = "接口请求超时: ${e.message}"
                    else -> errorMsg = "请求失败: ${e.message}"
                }
            }
        }
        continuation.resume(parsed)
    }
    // The failure object built above has ret -1, so it takes the else branch.
    val result = if (response.isSuccess()) {
        OpenApiResponse.success(response.playStyleList).apply {
            this.hasMore = response.hasMore
        }
    } else {
        NetworkClient.createFromServerResp(response)
    }
    // Both branches end at this single onReturn call.
    NetworkClient.onReturn(callback, result)
}
