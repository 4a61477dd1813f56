/*
 * Gives ILoginManager do-nothing defaults, so subclasses override only what they support. Every
 * property here returns a fixed value ("0", "", 0 or null), and every method body is empty.
 * addInitEndCallback, removeInitEndCallback and saveUserInfo are not implemented here, so a
 * concrete subclass must still supply them.
 */
package com.tencent.qqmusic.login.manager

import android.os.Handler
import com.tencent.qqmusic.login.business.ImageListener
import com.tencent.qqmusic.login.business.LoginCallback
import com.tencent.qqmusic.login.business.UserManagerListener
import com.tencent.qqmusic.login.model.LoginState
import com.tencent.qqmusic.login.user.LocalUser
import com.tencent.qqmusic.login.user.LoginInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow

abstract class AbstractLoginManager : ILoginManager {
    override val feedbackName: String?
        get() = ""

    override val musicUin: String
        get() = "0"

    /**
     * Returns 0 for any input, including null.
     */
    override fun getUserNum(num: String?): Long = 0

    override fun addListener(listener: UserManagerListener?) {
    }

    override val currentLoginType: Int
        get() = 0
    override val loginState: Int
        get() = 0

    override fun login(info: LoginInfo?) {
    }

    /**
     * Not part of ILoginManager; the base returns null, meaning no flow is offered. started
     * defaults to SharingStarted.Eagerly for subclasses that build a StateFlow in scope.
     */
    open fun loginStateFlow(scope: CoroutineScope, started: SharingStarted = SharingStarted.Eagerly): StateFlow<LoginState>? {
        return null
    }

    override val strongMusicUin: String?
        get() = "0"
    override val weakNum: String?
        get() = "0"
    override val user: LocalUser?
        get() = null

    /**
     * The callback is never invoked here, so a caller waiting on it gets no answer unless a
     * subclass overrides this.
     */
    override fun autoLoginToStrong(callback: ((success: Boolean) -> Unit)?) {
    }

    override fun autoLoginToWeak() {
    }

    override fun delListener(listener: UserManagerListener?) {
    }

    override val userUin: Long
        get() = 0L

    override fun logoff() {
    }

    override fun addLoginCallback(loginCallback: LoginCallback) {
    }

    override fun removeLoginCallback(loginCallback: LoginCallback) {
    }

    override fun set2DCodeHandler(handler: Handler) {
    }

    override fun clear2DCodeHandler() {
    }

    override fun loginWith2DCode() {
    }

    override fun clear2DCodeTimerHandler() {
    }

    override fun setImageListener(listener: ImageListener?) {
    }
}
