/*
 * Keeps one app-wide record of which account type is logged in, and sends each account query or
 * login action to the QQ or WeChat manager for that type. The type starts from LoginPreference,
 * and the constructor subscribes only the matching manager's relay listener. The other relay is
 * subscribed only through addQQListener or addWXListener. The two relays update mCurrentLoginType
 * and store it on success and logout, then forward each event to listeners registered through
 * addListener. Queries such as getUser, getMusicUin and getLoginState read mCurrentLoginType on
 * every call, so they follow the latest relayed result.
 */
package com.tencent.qqmusic.login.manager

import android.content.Context
import android.os.Handler
import com.tencent.qqmusic.login.business.ImageListener
import com.tencent.qqmusic.login.business.LoginCallback
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.login.business.UserManagerListener
import com.tencent.qqmusic.login.common.sp.LoginPreference
import com.tencent.qqmusic.login.user.LocalUser
import com.tencent.qqmusic.login.user.LoginInfo
import java.util.concurrent.CopyOnWriteArrayList

class UserManager private constructor(context: Context) {
    val TAG = "UserManager"
    /**
     * Copy-on-write list, so a callback can add or remove a listener during an event without
     * disturbing the forwarding loop in progress.
     */
    private val listeners = CopyOnWriteArrayList<UserManagerListener>()

    /**
     * Relay for the QQ manager. On success it sets type 1 and stores it; on logout it resets to 0
     * and stores that. On failure it resets to 0 in memory only. It then forwards the event.
     */
    val qqLoginManagerListener = object :
        UserManagerListener {
        override fun onLoginCancel() {
            RLog.d(TAG, "qq onLoginCancel")
            listeners.forEach { it.onLoginCancel() }
        }

        override fun onLogout() {
            RLog.d(TAG, "qq onLogout")
            mCurrentLoginType = 0
            LoginPreference.getInstance(context).setLoginType(0)
            listeners.forEach { it.onLogout() }
        }

        override fun onRefreshUserinfo(ret: Int, msg: String) {
            RLog.d(TAG, "qq onRefreshUserinfo")
            listeners.forEach { it.onRefreshUserinfo(ret, msg) }
        }

        override fun onUpdate(id: Int, state: Int) {

        }

        override fun onloginFail(ret: Int, msg: String, from: String) {
            RLog.d(TAG, "qq onloginFail")
            // The stored type is left as it was, so the next process start still reads the last
            // saved value.
            mCurrentLoginType = 0
            listeners.forEach { it.onloginFail(ret, msg, from) }
        }

        override fun onloginOK(isFirstLogin: Boolean?, from: String) {
            RLog.d(TAG, "qq onloginOK")
            mCurrentLoginType = 1
            LoginPreference.getInstance(context).setLoginType(1)
            listeners.forEach { it.onloginOK(isFirstLogin, from) }
        }
    }

    /**
     * Same relay for the WeChat manager, except that a successful login records type 2.
     */
    val wxLoginManagerListener = object :
        UserManagerListener {
        override fun onLoginCancel() {
            RLog.d(TAG, "wx onLoginCancel")
            listeners.forEach { it.onLoginCancel() }
        }

        override fun onLogout() {
            RLog.d(TAG, "wx onLogout")
            mCurrentLoginType = 0
            LoginPreference.getInstance(context).setLoginType(0)
            listeners.forEach { it.onLogout() }
        }

        override fun onRefreshUserinfo(ret: Int, msg: String) {
            RLog.d(TAG, "wx onRefreshUserinfo")
            listeners.forEach { it.onRefreshUserinfo(ret, msg) }
        }

        override fun onUpdate(id: Int, state: Int) {

        }

        override fun onloginFail(ret: Int, msg: String, from: String) {
            RLog.d(TAG, "wx onloginFail")
            mCurrentLoginType = 0
            listeners.forEach { it.onloginFail(ret, msg, from) }
        }

        override fun onloginOK(isFirstLogin: Boolean?, from: String) {
            RLog.d(TAG, "wx onloginOK")
            mCurrentLoginType = 2
            LoginPreference.getInstance(context).setLoginType(2)
            listeners.forEach { it.onloginOK(isFirstLogin, from) }
        }
    }

