package com.tencent.qqmusic.login.business

/**
 * Told when a login flow, including the user's extra info, finished; from names the account type.
 */
interface LoginCallback {
    fun loginSuccess(from: String)

    fun loginFailed(code: Int, msg: String, from: String)
}
