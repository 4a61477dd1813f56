package com.tencent.qqmusic.qplayer.openapi.network

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * 轮询二维码状态请求
 */
class PollQrCodeResultReq(
        @SerializedName("qqmusic_openid_authCode") val qrCodeAuthCode: String) :
        BaseOpiRequest("fcg_music_custom_qrcode_auth_poll.fcg")
