/*
 * Runs a WeChat-based login session as a companion-held object built from a Context. loginFirst
 * sends an authorization code for a music key, and musicKeyListener stores the returned
 * credentials in LoginPreference, updates or creates the LocalUser, notifies listeners and asks
 * the user for extra info. The extra-info result, through mExtraLoginListener, sets the strong
 * status and posts a delayed refresh on the main looper. refreshLoginInfo resends the stored
 * credentials through musicIdListener, which follows the same success path. Error callbacks and
 * non-zero codes reach loginFailed, which calls logoff to clear stored credentials, the timer and
 * the first-login guard.
 */
package com.tencent.qqmusic.login.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.tencent.qqmusic.innovation.network.Network
import com.tencent.qqmusic.innovation.network.listener.OnResultListener
import com.tencent.qqmusic.innovation.network.response.CommonResponse
import com.tencent.qqmusic.login.business.ExtraLoginListener
import com.tencent.qqmusic.login.business.LoginCallback
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.login.business.UserManagerListener
import com.tencent.qqmusic.login.common.sp.LoginPreference
import com.tencent.qqmusic.login.net.request.module.busnessmodule.wx.WXMusicIdRefreshRequest
import com.tencent.qqmusic.login.net.request.module.busnessmodule.wx.WXMusicKeyRequest
import com.tencent.qqmusic.login.net.response.wxmusicidresponse.WXGetMusicIdInfo
import com.tencent.qqmusic.login.net.response.wxmusickeyresponse.WXGetKeyInfo
import com.tencent.qqmusic.login.user.LocalUser

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The instance keeps the Context given at creation in mContext for its whole lifetime, and the
 * annotation silences the lint warning about that.
 */
@SuppressLint("StaticFieldLeak")
class WXLoginManager private constructor(context: Context) {

    val TAG = "WXLoginManager"
    var mUser: LocalUser? = null /* account info */
    var mMusicid = "0" /* music id */

    var isFirstLoginDisabled = false
    var mLoginStatus: Int = 0 /* 0: logged out, 1: weak login, 2: strong login */

    /**
     * Bound to the main looper, so refreshTokenRunnable and the refreshLoginInfo call it makes run
     * on the main thread.
     */
    private val timerHandler = Handler(Looper.getMainLooper())

    /**
     * 3000 * 1000 = 3,000,000 ms, about 50 minutes between a strong login and its next refresh.
     */
    private val INTERVAL_REFRESH_TOKEN = 3000 * 1000 // token refresh interval in milliseconds
    /**
     * Copy-on-write lets a listener add or remove itself while a fire loop iterates, because each
     * loop walks a snapshot.
     */
    private val listeners = CopyOnWriteArrayList<UserManagerListener>()
    var mContext = context

    /**
     * Restores the last logged-in music id
     */
    init {
        mMusicid = LoginPreference.getInstance(context).getLastLoginQq().getNullOrEmpty("0")
    }

    /**
     * Callbacks here hear only the extra-info result from mExtraLoginListener, not the music key
     * or refresh responses.
     */
    var mLoginCallback: MutableList<LoginCallback> = CopyOnWriteArrayList()


    /**
     * Notifies the listeners of a logout
     */
    private fun fireOnLogout() {
        for (listener in listeners) {
            listener.onLogout()
        }
    }

    /**
     * Notifies the listeners of a successful login
     */
    fun fireOnLoginOK(): Boolean {
        // musicKeyListener calls this before loginSucToReturn clears the force-logoff flag, so
        // after a logoff listeners receive true here.
        val rememberme = LoginPreference.getInstance(mContext).isForceLogOff()
        for (listener in listeners) {
            listener.onloginOK(rememberme, "wx")
        }
        return true
    }

    /**
     * Requests the music key with the WeChat authorization code
     */
    fun loginFirst(code: String) {

        RLog.d(TAG, "!isFirstLoginDisabled : ${!isFirstLoginDisabled}")
        // skip while a first login request is already running
        if (!isFirstLoginDisabled) {
            val request = WXMusicKeyRequest(code)
            try {
                // The flag is set before the request goes out so a second call made while this one
                // is pending is ignored; it is cleared again on a send exception, an empty response,
                // a non-zero code or subcode, or logoff.
                isFirstLoginDisabled = true
                // The response arrives in musicKeyListener, which either keeps the guard set on
                // success or clears it on failure.
                Network.getInstance().sendRequest(request, musicKeyListener)
            } catch (e: Exception) {
                isFirstLoginDisabled = false
            }
        }
    }

