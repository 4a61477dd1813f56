package com.tencent.blackkey.backend.frameworks.login

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType
import com.tencent.blackkey.backend.frameworks.login.persistence.User
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.qqmusic.login.business.UserManagerListener
import com.tencent.qqmusic.login.manager.QQLoginManager
import com.tencent.qqmusic.login.manager.WXLoginManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import qb.MusicKeyData
import com.tencent.qqmusic.login.manager.UserManager as AccountManager

/**
 * The framework's view of the logged-in account. It follows the app's account manager
 * (qqmusic login UserManager): [user] is the account logged in there, [sourceSticky] tells each
 * login (LoginStatus.LOGIN) and logout (LoginStatus.NULL), and [lastUin] keeps the uin of the
 * last account seen logged in, also after a logout.
 */
class UserManager : IManager {

    private lateinit var accounts: AccountManager
    private lateinit var prefs: SharedPreferences

    private val status = BehaviorSubject.create<LoginStatus>()

    private val accountListener = object : UserManagerListener {
        override fun onloginOK(isFirstLogin: Boolean?, from: String) {
            onStatusChanged()
        }

        override fun onloginFail(ret: Int, msg: String, from: String) {
        }

        override fun onLoginCancel() {
        }

        override fun onLogout() {
            onStatusChanged()
        }

        override fun onRefreshUserinfo(ret: Int, msg: String) {
        }

        override fun onUpdate(id: Int, state: Int) {
        }
    }

    /**
     * The login state: the current one to each new subscriber, then every change (LOGIN when an
     * account logged in, NULL when it logged out).
     */
    val sourceSticky: Observable<LoginStatus>
        get() = status.hide()

    /** The uin of the last account seen logged in ("" when none ever was); kept after logout. */
    val lastUin: String
        get() = prefs.getString(KEY_LAST_UIN, "") ?: ""

    /** The logged-in account, or null when no one is logged in. */
    fun user(): User? {
        val localUser = accounts.getUser() ?: return null
        // The music account id of the session, else the account id the user was made with.
        val uin = listOf(localUser.musicUin, localUser.uin)
            .firstOrNull { !it.isNullOrEmpty() && it != "0" && it.all(Char::isDigit) } ?: return null
        // User type 1 is a QQ account, any other a WeChat one.
        return User(uin, if (localUser.userType == 1) LoginType.QQ else LoginType.WECHAT).apply {
            musicKey = localUser.authToken.orEmpty()
            accessToken = localUser.accessToken.orEmpty()
            refreshToken = localUser.refreshToken.orEmpty()
        }
    }

    /**
     * The logged-in account's music key as the login answer carries it (the QQ number or WeChat
     * music id, the authst ticket and, for WeChat, the open id and refresh token), with its
     * deletion state, which the account manager does not keep (null); null when no one is logged in.
     */
    val sdkRespTemp: Pair<MusicKeyData, DeleteState?>?
        get() {
            val localUser = accounts.getUser() ?: return null
            // User type 1 is a QQ account, any other a WeChat one (as user() reads it).
            val key = MusicKeyData().apply {
                qq = (if (localUser.userType == 1) localUser.currQQ else localUser.wxMusicId).orEmpty()
                authst = localUser.authToken.orEmpty()
                if (localUser.userType != 1) {
                    wxOpenId = localUser.wxOpenId.orEmpty()
                    wxRefreshToken = localUser.wxRefreshToken.orEmpty()
                }
            }
            return Pair(key, null)
        }

    /** How the logged-in account logged in, or null when no one is logged in. */
    val mLoginType: LoginType?
        get() = user()?.type

    /** The uin of the logged-in account, "" when no one is logged in. */
    fun uin(): String = user()?.uin ?: ""

    /** Whether an account is logged in now. */
    fun isLogin(): Boolean = uin().isNotEmpty()

    /** Whether [uin] is the account logged in now. */
    fun sameUser(uin: String): Boolean {
        val current = uin()
        return current.isNotEmpty() && current == uin
    }

