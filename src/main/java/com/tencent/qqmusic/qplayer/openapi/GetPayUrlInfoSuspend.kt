/*
 * Requests a checkout URL from the RPC endpoint and reports it through a callback, as an extension
 * of VipApiImpl. The request carries the app id, the scene id as a string, the current block id
 * and the scene extra. Any Exception from the call or from JSON parsing is replaced by a blank
 * response with ret and subRet set to -1, so the steps after the try block still run. The block id
 * is cleared after every attempt. The song URL cache is cleared only on success, before the result
 * is wrapped in CheckoutUrlInfo.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.player.BlockManage
import com.tencent.qqmusic.openapisdk.business_common.songurl.SongUrlManager
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.vip.CheckoutUrlInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.vip.GetPayUrlApiReq
import com.tencent.qqmusic.qplayer.openapi.network.vip.GetPayUrlApiResp
import java.net.SocketTimeoutException

internal suspend fun VipApiImpl.getPayUrlInfo(appId: String?, payForSceneId: Int, payForSceneEx: String?, callback: (OpenApiResponse<CheckoutUrlInfo>) -> Unit) {
    // A null or empty appId is sent as the literal "empty" instead of being left out.
    val appIdParam = if (appId.isNullOrEmpty()) {
        "empty"
    } else {
        appId
    }
    val request = GetPayUrlApiReq(appIdParam, payForSceneId.toString(), BlockManage.getBlockId(), payForSceneEx)
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcDomain())
    val serverResponse = try {
        GsonHelper.fromJsonElement(
            NetworkClient.doGetJsonObject(
                url,
                request,
                false,
                true,
                0,
                "getPayUrl"
            ),
            GetPayUrlApiResp::class.java
        )
    } catch (e: Exception) {
        if (!LogUtil.isBlackListMsg("getPayUrl")) {
            QLog.errorWithCause(
                "NetworkClient",
                "[doGetString] fail! method: getPayUrl, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                e
            )
        }
        // Parsing "{}" gives a blank response object whose error fields are then filled in, so
        // failures keep the same type and checks as a real server reply.
        GsonHelper.fromJsonString("{}", GetPayUrlApiResp::class.java).apply {
            ret = -1
            subRet = -1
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
    
    // 清除blockId
    BlockManage.clearBlockId()
    
    val finalResponse = if (serverResponse.isSuccess) {
        // 成功时清除缓存
        SongUrlManager.clearCache()
        OpenApiResponse.success(CheckoutUrlInfo(
            serverResponse.url,
            serverResponse.expireSeconds,
            serverResponse.expireAt
        ))
    } else {
        // Any response not marked isSuccess, whether it came from the server or from the catch
        // block, is converted by NetworkClient.createFromServerResp.
        NetworkClient.createFromServerResp<CheckoutUrlInfo>(serverResponse)
    }
    
    NetworkClient.onReturn(callback, finalResponse)
}
