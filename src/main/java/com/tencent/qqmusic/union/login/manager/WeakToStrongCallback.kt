/*
 * Turns UserManager login events into one three-argument result callback. It registers as a
 * listener on construction and records the latest login failure. On complete or invoke it
 * unregisters, then reports success with code 0 and an empty message, or failure with the recorded
 * code and message.
 */
package com.tencent.qqmusic.union.login.manager

import android.content.Context
import com.tencent.qqmusic.login.business.UserManagerListener
import com.tencent.qqmusic.login.manager.UserManager

internal class WeakToStrongCallback constructor(
    private val context: Context,
    private val weakCallback: (isSuccess: Boolean, failCode: Int, failMsg: String) -> Unit
) : UserManagerListener, Function1<Boolean, Unit> {

    /**
     * Reported along with "unk" if no onloginFail arrived before a failed completion.
     */
    private var loginFailCode = 9999

    private var loginFailMsg = "unk"

    init {
        UserManager.getInstance(context).addListener(this)
    }

    fun complete(isSuccess: Boolean) {
        UserManager.getInstance(context).delListener(this)
        if (isSuccess) weakCallback(true, 0, "") else weakCallback(false, loginFailCode, loginFailMsg)
    }

    override fun invoke(isSuccess: Boolean) = complete(isSuccess)

    override fun onloginFail(errorCode: Int, msg: String, from: String) {
        loginFailCode = errorCode
        loginFailMsg = msg
    }

    override fun onLogout() = Unit

    override fun onloginOK(userGuid: Boolean?, from: String) = Unit

    override fun onLoginCancel() = Unit

    override fun onRefreshUserinfo(status: Int, msg: String) = Unit

    override fun onUpdate(code: Int, extra: Int) = Unit
}