    private fun onStatusChanged() {
        val uin = uin()
        if (uin.isNotEmpty()) {
            prefs.edit().putString(KEY_LAST_UIN, uin).apply()
        }
        status.onNext(if (uin.isNotEmpty()) LoginStatus.LOGIN else LoginStatus.NULL)
    }

    override fun onCreate(context: AppContext) {
        prefs = context.application.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        accounts = AccountManager.getInstance(context.application)
        accounts.addListener(accountListener)
        onStatusChanged()
    }

    override fun onDestroy(context: AppContext) {
        accounts.delListener(accountListener)
    }

    /** Where the account stands in its deletion, as the login answer tells it. */
    enum class DeleteState {
        /** The account is not being deleted (login code 0). */
        NORMAL,

        /** The account's deletion is pending; giving it up keeps the account. */
        AccountDeleting,

        /** The account was deleted; resetting it makes a new one. */
        AccountRecreated
    }

    /**
     * What a login call came to: resultCode 1 logged in, 3 the account is being deleted or was
     * (deleteState says which), 2 the account manager reported a failure (exception says why).
     */
    data class LoginResult(
        val resultCode: Int,
        val deleteState: DeleteState? = null,
        val exception: Throwable? = null
    )

    /**
     * Hands the account manager's next login answer to [callback], once; a cancelled login (QQ's
     * quick login tells a cancel as a logout) is a failure.
     */
    private fun awaitLogin(callback: (LoginResult) -> Unit) {
        accounts.addListener(object : UserManagerListener {
            override fun onloginOK(isFirstLogin: Boolean?, from: String) {
                accounts.delListener(this)
                callback(LoginResult(1))
            }

            override fun onloginFail(ret: Int, msg: String, from: String) {
                accounts.delListener(this)
                callback(LoginResult(2, exception = Exception("login failed: $ret $msg")))
            }

            override fun onLoginCancel() {
                accounts.delListener(this)
                callback(LoginResult(2, exception = Exception("login cancelled")))
            }

            override fun onLogout() {
                onLoginCancel()
            }

            override fun onRefreshUserinfo(ret: Int, msg: String) {}

            override fun onUpdate(id: Int, state: Int) {}
        })
    }

    /**
     * Logs in through the app of [type] from [activity] (QQ's quick login, whose answer the
     * activity passes on to the account manager); force is the callers' (false), the account
     * manager always logs in anew. Other types have no app login and fail at once.
     */
    fun login(activity: Activity, type: LoginType, force: Boolean, callback: (LoginResult) -> Unit) {
        if (type != LoginType.QQ) {
            callback(LoginResult(2, exception = Exception("no app login for $type")))
            return
        }
        accounts.addQQListener()
        awaitLogin(callback)
        QQLoginManager.getInstance(accounts.mContext).quickLogin(activity)
    }

    /** Logs in with the code a WeChat QR-code login gave (force as for [login]). */
    fun loginWithWxCode(code: String, force: Boolean, callback: (LoginResult) -> Unit) {
        accounts.addWXListener()
        awaitLogin(callback)
        WXLoginManager.getInstance(accounts.mContext).loginFirst(code)
    }

    /**
     * Logs in again with the music key the last login answer left (a WeChat login refreshes it,
     * a QQ one signs in with its stored ticket), as after a pending deletion was given up.
     */
    fun loginWithTempMusicKey(callback: (LoginResult) -> Unit) {
        awaitLogin(callback)
        if (accounts.getCurrentLoginType() == 2) {
            WXLoginManager.getInstance(accounts.mContext).refreshLoginInfo()
        } else {
            accounts.autoLoginToWeak()
        }
    }

    /** Logs the account out. */
    fun logout() {
        accounts.logoff()
    }

    companion object {
        private const val PREF_NAME = "blackkey_user"
        private const val KEY_LAST_UIN = "last_uin"

        /** The deletion state a login answer's code means; null for a code that is no such state. */
        fun parseDeleteState(code: Int): DeleteState? = if (code == 0) DeleteState.NORMAL else null
    }
}
