package com.tencent.qqmusic.qplayer.openapi.network

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * @描述 OPI获取登录二维码请求
 */
class GetLoginQrCodeReq(@SerializedName("qqmusic_package_name") val packageName: String,
                        @SerializedName("qqmusic_dev_name") val deviceName: String,
                        @SerializedName("qqmusic_qrcode_type") val qrCodeType: String,
                        @SerializedName("qqmusic_encrypt_auth") val encryptString: String) :
        BaseOpiRequest("fcg_music_custom_sdk_get_qr_code.fcg")
