package com.tencent.blackkey.backend.frameworks.login

import android.app.Activity
import com.tencent.blackkey.backend.frameworks.login.error.LoginException
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType
import com.tencent.blackkey.backend.frameworks.login.persistence.User
import com.tencent.blackkey.backend.frameworks.login.persistence.UserDatabase
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.json.JSONObject
import qb.MusicKeyData
import userdata.UserInfo
import userdata.VipData

/**
 * What the user manager asks of the platform for logging in and out: the login and music key
 * requests, the user's profile, the account's deletion (log off, reset, cancel), the database the
 * users are kept in, and how login errors and expiry are told.
 */
interface LoginService {

    /** The profile answer for a music key: the key, the user's profile and membership. */
    class UserInfoResult(
        val musicKey: MusicKeyData?,
        val userInfo: UserInfo,
        val vipData: VipData?,
        val extra: Any?
    )

    /** Emits each time the server says the login has expired. */
    fun loginExpiredSignal(): Observable<Any>

    fun onLogout()

    /** Asks for a new music key for user, logged in through the app appId. */
    fun refreshMusicKey(user: User, appId: String): Single<MusicKeyData>

    /** True when the platform takes over the login of this type itself. */
    fun interceptLogin(activity: Activity?, type: LoginType): Boolean

    fun onError(e: Throwable, method: String)

    fun initialize(context: AppContext)

    fun toLoginException(e: Throwable): LoginException?

    /** Asks the server to delete the logged-in account. */
    fun logoff(): Completable

    fun onLoginError(code: Int, tip: String?, h5Url: String?)

    fun isLoginExpired(e: Throwable): Boolean

    /** Logs in with the code of the login type's auth; gives the key and the account's deletion state. */
    fun loginByUser(
        loginType: LoginType,
        code: String,
        appId: String,
        loginBundle: JSONObject?
    ): Single<Pair<MusicKeyData, UserManager.DeleteState?>>

    fun fetchUserBasicInfo(musicKey: MusicKeyData?): Single<UserInfoResult>

    fun showLoginExpiredTip()

    fun onCreate(context: AppContext, manager: UserManager)

    /** Resets the account that is being deleted. */
    fun reset(key: MusicKeyData, loginType: LoginType): Completable

    /** Cancels the deletion of the account. */
    fun cancelDelete(key: MusicKeyData, loginType: LoginType): Completable

    fun createDatabase(context: AppContext): UserDatabase
}