    // 0 = not logged in, 1 = QQ, 2 = WeChat
    var mCurrentLoginType: Int
    /**
     * The Context from the first getInstance call; every manager lookup below reuses it.
     */
    var mContext: Context = context

    /**
     * The constructor is private, so UserManager.getInstance(context) is the only way to get an
     * instance.
     */
    companion object : SingletonHolder<UserManager, Context>(::UserManager)

    init {
        /**
         * A missing stored type reads as 0. For 0, or any value other than 1 and 2, neither relay
         * is subscribed here.
         */
        mCurrentLoginType = LoginPreference.getInstance(context).getLoginType() ?: 0
        RLog.d(TAG, "init mCurrentLoginType : $mCurrentLoginType")
        when (mCurrentLoginType) {
            1 -> {
                QQLoginManager.getInstance(context).addListener(qqLoginManagerListener)
            }
            2 -> {
                WXLoginManager.getInstance(context).addListener(wxLoginManagerListener)
            }
        }
    }

    /**
     * Null and already registered listeners are ignored, so a listener added twice still gets each
     * event once.
     */
    fun addListener(listener: UserManagerListener?) {
        if (null == listener) {
            return
        }
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    /**
     * The callback goes to both managers, so it hears from whichever login type runs.
     * removeLoginCallback undoes both registrations.
     */
    fun addLoginCallback(loginCallback: LoginCallback) {
        QQLoginManager.getInstance(mContext).addloginCallback(loginCallback)
        WXLoginManager.getInstance(mContext).addloginCallback(loginCallback)
    }

    /**
     * Does nothing when no login type is recorded.
     */
    fun autoLoginToWeak() {
        RLog.d(TAG, "mCurrentLoginType : ${mCurrentLoginType}")
        when (mCurrentLoginType) {
            1 -> {
                QQLoginManager.getInstance(mContext).autoLoginToWeak()
            }
            2 -> {
                WXLoginManager.getInstance(mContext).autoLoginToWeak()
            }
        }
    }

    fun delListener(listener: UserManagerListener?) {
        if (null == listener) {
            return
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun getFeedbackName(): String? {
        return when (mCurrentLoginType) {
            1 -> QQLoginManager.getInstance(mContext).getNullQQ()
            2 -> {
                val lu = WXLoginManager.getInstance(mContext).mUser
                // For example, a WeChat user with id 42 and nickname Ann gives 42_wx_Ann; with no
                // user loaded the result is just wx.
                if (lu == null) "wx" else "${lu.getWxMusicId()}_wx_${lu.getNickname()}"
            }
            else -> {
                null
            }
        }
    }

    /**
     * Returns the active manager's mLoginStatus, or -1 when no login type is recorded.
     */
    fun getLoginState(): Int {
        return when (mCurrentLoginType) {
            1 -> QQLoginManager.getInstance(mContext).mLoginStatus
            2 -> WXLoginManager.getInstance(mContext).mLoginStatus
            else -> -1
        }
    }

    /**
     * Falls back to the string 0 when not logged in, while getStrongMusicUin and getWeakNum return
     * null in that case.
     */
    fun getMusicUin(): String {
        return when (mCurrentLoginType) {
            1 -> QQLoginManager.getInstance(mContext).getNullQQ()
            2 -> WXLoginManager.getInstance(mContext).getNullWX()
            else -> "0"
        }
    }

    fun getStrongMusicUin(): String? {
        return when (mCurrentLoginType) {
            1 -> QQLoginManager.getInstance(mContext).getStrongQQ()
            2 -> WXLoginManager.getInstance(mContext).getStrongWX()
            else -> null
        }
    }

    /**
     * Null or empty gives 0 and 12345 gives 12345. Text that does not parse, such as abc or a
     * number beyond Long range, is logged and also gives 0.
     */
    fun getUinNum(uin: String?): Long {
        if (uin.isNullOrEmpty()) {
            return 0L
        }
        var uinNum = 0L
        try {
            uinNum = uin!!.toLong()
        } catch (e: Exception) {
            RLog.e(TAG, " E : $e")
        }
        return uinNum
    }

    fun getUser(): LocalUser? {
        RLog.d(TAG, "mCurrentLoginType :$mCurrentLoginType")
        return when (mCurrentLoginType) {
            1 -> QQLoginManager.getInstance(mContext).mUser
            2 -> WXLoginManager.getInstance(mContext).mUser
            else -> null
        }
    }

    fun getUserNum(qqString: String?): Long {
        return when (mCurrentLoginType) {
            1 -> QQLoginManager.getInstance(mContext).getQQNum(qqString)
            2 -> WXLoginManager.getInstance(mContext).getWXNum(qqString)
            else -> 0L
        }
    }

    /**
     * Converts the same string getMusicUin returns, but without the catch used in getUinNum, so a
     * non-numeric uin throws NumberFormatException here.
     */
    fun getUserUin(): Long {
        return when (mCurrentLoginType) {
            1 -> QQLoginManager.getInstance(mContext).getNullQQ().toLong()
            2 -> WXLoginManager.getInstance(mContext).getNullWX().toLong()
            else -> 0L
        }
    }

    fun getWeakNum(): String? {
        return when (mCurrentLoginType) {
            1 -> QQLoginManager.getInstance(mContext).getWeakQQ()
            2 -> WXLoginManager.getInstance(mContext).getWeakWX()
            else -> null
        }
    }

    /**
     * Only the manager for the recorded type logs off. The type here resets only when that manager
     * then calls the relay's onLogout.
     */
    fun logoff() {
        when (mCurrentLoginType) {
            1 -> {
                RLog.d(QQLoginManager.TAG, "logoff======>4")
                QQLoginManager.getInstance(mContext).logoff()
            }
            2 -> WXLoginManager.getInstance(mContext).logoff()
        }
    }

    /**
     * Sends onLoginCancel straight to registered listeners without touching either manager or the
     * login type.
     */
    fun notifyLoginCancel() {
        listeners.forEach {
            it.onLoginCancel()
        }
    }

    fun removeLoginCallback(loginCallback: LoginCallback) {
        QQLoginManager.getInstance(mContext).removeloginCallback(loginCallback)
        WXLoginManager.getInstance(mContext).removeloginCallback(loginCallback)
    }

    /**
     * Needed before a QQ login when the stored type was not 1, since init subscribes only the
     * matching relay.
     */
    fun addQQListener() {
        QQLoginManager.getInstance(mContext).addListener(qqLoginManagerListener)
    }

    /**
     * The WeChat counterpart, needed when the stored type was not 2.
     */
    fun addWXListener() {
        WXLoginManager.getInstance(mContext).addListener(wxLoginManagerListener)
    }

    fun clear2DCodeHandler() {
        QQLoginManager.getInstance(mContext).clear2DCodeHandler()
    }

    fun clear2DCodeTimerHandler() {
        QQLoginManager.getInstance(mContext).clear2DCodeTimerHandler()
    }

    fun deleteQQListener() {
        QQLoginManager.getInstance(mContext).delListener(qqLoginManagerListener)
    }

    fun deleteWXListener() {
        WXLoginManager.getInstance(mContext).delListener(wxLoginManagerListener)
    }

    fun getCurrentLoginType() = mCurrentLoginType

    /**
     * LoginInfo login, QR-code login, the QR handlers and the image listener all go to the QQ
     * manager only, whatever the current type.
     */
    fun login(info: LoginInfo) {
        QQLoginManager.getInstance(mContext).login(info)
    }

    fun loginWith2DCode() {
        QQLoginManager.getInstance(mContext).loginWith2DCode()
    }

    fun quick() {
    }

    fun set2DCodeHandler(handler: Handler) {
        QQLoginManager.getInstance(mContext).set2DCodeHandler(handler)
    }

    fun setImageListener(imagelistener: ImageListener?) {
        QQLoginManager.getInstance(mContext).mImageListener = imagelistener
    }
}
