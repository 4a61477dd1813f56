package com.tencent.qqmusic.login.business

/**
 * Result of loading the signed-in user's extra info (basic and vip info) after login; from names
 * the request ("login", "viplogin").
 */
interface ExtraLoginListener {
    fun onSuccess(from: String)

    fun onFailed(code: Int, msg: String, from: String)
}
