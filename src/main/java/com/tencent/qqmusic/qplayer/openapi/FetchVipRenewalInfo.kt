/*
 * Asks the server with the VipRenewNotice command, which takes no parameters, whether VIP renewal
 * notices are needed, and passes the result to the callback. The URL comes from the global RPC
 * environment and host, and the JSON reply is parsed into CheckNeedRenewalResp. A parse or request
 * exception becomes a reply object with ret and subRet of -1 and a message for that kind of
 * exception. The success check then copies three reply fields into CheckNeedRenewalInfo or builds
 * an error response, and NetworkClient.onReturn delivers either one.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.vip.CheckNeedRenewalInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.vip.CheckNeedRenewalResp
import kotlinx.coroutines.suspendCancellableCoroutine

import java.net.SocketTimeoutException
import kotlin.coroutines.resume

suspend fun getVipRenewalInfo(callback: (OpenApiResponse<CheckNeedRenewalInfo>) -> Unit) {
    val request = BaseOPIPostRequestBuilder()
        .setCmd("VipRenewNotice")
        .build()

    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // Resumes exactly once, either with the parsed reply or with the failure object, so callers
    // always reach the result mapping below.
    val resp = suspendCancellableCoroutine<CheckNeedRenewalResp> { cont ->
        val response = try {
            GsonHelper.fromJsonObject(
                NetworkClient.doGetJsonObject(url, request, false, true, 0, "getVipRenewalInfo"),
                CheckNeedRenewalResp::class.java
            )
        } catch (e: Exception) {
            if (!LogUtil.shouldIgnoreLog("getVipRenewalInfo")) {
                QLog.error(
                    "NetworkClient",
                    "[doGetString] fail! method: getVipRenewalInfo, cmd: " + request.requestCmd +
                        ", sign: " + request.reqSign + ", err: ",
                    e
                )
            }
            // Empty response object carrying the failure codes and message
            val failed = GsonHelper.fromJsonString("{}", CheckNeedRenewalResp::class.java).apply {
                // Setting both codes to -1 makes the isSuccess check below fail for this object.
                ret = -1
                subRet = -1
            }
            // For example, a JsonSyntaxException gives the JSON-parse prefix plus e.message, and a
            // timeout gives the timeout prefix.
            failed.errorMsg = when (e) {
                is JsonSyntaxException -> "Json数据解析失败: " + e.message
                is SocketTimeoutException -> "接口请求超时: " + e.message
                else -> "请求失败: " + e.message
            }
            failed
        }
        cont.resume(response)
    }

    val result = if (resp.isSuccess) {
        // Only the two notice flags and the notice type are passed on; all other reply fields are
        // dropped.
        OpenApiResponse.success(
            CheckNeedRenewalInfo(
                resp.isGreenVipNeedNotice,
                resp.isSuperVipNeedNotice,
                resp.renewalNoticeType
            )
        )
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, result)
}
