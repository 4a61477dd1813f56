package com.tencent.qqmusic.qplayer.openapi.network.login

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Des：手机校验
 */
class PhoneVerificationCodeResp(
    @SerializedName("bind_state")
    var bindState: Int = 0,//手机号状态

    @SerializedName("phone_token")
    var phoneToken: String = "",//用于轮询校验的新token

    @SerializedName("sdk_qr_code")
    var qrCode: String = "",

    @SerializedName("auth_code")
    var authCode: String = "",  //用于qq登录或者微信登录轮训授权

    @SerializedName("encryptstring")
    var encryptData: String = "",//加密的字符串

): BaseResponse()
