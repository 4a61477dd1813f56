/*
 * Declares the login contract: reading the current user and its uins, logging in and out,
 * registering listeners and login callbacks, and driving QR-code login through a caller-supplied
 * Handler. Callers can also register InitEndCallbacks to wait for initialization to finish.
 */
package com.tencent.qqmusic.login.manager

import android.os.Handler
import com.tencent.qqmusic.login.business.ImageListener
import com.tencent.qqmusic.login.business.LoginCallback
import com.tencent.qqmusic.login.business.UserManagerListener
import com.tencent.qqmusic.login.user.LocalUser
import com.tencent.qqmusic.login.user.LoginInfo

/**
 * Top-level constant, reachable without qualifying it by the interface.
 */
const val LoginRefreshVeryCode: Int = 110003

interface ILoginManager {

    fun addInitEndCallback(callback: InitEndCallback)

    fun removeInitEndCallback(callback: InitEndCallback)

    fun saveUserInfo()

    fun getUserNum(num: String?): Long

    fun addListener(listener: UserManagerListener?)

    val currentLoginType: Int

    val loginState: Int

    fun login(info: LoginInfo?)

    /**
     * 强通道uin值
     */
    val strongMusicUin: String?

    /**
     * 弱通道uin值
     */
    val weakNum: String?

    /**
     * 账号基本信息
     */
    val user: LocalUser?

    /**
     * 返回Uin信息
     */
    val musicUin: String

    /**
     * callback defaults to null, so autoLoginToStrong() may be called with no arguments; when
     * given, it receives a success flag.
     */
    fun autoLoginToStrong(callback: ((success: Boolean) -> Unit)? = null)
    fun autoLoginToWeak()

    val feedbackName: String?

    fun delListener(listener: UserManagerListener?)

    val userUin: Long

    fun logoff()

    fun addLoginCallback(loginCallback: LoginCallback)

    fun removeLoginCallback(loginCallback: LoginCallback)

    /**
     * 设置扫码Handler
     */
    fun set2DCodeHandler(handler: Handler)

    /**
     * 清空扫码Handler
     */
    fun clear2DCodeHandler()

    /**
     * 刷新二维码
     */
    fun loginWith2DCode()

    /**
     * 清空扫码计时Handler
     */
    fun clear2DCodeTimerHandler()

    fun setImageListener(listener: ImageListener?)
}