    /**
     * Finishes a successful login
     */
    private fun loginSucToReturn() {
        // Clearing the force-logoff flag lets autoLoginToWeak restore the session on the next
        // start.
        LoginPreference.getInstance(mContext).setForceLogOff(false)
        val qqStr: String = mMusicid

        // Both listeners set mMusicid from the response before calling here, so the stored
        // last-login id is the new music id that init and autoLoginToWeak read later.
        LoginPreference.getInstance(mContext).setLastLoginQq(qqStr)

        if (mUser != null) {
            // The status is set directly rather than through setLoginStatus, so no refresh is
            // scheduled until the extra-info request succeeds.
            mLoginStatus = 2
            // The listener is attached before getUserExtraInfo so that request's result reaches
            // mExtraLoginListener.
            mUser?.setExtraLoginListener(mExtraLoginListener)

            RLog.d(TAG, "loginSucToReturn")

            // request the user's extra info
            mUser?.getUserExtraInfo()

        }
    }

    /**
     * Listener for the music key request
     */
    val musicKeyListener: OnResultListener.Stub = object : OnResultListener.Stub() {

        override fun onError(errorCode: Int, errorMessage: String) {
            loginFailed(errorCode, errorMessage)
        }

        override fun onSuccess(rsp: CommonResponse) {
            // A null or non-WXGetKeyInfo body clears isFirstLoginDisabled so a later loginFirst
            // call can try again.
            val response = rsp.getData() as WXGetKeyInfo? ?: run {
                RLog.e(TAG, "music key response is empty")
                isFirstLoginDisabled = false
                return
            }

            RLog.d(TAG, "code : ${response.code}")
            if (response.code != 0) {
                isFirstLoginDisabled = false
                loginFailed(response.code, "")
                return
            }

            // A zero code with a non-zero subcode is reported as a failure, which also clears the
            // first-login guard.
            if (response.subcode == 0) {
                // The guard stays set after success, so further loginFirst calls are ignored until
                // logoff clears it.
                isFirstLoginDisabled = true

                LoginPreference.getInstance(mContext).setWxopenid(response.wxopenid)
                LoginPreference.getInstance(mContext).setWxrefreshToken(response.wxrefresh_token)
                LoginPreference.getInstance(mContext).setWxunionid(response.wxunionid)
                LoginPreference.getInstance(mContext).setMusicid(response.musicid)
                LoginPreference.getInstance(mContext).setMusickey(response.music_key)

                if (mUser == null) {
                    mUser = LocalUser(mMusicid, 2)
                }

                mMusicid = response.musicid

                mUser?.setWxMusicId(mMusicid)

                mUser?.setAuthToken(response.music_key)

                // The music key is also stored as the authst value.
                LoginPreference.getInstance(mContext).setAuthst(response.music_key)
                mUser?.setWXOpenId(response.wxopenid)
                mUser?.setWXRefreshToken(response.wxrefresh_token)

                // Listeners hear onloginOK before the extra-info request starts, so a later
                // extra-info failure can follow a reported success.
                fireOnLoginOK()
                loginSucToReturn()
            } else {
                isFirstLoginDisabled = false
                loginFailed(response.subcode, "")
            }
        }
    }

