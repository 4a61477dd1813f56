package com.tencent.qqmusiccar.login.user

import androidx.annotation.Keep

/**
 * 微信用户信息
 */
@Keep
@Deprecated(message = "同上")
data class DeprecatedWxUser(
        val mWXRefreshToken: String,
        val mWXMusicId: String,
        val mWXOpenId: String,
        val mAuthToken: String
)
