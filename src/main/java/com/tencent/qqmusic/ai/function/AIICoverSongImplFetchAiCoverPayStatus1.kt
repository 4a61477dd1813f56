package com.tencent.qqmusic.ai.function

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.ai.entity.AICoverWorkPayStatusResponse
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import java.net.SocketTimeoutException

fun fetchAiCoverPayStatus(orderId:String,callback: ((AICoverWorkPayStatusResponse) -> Unit)?) {

    val reqBuilder = BaseOPIPostRequestBuilder().setCmd("fcg_ai_get_order_status.fcg")
    reqBuilder.setKV("order_id", orderId)
    val request = reqBuilder.build()
    // The host is looked up on every call from the global RPC environment and host settings.
    val hostUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())


    val response = try {
        GsonHelper.fromJsonElement<AICoverWorkPayStatusResponse>(
            NetworkClient.doGetJsonObject(
                hostUrl,
                request,
                false,
                true,
                0,
                "fetchAiCoverBuyStatue"
            ), AICoverWorkPayStatusResponse::class.java
        )
    } catch (e: Exception) {
        if (!LogUtil.isLogSuppressed("fetchAiCoverBuyStatue")) {
            QLog.errorWithCause(
                "NetworkClient",
                "[doGetString] fail! method: fetchAiCoverBuyStatue, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                e
            )
        }
        
        // 创建错误响应
        val errorResponse = GsonHelper.fromJsonString("{}", AICoverWorkPayStatusResponse::class.java)
        // Both codes are set to -1 so that a caller checking either field sees the failure. All
        // other fields keep the defaults from parsing an empty JSON object.
        errorResponse.setRet(-1) // 设置错误码
        errorResponse.setSubRet(-1)
        
        // 根据异常类型设置不同的错误信息
        when (e) {
            is JsonSyntaxException -> {
                // The message is chosen by exception type: a malformed reply gets the
                // parse-failure text, a timeout gets the timeout text, and anything else gets the
                // generic text, each followed by the exception's message.
                errorResponse.setErrorMsg("Json数据解析失败: ${e.message}")
                
            }
            is SocketTimeoutException -> {
                errorResponse.setErrorMsg("接口请求超时: ${e.message}")
                
            }
            else -> {
                errorResponse.setErrorMsg("请求失败: ${e.message}")
               
            }
        }
        
        errorResponse
    }
    
    // With a null callback the request still runs and its result is dropped.
    callback?.invoke(response)

}
