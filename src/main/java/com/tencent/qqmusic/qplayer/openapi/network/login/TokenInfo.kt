package com.tencent.qqmusic.qplayer.openapi.network.login

import com.google.gson.annotations.SerializedName

/**
 * [
 * {
 * "qqmusic_open_appid": "<APP_ID>",
 * "qqmusic_open_id": "<OPEN_ID>",
 * "qqmusic_access_token": "<ACCESS_TOKEN>",
 * "qqmusic_refresh_token": "<REFRESH_TOKEN>",
 * "refreshTokenExpireTime": "1723277620",
 * "expireTime": "1722722480"
 * }
 * ]
 */
data class TokenInfo(
    @SerializedName("qqmusic_open_appid")
    val qqMusicAppId: String,
    @SerializedName("qqmusic_open_id")
    val qqMusicOpenId: String,
    @SerializedName("qqmusic_access_token")
    val qqMusicAccessToken: String,
    @SerializedName("qqmusic_refresh_token")
    val qqMusicRefreshToken: String,
    @SerializedName("refreshTokenExpireTime")
    val refreshTokenExpireTime: String,
    @SerializedName("expireTime")
    val expireTime: String,
)
