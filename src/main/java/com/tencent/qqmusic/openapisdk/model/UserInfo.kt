package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

/**
 * The logged-in user's profile from the user-info request ("user_info").
 */
data class UserInfo(
    /**
     * 加密后的uin
     */
    @SerializedName("enc_uin") val encUin: String? = null,
)
