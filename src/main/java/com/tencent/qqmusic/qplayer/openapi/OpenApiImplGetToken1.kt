package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.GetTokenApiReq
import com.tencent.qqmusic.qplayer.openapi.network.GetTokenApiResp
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import java.net.SocketTimeoutException

internal suspend fun openApiImplGetToken1(token: String, callback: (OpenApiResponse<String>) -> Unit) {
        // the token request carries no login credentials
        val p = GetTokenApiReq("getToken", token).apply {
            appKey = null
            loginType = null
            userLoginType = null
            openId = null
            openAppId = null
            accessToken = null
        }
        // The URL is resolved again on every call from Global, so the current RPC environment and
        // host are used each time.
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp = try {
            val r = NetworkClient.doGetJsonObject(url,
                p,
                false,
                false,
                0 ,  method = "getToken"
            )
            GsonHelper.fromJsonElement(r, GetTokenApiResp::class.java)
        } catch (e: Exception) {
            if(!LogUtil.isBlackListMsg("getToken")){
              QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: getToken, cmd: ${p.requestCmd}, sign: ${p.reqSign}, err: ", e)
            }
            // Parsing an empty JSON object gives a blank GetTokenApiResp, whose codes and message
            // are then filled in by hand.
            val errData = GsonHelper.fromJsonString<GetTokenApiResp>("{}", GetTokenApiResp::class.java)
            errData.ret = -1
            errData.subRet = -1
            // Every branch returns errData through apply, so the value of this when becomes the
            // result of the catch block and is assigned to resp.
            when (e) {
                is JsonSyntaxException -> errData.apply { errorMsg = "Json数据解析失败: ${e.message}" }
                is SocketTimeoutException -> errData.apply { errorMsg = "接口请求超时: ${e.message}" }
                else -> errData.apply { errorMsg = "请求失败: ${e.message}" }
            }
        }
        // On success only encryptString is passed on; any other reply is turned into an error
        // response by createFromServerResp.
        val response = if (resp.isSuccess()) {
            OpenApiResponse.success(resp.encryptString)
        } else {
            NetworkClient.createFromServerResp(resp)
        }
        NetworkClient.onReturn(callback, response)
    }
