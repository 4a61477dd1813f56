/*
 * Sends a server logout for an openId with its access and refresh tokens, and reports the outcome
 * to the callback as an OpenApiResponse<Boolean>. The POST parameters are built with the
 * fcg_logout.fcg command, sent with NetworkClient.doGetJsonObject, and the reply is parsed into a
 * plain BaseResponse. Exceptions are logged, unless the method is blacklisted, and turned into a
 * BaseResponse with ret and subRet set to -1. Success and failure then share the same check and
 * callback path.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException

internal suspend fun openApiImplLogoutSerer1(
        callback: (OpenApiResponse<Boolean>) -> Unit,
        openId: String, accessToken: String, refreshToken: String,
    ) {
        val params = BaseOPIPostRequestBuilder().apply {
            setCmd("fcg_logout.fcg")
            setKV("openID", openId)
            setKV("accessToken", accessToken)
            setKV("refreshToken", refreshToken)
        }.build()
        val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
        val resp = try {
            // Unlike the token request, the fourth argument to doGetJsonObject is true here, while
            // the other positional arguments are the same.
            val r = NetworkClient.doGetJsonObject(url,
                params,
                false,
                true,
                0, method = "logoutSerer"
            )
            GsonHelper.fromJsonElement(r, BaseResponse::class.java)
        } catch (e: Exception) {
            if (!LogUtil.isBlackListMsg("logoutSerer")) {
                QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: logoutSerer, cmd: ${params.requestCmd}, sign: ${params.reqSign}, err: ", e)
            }
            // Parsing an empty JSON object gives a blank BaseResponse, which then carries the
            // failure codes and a message built from the exception type.
            val errData = GsonHelper.fromJsonString<BaseResponse>("{}", BaseResponse::class.java)
            errData.ret = -1
            errData.subRet = -1
            // Each branch returns errData through apply, so this when is the value of the catch
            // block.
            when (e) {
                is JsonSyntaxException -> errData.apply { errorMsg = "Json数据解析失败: ${e.message}" }
                is SocketTimeoutException -> errData.apply { errorMsg = "接口请求超时: ${e.message}" }
                else -> errData.apply { errorMsg = "请求失败: ${e.message}" }
            }
        }
        val response = if (resp.isSuccess()) {
            // No body field is read on success, because the callback only learns that the logout
            // went through.
            OpenApiResponse.success(true)
        } else {
            NetworkClient.createFromServerResp(resp)
        }
        NetworkClient.onReturn(callback, response)
    }
