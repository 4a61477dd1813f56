/*
 * Asks the server to send a verification code to a phone number and reports the outcome as a
 * Boolean response. The number is checked locally first, so an invalid one fails without a network
 * call. A valid one goes out as a GET to the RPC URL for the current server environment and host
 * type. Both paths reach the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.login.PhoneVerificationCodeApi
import com.tencent.qqmusic.qplayer.openapi.network.login.PhoneVerificationCodeResp
import com.tencent.qqmusic.qplayer.openapi.utils.isPhoneNumber

internal suspend fun sendPhoneVerificationCode(phoneNumber: String, callback: (OpenApiResponse<Boolean>) -> Unit) {
    if (!phoneNumber.isPhoneNumber()) {
        NetworkClient.onReturn(callback, OpenApiResponse.failure("请输入正确的11位手机号"))
        return
    }
    // The "getCode" action carries the phone number and an empty third argument.
    val request = PhoneVerificationCodeApi("getCode", phoneNumber, "")

    val url = UrlConfig.selectRpcUrl(Global.getServerEnv(), Global.getApiHostType())
    val resp = NetworkClient.doGet(url, request, PhoneVerificationCodeResp::class.java, "sendPhoneVerificationCode")

    // On success the callback gets true; otherwise NetworkClient builds the failure from the
    // server reply.
    val result = if (resp.isSuccess) {
        OpenApiResponse.success(true)
    } else {
        NetworkClient.createFromServerResp(resp)
    }
    NetworkClient.onReturn(callback, result)
}