    /**
     * Listener for the music id refresh request
     */
    val musicIdListener: OnResultListener.Stub = object : OnResultListener.Stub() {

        override fun onError(errorCode: Int, errorMessage: String) {
            loginFailed(errorCode, errorMessage)
        }

        override fun onSuccess(rsp: CommonResponse) {
            // An empty body returns without failure, logoff or a new timer, so periodic refreshing
            // stops at this point.
            val response = rsp.getData() as WXGetMusicIdInfo? ?: return

            RLog.d(TAG, "CODE : ${response.code}")

            if (response.code != 0) {
                loginFailed(response.code, "")
                return
            }

            if (response.subcode == 0) {
                // Unlike the music key path, mMusicid is updated before any new LocalUser is
                // built, so a new user starts with the refreshed id.
                mMusicid = response.musicid

                LoginPreference.getInstance(mContext).setMusicid(response.musicid)
                LoginPreference.getInstance(mContext).setMusickey(response.music_key)

                if (mUser == null) {
                    mUser = LocalUser(mMusicid, 2)
                }
                mUser?.setWxMusicId(mMusicid)

                mUser?.setAuthToken(response.music_key)
                LoginPreference.getInstance(mContext).setAuthst(response.music_key)

                // The refresh response is not read for an open id or refresh token; both come from
                // preferences saved at first login.
                mUser?.setWXOpenId(LoginPreference.getInstance(mContext).getWxopenid())
                mUser?.setWXRefreshToken(LoginPreference.getInstance(mContext).getWxrefreshToken())

                fireOnLoginOK()
                loginSucToReturn()
            } else {
                loginFailed(response.subcode, "")
            }
        }
    }

    /**
     * Login failed
     */
    private fun loginFailed(code: Int, msg: String) {
        RLog.d(TAG, "login failed code : $code msg : $msg")
        for (listener in listeners) {
            listener.onloginFail(code, msg, "wx")
        }
        // Listeners receive onloginFail first, then onLogout from logoff.
        this.logoff()
    }

    /**
     * Refreshes the login info with the stored credentials
     */
    fun refreshLoginInfo() {
        val music_key = LoginPreference.getInstance(mContext).getMusickey()
        val musicid = LoginPreference.getInstance(mContext).getMusicid()
        val wxopenid = LoginPreference.getInstance(mContext).getWxopenid()
        val wxrefresh_token = LoginPreference.getInstance(mContext).getWxrefreshToken()

        // After logoff all four values are empty, so a refresh attempted after a logoff sends
        // nothing and leaves the status unchanged.
        if (TextUtils.isEmpty(music_key) ||
            TextUtils.isEmpty(musicid) ||
            TextUtils.isEmpty(wxopenid) ||
            TextUtils.isEmpty(wxrefresh_token)
        ) {
            RLog.d(TAG, "refreshLoginInfo info's property is null ")
            return
        }

        // The isEmpty checks above also reject null, so each of the four values is non-null when
        // the !! assertions run.
        val request =
            WXMusicIdRefreshRequest(music_key!!, musicid!!, wxopenid!!, wxrefresh_token!!)

        try {
            // A send exception is only logged: no failure is reported and the status is left as it
            // was.
            Network.getInstance().sendRequest(request, musicIdListener)
        } catch (e: Exception) {
            RLog.e(TAG, " E : $e")
        }
    }

    /**
     * Listener for the result of the user's extra info request
     */
    private val mExtraLoginListener = object : ExtraLoginListener {

        override fun onSuccess(from: String) {
            RLog.d(TAG, "onSuccess")
            // Scheduling here makes a loop: the refresh succeeds, loginSucToReturn asks for extra
            // info again, and this line posts the next refresh.
            setLoginStatus(2)

            for (listener in listeners) {
                listener.onRefreshUserinfo(110003, from)
            }

            for (callback in mLoginCallback) {
                callback.loginSuccess(from)
            }
        }

        override fun onFailed(code: Int, msg: String, from: String) {
            RLog.d(TAG, "onFailed")
            // Here logoff runs before listeners are notified, so they see onLogout before
            // onloginFail, the reverse of loginFailed.
            logoff()

            for (listener in listeners) {
                listener.onloginFail(code, msg, from)
            }

            for (callback in mLoginCallback) {
                callback.loginFailed(code, msg, from)
            }
        }
    }

    private val refreshTokenRunnable = object : Runnable {
        override fun run() {
            refreshLoginInfo()
        }
    }

    /**
     * Schedules the next refresh of the local token after INTERVAL_REFRESH_TOKEN
     */
    private fun sendRefreshTokenDelayed() {
        // Cancelling first keeps at most one refresh pending, however often a strong status is
        // set.
        cancelRefreshToken()
        timerHandler.postDelayed(refreshTokenRunnable, INTERVAL_REFRESH_TOKEN.toLong())
    }

    private fun cancelRefreshToken() {
        timerHandler.removeCallbacks(refreshTokenRunnable)
    }

