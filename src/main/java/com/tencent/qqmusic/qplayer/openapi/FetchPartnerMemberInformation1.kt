/*
 * Fetches the partner VIP information with a single RPC request, caches it in the user manager,
 * and reports the outcome to the callback as an OpenApiResponse. The request runs synchronously
 * inside suspendCancellableCoroutine, which resumes with either the parsed server response or a
 * locally built failure response. Any exception is logged and converted into that failure
 * response, so the mapping step always receives a GetPartnerVipInfoApiResp. The user manager
 * update happens before the result is passed to NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.vip.GetPartnerVipInfoApi
import com.tencent.qqmusic.qplayer.openapi.network.vip.GetPartnerVipInfoApiResp
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

/**
 * 使用协程请求数据
 */
internal suspend fun fetchPartnerMemberInformation(
    callback: (OpenApiResponse<VipInfo>) -> Unit
) {
    val request = GetPartnerVipInfoApi()
    val url = UrlConfig.selectRpcUrl(
        Global.getServerEnv(),
        Global.getUrlType()
    )
    // The continuation is resumed exactly once, after the blocking request and parse have
    // finished.
    val baseResponse = suspendCancellableCoroutine<BaseResponse> { continuation ->
        val response = try {
            val methodName = ::fetchPartnerMemberInformation.name
            val json = NetworkClient.doGetJsonObject(
                url,
                request,
                false,
                true,
                0,
                methodName,
            )
            GsonHelper.fromJsonElement(json, GetPartnerVipInfoApiResp::class.java)
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/openapi/UserAPIImpl\$fetchPartnerMemberInformation\$1",
                "invokeSuspend"
            )
            val methodName = ::fetchPartnerMemberInformation.name
            if(!LogUtil.isBlackListMsg(methodName)) {
                QLog.errorWithCause(
                    "NetworkClient",
                    "[doGetString] fail! method: $methodName, cmd: ${request.requestCmd}, sign: ${request.reqSign}, err: ",
                    e
                )
            }
            // A response parsed from an empty object, with ret and subRet set to -1, stands for
            // the failed request. The message is picked by exception type; for example, a
            // JsonSyntaxException gets the parse-failure message.
            GsonHelper.fromJsonString("{}", GetPartnerVipInfoApiResp::class.java).apply {
                setRet(-1)
                setSubRet(-1)
                when (e) {
                    is JsonSyntaxException -> {
                        setErrorMsg("Json数据解析失败: ${e.message}")
                    }
                    is SocketTimeoutException -> {
                        setErrorMsg("接口请求超时: ${e.message}")
                    }
                    else -> {
                        setErrorMsg("请求失败: ${e.message}")
                    }
                }
            }
        }
        // The !! throws if a parse returned null, and this happens outside the try.
        continuation.resume(response!!)
    }
    baseResponse.let {
        it as GetPartnerVipInfoApiResp
        // Success requires a non-null vipInfo. For example, isSuccess true with vipInfo null takes
        // the else branch, and createFromServerResp builds the response there.
        if (it.isSuccess && it.vipInfo != null) {
            // The user manager is updated before onReturn runs, so the stored VIP info is already
            // replaced when the callback is delivered.
            Global.getUserManager().updateVipInfo(it.vipInfo!!, true)
            OpenApiResponse.success(it.vipInfo)
        } else {
            NetworkClient.createFromServerResp<VipInfo>(it)
        }
    }.let {
        NetworkClient.onReturn(callback, it)
    }
}
