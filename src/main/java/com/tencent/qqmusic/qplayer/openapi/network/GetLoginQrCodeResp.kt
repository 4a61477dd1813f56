package com.tencent.qqmusic.qplayer.openapi.network

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 获取登录二维码返回
 * @param authCode: 开放平台登录授权码
 * @param sdkQrCode：SDK 展示的被扫码内容
 * @param wxQrcodeImage: SDK 展示的二维码图片
 */
data class GetLoginQrCodeResp(@SerializedName("auth_code") val authCode: String?,
                              @SerializedName("sdk_qr_code") val sdkQrCode: String?,
                              @SerializedName("wx_qrcode_image") val wxQrcodeImage: String) : BaseResponse()