    /**
     * Updates the login status; a strong login schedules the token refresh
     */
    private fun setLoginStatus(status: Int) {
        mLoginStatus = status
        if (status == 2) {
            sendRefreshTokenDelayed()
        }
    }

    /**
     * Music id of a strong login
     */
    fun getStrongWX(): String? {
        // A weak login of 1 also returns null; only status 2 yields the id.
        if (mLoginStatus != 2)
            return null
        return mMusicid

    }

    /**
     * Converts a decimal id to a Long; null, empty or non-numeric input gives 0, so "123" gives
     * 123 and "12a" is logged and gives 0.
     */
    fun getWXNum(qqString: String?): Long {
        if (qqString == null)
            return 0
        if (qqString.isEmpty())
            return 0
        try {
            return java.lang.Long.parseLong(qqString)
        } catch (e: Exception) {
            RLog.e(TAG, " E : $e")
        }
        return 0
    }

    /**
     * Automatic weak login with WeChat
     */
    fun autoLoginToWeak() {

        // logoff sets this flag, so automatic login stays off until a successful login clears it
        // in loginSucToReturn.
        if (LoginPreference.getInstance(mContext).isForceLogOff() == true) {
            mLoginStatus = 0
            return
        }

        // Status 1 is set before the refresh; if stored credentials are empty, refreshLoginInfo
        // returns early and the status stays 1.
        val qq = LoginPreference.getInstance(mContext).getLastLoginQq() ?: "0"
        mMusicid = qq
        if (!TextUtils.isEmpty(qq)) {
            RLog.d(TAG, "autoLoginToWeak----------------->2")
            mLoginStatus = 1
            refreshLoginInfo()
        } else {
            RLog.d(TAG, "autoLoginToWeak----------------->3")
            mMusicid = "0"
            mLoginStatus = 0
        }
    }

    fun logoff() {

        if (mUser != null) {
            // The LocalUser is cancelled but kept, so a later login reuses this object instead of
            // building a new one.
            mUser?.loginCancel()
        }

        isFirstLoginDisabled = false
        mLoginStatus = 0
        mMusicid = "0"

        // The last-login id is not cleared, but this flag keeps autoLoginToWeak from using it.
        LoginPreference.getInstance(mContext).setForceLogOff(true)
        cancelRefreshToken()
        // Emptying these four values makes every later refreshLoginInfo call return before
        // sending.
        LoginPreference.getInstance(mContext).setMusicid("")
        LoginPreference.getInstance(mContext).setMusickey("")
        LoginPreference.getInstance(mContext).setWxopenid("")
        LoginPreference.getInstance(mContext).setWxrefreshToken("")

        fireOnLogout()
    }

    /**
     * Adds a login state listener
     */
    fun addListener(listener: UserManagerListener?) {
        if (listener == null)
            return
        // A duplicate is ignored, so each listener is notified once per event.
        if (listeners.contains(listener))
            return
        listeners.add(listener)

    }

    /**
     * Removes a login state listener
     */
    fun delListener(listener: UserManagerListener?) {
        if (listener == null)
            return

        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Adds a login callback
     */
    fun addloginCallback(loginCallback: LoginCallback) {

        if (mLoginCallback.contains(loginCallback))
            return
        mLoginCallback.add(loginCallback)

    }

    /**
     * Removes a login callback
     */
    fun removeloginCallback(loginCallback: LoginCallback) {
        if (mLoginCallback.contains(loginCallback)) {
            mLoginCallback.remove(loginCallback)
        }

        mLoginCallback.remove(loginCallback)
    }

    /**
     * Weak (1) and strong (2) logins both return the id; a logged-out state returns null.
     */
    fun getWeakWX(): String? {
        when (mLoginStatus) {
            1 -> return mMusicid
            2 -> return mMusicid
            else -> return null
        }
    }

    /**
     * Returns the id whatever the status, which is "0" after logoff or a failed automatic login.
     */
    fun getNullWX(): String {
        return mMusicid
    }

    /**
     * The private constructor is passed to SingletonHolder as its factory, so callers obtain
     * instances through the companion.
     */
    companion object : SingletonHolder<WXLoginManager, Context>(::WXLoginManager)

    /**
     * A read-only view of mUser, which stays set after logoff because logoff never clears it.
     */
    val user: LocalUser?
        get() = mUser
}
