package com.tencent.qqmusic.login.business

/**
 * Login state changes of the login managers (QQ, WeChat, union); from names the account type.
 */
interface UserManagerListener {
    fun onloginOK(isFirstLogin: Boolean?, from: String)

    fun onloginFail(ret: Int, msg: String, from: String)

    fun onLoginCancel()

    fun onLogout()

    fun onRefreshUserinfo(ret: Int, msg: String)

    /** Progress of a long login step: which step and its state. */
    fun onUpdate(id: Int, state: Int)
}
