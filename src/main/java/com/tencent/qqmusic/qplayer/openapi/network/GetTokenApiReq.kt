package com.tencent.qqmusic.qplayer.openapi.network

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * @描述 获取Token请求（分为2种，一种是获取初始token，一种是获取refreshToken）
 */
class GetTokenApiReq(
    @SerializedName("cmd") val cmd: String,
    @SerializedName("code") val code: String? = null,
    @SerializedName("qqmusic_refresh_token") val refreshToken: String? = null
) :
    BaseOpiRequest(
        "fcg_music_oauth_get_accesstoken.fcg"
    )
