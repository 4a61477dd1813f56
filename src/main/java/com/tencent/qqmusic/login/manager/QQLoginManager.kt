/*
 * Manages one QQ account's login session on top of WtloginHelper. At startup it restores the last
 * saved account number, then asks the helper for tickets without a password, by QR code or by
 * quick login. All helper requests report to the shared mLoginListener, whose callbacks funnel
 * into handleLoginReturn; that either fills mUser from the returned tickets or resets state and
 * tells listeners the login failed. mLoginStatus, currentQQ, mUser and isRefreshSig are shared by
 * these paths, and a login only reaches status 2 once the user's extra info loads, which also
 * schedules a silent six-hour ticket refresh on timerHandler. Construction also starts a
 * background thread that prunes old wtlogin log files.
 */
package com.tencent.qqmusic.login.manager

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.tencent.qqmusic.login.business.ExtraLoginListener
import com.tencent.qqmusic.login.business.ImageListener
import com.tencent.qqmusic.login.business.LoginCallback
import com.tencent.qqmusic.login.business.LoginConfig
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.login.business.UserManagerListener
import com.tencent.qqmusic.login.common.sp.LoginPreference
import com.tencent.qqmusic.login.other.FileUserConfig
import com.tencent.qqmusic.login.other.LoginUtil
import com.tencent.qqmusic.login.sp.LoginPreferenceCompatible
import com.tencent.qqmusic.login.user.LocalUser
import com.tencent.qqmusic.login.user.LoginInfo
import java.io.File
import java.io.FileFilter
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import oicq.wlogin_sdk.code2d.fetch_code
import oicq.wlogin_sdk.request.WUserSigInfo
import oicq.wlogin_sdk.request.WtloginHelper
import oicq.wlogin_sdk.request.WtloginListener
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo
import oicq.wlogin_sdk.tools.ErrMsg

class QQLoginManager private constructor(context: Context) {

    /**
     * The companion extends SingletonHolder with a reference to the private constructor, so
     * callers get the instance through it instead of constructing one.
     */
    companion object : SingletonHolder<QQLoginManager, Context>(::QQLoginManager) {
        var TAG = "QQLoginManager"
            private set
    }

    var loginHelper: WtloginHelper? = null
    /**
     * When true, login uses the shorter GetStWithoutPasswd overload, and loginSucToReturn skips
     * the extra-info fetch and fireOnLoginOK; both loginSucToReturn and wtLoginFailed set it back
     * to false.
     */
    var isRefreshSig: Boolean = false

    var qrCodeHandler: Handler? = null
    /**
     * Bound to the main looper; it runs both the QR polling task and the periodic ticket refresh.
     */
    var timerHandler = Handler(Looper.getMainLooper())
    /**
     * mQueryTime and mExpireTime hold seconds as the helper reports them (code2DTask multiplies
     * them by 1000), while mBuildTime holds milliseconds from System.currentTimeMillis.
     */
    var mQueryTime: Long = 0L
    var mExpireTime: Long = 0L
    var mBuildTime: Long = 0L
    var mImageListener: ImageListener? = null

    var mUser: LocalUser? = null
    /**
     * Values used in this class: login() moves 0 to 4 and 1 to 99 while a request is in flight,
     * failures roll those back, getWeakQQ accepts 1, 2 and 99, and getStrongQQ accepts only 2.
     */
    var mLoginStatus: Int = 0
    var mLoginCallback: MutableList<LoginCallback> = CopyOnWriteArrayList()
    var listeners: MutableList<UserManagerListener> = CopyOnWriteArrayList()
    /**
     * "0" stands for no account throughout this class, and logoff and every failure reset it to
     * that value.
     */
    var currentQQ = "0"

    /**
     * 6 hours in milliseconds: 60 * 60 * 6 * 1000 = 21,600,000.
     */
    val INTERVAL_REFRESH_TOKEN = 60 * 60 * 6 * 1000

    fun addloginCallback(loginCallback: LoginCallback) {
        mLoginCallback.run { if (contains(loginCallback)) return else add(loginCallback) }
    }

    private val loginLock = Any()

    val appVersion = "1"

    /**
     * While the time since the code was built is under mExpireTime seconds, this task polls
     * QueryCodeResult and reposts itself every mQueryTime seconds. With expireTime 120 and
     * queryTime 2 it polls every 2 s for two minutes. After that it requests a new code, and the
     * new OnFetchCodeSig starts the loop again.
     */
    var code2DTask: Runnable? = object : Runnable {
        override fun run() {
            val timeNow = System.currentTimeMillis()
            if (mExpireTime * 1000 > timeNow - mBuildTime) {
                getHelper()?.QueryCodeResult(LoginConfig.mAppid, WUserSigInfo())
                timerHandler.postDelayed(this, mQueryTime * 1000)
            } else {
                RLog.i(TAG, "二维码超时 " + (timeNow - mBuildTime) / 1000 + " " + mExpireTime)
                getHelper()?.FetchCodeSig(LoginConfig.mAppid, 1, fetch_code.QRCodeCustom(), WUserSigInfo())
            }
        }
    }

    private val refreshTokenRunnable = object : Runnable {
        override fun run() {
            // Marks the next login as a silent ticket refresh; the flag is cleared once the
            // login result has been handled.
            isRefreshSig = true
            autoLoginToStrong()
        }
    }

    fun sendRefreshTokenDelayed() {
        // Removing any pending refresh first means repeated calls leave only one refresh
        // scheduled.
        cancelRefreshToken()
        timerHandler.postDelayed(refreshTokenRunnable, INTERVAL_REFRESH_TOKEN.toLong())
    }

    fun cancelRefreshToken() {
        timerHandler.removeCallbacks(refreshTokenRunnable)
    }

    var mContext: Context = context

    init {
        // Seeds currentQQ from the saved last login before any login attempt reads it.
        currentQQ = LoginPreference.getInstance(context).getLastLoginQq().getNullOrEmpty("0")
        // Log cleanup runs on its own thread, so the constructor does not wait on file I/O.
        cleanOutDateLogInThread()
        // Points the helper's logs at RLog's directory, which is where cleanOutDateLogFile looks
        // for wtlogin files.
        WtloginHelper.customizeLogDir(RLog.getLogFilePath())
        RLog.i(TAG, "wtlogin log path : " + RLog.getLogFilePath())
    }

    val currentUser: LocalUser?
        get() = mUser

    /**
     * The string goes through getQQNum, so null, empty or non-numeric input becomes 0, and this
     * returns null.
     */
    fun getCurrentUser(qq: String): LocalUser? {
        return getCurrentUser(getQQNum(qq))
    }

    fun getCurrentUser(qq: Long): LocalUser? {
        // Any number of 10000 or more returns mUser, even if it is not the number mUser holds.
        if (qq < 10000) {
            return null
        }

        return mUser
    }

    /**
     * The helper is created on first use, gets the client version from LoginConfig.v, and is
     * reused by every later call.
     */
    fun getHelper(): WtloginHelper? {
        if (loginHelper != null) {
            return loginHelper
        }
        loginHelper = WtloginHelper(mContext)
        loginHelper!!.SetAppClientVersion(LoginConfig.v)
        return loginHelper
    }

    /**
     * Null and duplicate listeners are ignored. Because the list is a CopyOnWriteArrayList,
     * listeners can add or remove themselves while events are being fired.
     */
    fun addListener(listener: UserManagerListener?) {
        if (listener == null) {
            return
        }
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    fun delListener(listener: UserManagerListener?) {
        if (listener == null) {
            return
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener as UserManagerListener)
        }
    }

    /**
     * After this, the callback is no longer in mLoginCallback, whether or not it was there before.
     */
    fun removeloginCallback(loginCallback: LoginCallback) {
        if (mLoginCallback.contains(loginCallback)) {
            mLoginCallback.remove(loginCallback)
        }

        mLoginCallback.remove(loginCallback)
    }

    /**
     * Called at startup to decide whether to resume a saved account. When LoginConfig.v is at
     * least 4100004 and the preference is not yet marked loaded, it copies the last account from
     * LoginPreferenceCompatible once. Then, unless a forced log-off is recorded, it reads the
     * saved account, falling back to FileUserConfig, and if one is found it sets status 1 and
     * starts a password-free login. Both passes can start a login in the same call.
     */
    fun autoLoginToWeak() {
        var needLoginToWeak = LoginPreference.getInstance(mContext).isForceLogOff()
        RLog.d(
            TAG,
            "needLoginToWeak :" + needLoginToWeak.toString() + " LoginConfig.v : " + LoginConfig.v + " " + (LoginPreference.getInstance(mContext).isLoaded())
        )
        if (LoginConfig.v >= 4100004 && LoginPreference.getInstance(mContext).isLoaded() != true) {
            currentQQ = LoginPreferenceCompatible.getInstance(mContext).getLastLoginQq() ?: "0"
            RLog.d(TAG, "LoginPreferenceCompatible currentQQ " + currentQQ)

            LoginPreference.getInstance(mContext).setLoaded(true)

            if (!(TextUtils.isEmpty(currentQQ) || currentQQ.equals("0"))) {
                RLog.d(TAG, "autoLoginToWeak----------------->4")
                mLoginStatus = 1
                autoLoginToStrong()
            } else {
                RLog.d(TAG, "autoLoginToWeak----------------->5")
                currentQQ = "0"
                mLoginStatus = 0
            }
        }
        if (needLoginToWeak == true) {
            RLog.d(TAG, "autoLoginToWeak----------------->1")
            mLoginStatus = 0
        } else {
            currentQQ = LoginPreference.getInstance(mContext).getLastLoginQq() ?: "0"
            RLog.d(TAG, "currentQQ :" + currentQQ)
            if (currentQQ == "") {
                var str = FileUserConfig.getfile()
                RLog.d(TAG, "autoLoginToWeak----------------->0" + ":" + str)
                // For file content "0,12345" the split gives ["0","12345"], so currentQQ becomes
                // "12345". The "1,0" that logoff writes has a first element of "1", so it is
                // ignored.
                var list: Array<String> = str.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (list.size == 2 && list.get(0).equals("0")) {
                    currentQQ = list.get(1)
                }
            }
            if (!(TextUtils.isEmpty(currentQQ) || currentQQ.equals("0"))) {
                RLog.d(TAG, "autoLoginToWeak----------------->2")
                mLoginStatus = 1
                autoLoginToStrong()
            } else {
                RLog.d(TAG, "autoLoginToWeak----------------->3")
                currentQQ = "0"
                mLoginStatus = 0
            }
        }
    }

    /**
     * The empty password makes login() take a GetStWithoutPasswd branch.
     */
    private fun autoLoginToStrong() {
        var info = LoginInfo(currentQQ, "")
        login(info)
    }

    /**
     * Returns 0 for null, empty or unparseable text; for example "12a" throws
     * NumberFormatException, which is logged, and the method returns 0.
     */
    fun getQQNum(qqString: String?): Long {
        if (qqString == null || qqString.length == 0) {
            return 0L
        } else {
            try {
                return qqString.toLong()
            } catch (e: Exception) {
                RLog.e(TAG, " E : " + e)
            }
        }
        return 0L
    }

    fun getNullQQ(): String {
        return currentQQ
    }

    fun getStrongQQ(): String? {
        if (mLoginStatus == 2) {
            return currentQQ
        }
        return null
    }

    fun getWeakQQ(): String? {
        if (mLoginStatus == 1 || mLoginStatus == 2) {
            return currentQQ
        } else if (mLoginStatus == 99) {
            return currentQQ
        }
        return null
    }

    /**
     * The listener is set before the request so OnFetchCodeSig reaches mLoginListener; the code
     * size is set to 8 only here, not when code2DTask asks for a new code.
     */
    fun loginWith2DCode() {
        RLog.i(TAG, "loginWith2DCode")
        var customCode = fetch_code.QRCodeCustom()
        customCode.Size = 8
        getHelper()?.SetListener(mLoginListener)
        getHelper()?.FetchCodeSig(LoginConfig.mAppid, 1, customCode, WUserSigInfo())
    }

    /**
     * Checks the input, then under loginLock sets timeout 0 and the shared listener, marks the
     * status as in flight, and sends a password-free request. If the password is non-empty and no
     * refresh is pending, it only logs and sends nothing.
     */
    fun login(info: LoginInfo?) {

        RLog.d(TAG, "the result of the login1: INFO : " + info)

        if (info == null) {
            RLog.d(TAG, "info is null ")

            return;
        }

        if (info.uin == null) {
            RLog.d(TAG, "the mUin is null ")

            return;
        }

        val length = info.uin!!.length;

        if (length == 0) {
            RLog.d(TAG, "the mUin length is 0")

            return;
        }

        // The same lock guards logoff's clearing of mUser, so a request start and a logoff do not
        // interleave.
        synchronized(loginLock!!) {
            getHelper()?.SetTimeOut(0)
            getHelper()?.SetListener(mLoginListener)

            val userSigInfo = WUserSigInfo()
            RLog.d(TAG, "login mLoginStatus : " + mLoginStatus)
            // For example, status 1 becomes 99 here; if the reply is ret 2 or -1000,
            // loginNotSucDoLoginStatus(false) returns it to 1.
            if (mLoginStatus == 0) {
                mLoginStatus = 4
            } else if (mLoginStatus == 1) {
                mLoginStatus = 99
            }

            val hasPassword = (info.pwd!!.length > 0)

            // A timed refresh uses the overload without the two extra arguments that the normal
            // password-free login passes.
            if (isRefreshSig) {
                RLog.d(TAG, "isRefreshSig GetStWithoutPasswd")
                getHelper()?.GetStWithoutPasswd(
                    info.uin, LoginConfig.mAppid, LoginConfig.mAppid, userSigInfo
                )
            } else {
                if (hasPassword) {
                    RLog.d(TAG, "the result of the login!:hasPW")
                } else {
                    RLog.d(TAG, "hasPW GetStWithoutPasswd")
                    getHelper()?.GetStWithoutPasswd(
                        info.uin,
                        LoginConfig.mAppid,
                        LoginConfig.mAppid,
                        1,
                        266944,
                        userSigInfo
                    )
                }
            }
        }
    }

    /**
     * One listener object is shared by password, QR, quick-login and refresh requests, so they all
     * reach the same result handling.
     */
    private val mLoginListener: WtloginListener = object : WtloginListener() {
        override fun OnCheckPictureAndGetSt(
            userAccount: String?,
            userInput: ByteArray?,
            userSigInfo: WUserSigInfo?,
            ret: Int,
            errMsg: ErrMsg,
        ) {
            RLog.d(TAG, "OnCheckPictureAndGetSt errMsg : $errMsg")
            handleLoginReturn(userAccount, userSigInfo, ret, errMsg)
        }

        // Exceptions are reported as ret -1004 straight to wtLoginFailed, bypassing
        // handleLoginReturn, so an in-flight status of 4 or 99 is not rolled back.
        override fun OnException(errMsg: ErrMsg, cmd: Int, userSigInfo: WUserSigInfo?) {
            RLog.d(TAG, "OnException errMsg : $errMsg")
            wtLoginFailed(-1004, errMsg)
        }

        override fun OnFetchCodeSig(
            picBuf: ByteArray?,
            expireTime: Long,
            queryTime: Long,
            userSigInfo: WUserSigInfo?,
            errMsg: ByteArray?,
            ret: Int,
        ) {
            RLog.d(TAG, "OnFetchCodeSig ret : " + ret)
            // On success it shows the image, records the timing values, and runs code2DTask right
            // away to start polling.
            if (ret == 0) {
                RLog.d(TAG, "onShowCode")
                this@QQLoginManager.mImageListener?.onShowCode(picBuf, expireTime, queryTime)
                mQueryTime = queryTime
                mBuildTime = System.currentTimeMillis()
                mExpireTime = expireTime
                timerHandler.postDelayed(code2DTask, 0L)
            } else {
                // Error bytes are decoded with String(ByteArray), which uses the platform default
                // charset.
                if (errMsg != null) {
                    RLog.e(TAG, "OnFetchCodeSig ret : " + ret + " errMsg : " + String(errMsg))
                    this@QQLoginManager.mImageListener?.onError(ret, String(errMsg))
                } else {
                    RLog.e(TAG, "OnFetchCodeSig ret : " + ret + " errMsg : " + null)
                    this@QQLoginManager.mImageListener?.onError(ret, "")
                }
            }
        }

        override fun OnGetStWithPasswd(
            userAccount: String?,
            userdwSrcAppId: Long,
            dwMainSigMap: Int,
            dwSubDstAppId: Long,
            signature: String?,
            userSigInfo: WUserSigInfo?,
            ret: Int,
            errMsg: ErrMsg?,
        ) {
            RLog.d(TAG, "OnGetStWithPasswd ret : " + ret)
            handleLoginReturn(userAccount, userSigInfo, ret, errMsg)
        }

        override fun OnGetStWithoutPasswd(
            userAccount: String?,
            dwSrcAppid: Long,
            dwDstAppid: Long,
            dwMainSigMap: Int,
            dwSubDstAppid: Long,
            userSigInfo: WUserSigInfo?,
            ret: Int,
            errMsg: ErrMsg?,
        ) {
            RLog.d(TAG, "OnGetStWithoutPasswd ret : " + ret)
            handleLoginReturn(userAccount, userSigInfo, ret, errMsg)
        }

        override fun OnQueryCodeResult(
            uin: Long,
            status: List<ByteArray>?,
            qrSig: Long,
            userSigInfo: WUserSigInfo?,
            errMsg: ByteArray?,
            ret: Int,
        ) {
            RLog.d(TAG, "OnQueryCodeResult errMsg : " + String(errMsg!!) + " ret : " + ret)

            // A non-zero result leaves code2DTask scheduled, so polling continues until the scan
            // is confirmed or the code expires.
            if (ret != 0) return

            // Polling stops before the QR signature is exchanged for tickets; that result arrives
            // in onGetStWithQrSig.
            timerHandler.removeCallbacks(code2DTask)
            RLog.i(TAG, "uin " + uin + " status: " + 0 + ", account: " + 0 + ", ")
            val strUserAccount = "" + uin.toString()

            getHelper()?.getStWithQrSig(
                strUserAccount, LoginConfig.mAppid, 1, 266944, userSigInfo
            )
        }

        override fun onGetStWithQrSig(
            userAccount: String?,
            userdwSrcAppId: Long,
            dwMainSigMap: Int,
            dwSubDstAppId: Long,
            userSigInfo: WUserSigInfo?,
            ret: Int,
            errMsg: ErrMsg?,
        ) {
            RLog.d(TAG, "onGetStWithQrSig ret : " + ret)
            handleLoginReturn(userAccount, userSigInfo, ret, errMsg)
        }

        override fun onQuickLogin(
            userAccount: String?,
            quickLoginParam: WtloginHelper.QuickLoginParam?,
            ret: Int,
            errMsg: ErrMsg?,
        ) {
            super.onQuickLogin(userAccount, quickLoginParam, ret, errMsg)
            handleLoginReturn(userAccount, quickLoginParam?.userSigInfo, ret, errMsg)
        }

        override fun OnRefreshPictureData(
            userAccount: String?,
            userSigInfo: WUserSigInfo?,
            data: ByteArray?,
            ret: Int,
            errMsg: ErrMsg,
        ) {
            RLog.d(TAG, "OnRefreshPictureData errMsg : $errMsg")
        }
    }

    /**
     * Lets the current user cancel its work, then resets status, account and refresh flag. It
     * records a forced log-off so autoLoginToWeak will not resume, and writes "1,0" so the file
     * fallback is ignored too. It clears mUser under loginLock and notifies listeners.
     */
    fun logoff() {
        mUser?.run {
            loginCancel()
        }

        isRefreshSig = false
        mLoginStatus = 0
        currentQQ = "0"
        LoginPreference.getInstance(mContext).setForceLogOff(true)
        RLog.d(TAG, "---->3" + currentQQ)
        FileUserConfig.saveFile("1,0")
        synchronized(loginLock!!) {
            mUser = null
            RLog.d(TAG, "loginSucToReturn mUser is null ")
            fireOnLogout()
        }
    }

    /**
     * Uses "unknown error" when errMsg or its message is null; the return value is always true.
     */
    private fun fireOnLoginFail(ret: Int, errMsg: ErrMsg?): Boolean {
        val msg = errMsg?.message ?: "unknown error"
        RLog.d(TAG, "login failed ret : " + ret + " msg : " + msg)
        listeners.forEach {
            it.onloginFail(ret, msg, "qq")
        }
        return true
    }

    private fun fireOnLoginOK(isFirstLogin: Boolean?): Boolean {
        listeners.forEach {
            it.onloginOK(isFirstLogin, "qq")
        }
        return true
    }

    private fun fireOnLogout() {
        listeners.forEach {
            it.onLogout()
        }
    }

    /**
     * Only status 2 schedules the refresh; other values leave any pending refresh in place.
     */
    fun setLoginStatus(status: Int) {
        mLoginStatus = status
        if (status == 2) {
            sendRefreshTokenDelayed()
        }
    }

    /**
     * Sorts helper results: 0 goes to loginSucToReturn, and -1001 returns with no state change.
     * Codes 2 and -1000 first roll back the in-flight status and then fail. All other codes fail
     * without a rollback, so status 4 or 99 stays as it is.
     */
    private fun handleLoginReturn(userAccount: String?, userSigInfo: WUserSigInfo?, ret: Int, errMsg: ErrMsg?) {

        when (ret) {
            0 -> {
                RLog.d(TAG, "userSigInfo:" + userSigInfo)
                loginSucToReturn(userAccount, userSigInfo)
                return
            }
            1, -1002, -1003, -1004, -1005, -1006, -1007, -1008, -1009, -1010 -> {
                RLog.d(TAG, "the result of the login!:UNKNOW")
                wtLoginFailed(ret, errMsg)
                return
            }
            -1000 -> {
                RLog.d(TAG, "the result of the login!:ERROR")
                loginNotSucDoLoginStatus(false)
                wtLoginFailed(ret, errMsg)
                return
            }
            2 -> {
                RLog.d(TAG, "refresh the data od user!!")
                loginNotSucDoLoginStatus(false)
                wtLoginFailed(ret, errMsg)
                return
            }
            -1001 -> return
            else -> {
                RLog.d(TAG, "the result of the login!:UNKNOW")
                wtLoginFailed(ret, errMsg)
                return
            }
        }
    }

    /**
     * Every branch notifies listeners of the failure. For -1000 it also forces status 0 if it was
     * 0 or 4. For example, status 99 with ret -1000 is rolled back to 1 by handleLoginReturn and
     * stays 1 here, while account, user and refresh flag are cleared.
     */
    private fun wtLoginFailed(ret: Int, errMsg: ErrMsg?) {
        RLog.d(TAG, "wtLoginFailed :  ret: " + ret + " errMsg : " + errMsg + " mLoginStatus : " + mLoginStatus)
        if (-1000 == ret) {
            fireOnLoginFail(ret, errMsg)
            if (mLoginStatus == 0 || mLoginStatus == 4) {
                loginNotSucDoLoginStatus(true)
            }
        } else if (2 == ret) {
            fireOnLoginFail(ret, errMsg)
        } else {
            fireOnLoginFail(ret, errMsg)
        }


        currentQQ = "0"
        mUser = null
        isRefreshSig = false
    }

    /**
     * true forces status 0. false undoes the in-flight marker, so 4 becomes 0 and 99 becomes 1,
     * and any other value stays the same.
     */
    private fun loginNotSucDoLoginStatus(wLogicStatus: Boolean) {
        if (wLogicStatus) {
            mLoginStatus = 0
        } else {
            when (mLoginStatus) {
                4 -> mLoginStatus = 0
                99 -> mLoginStatus = 1
            }
        }
    }

    /**
     * Turns a successful ticket reply into mUser. Status 0 or 4 becomes 0, 2 stays 2, and any
     * other value becomes 1; status 2 is reached only later through mExtraLoginListener.onSuccess.
     * If the account or sig info is null, or GetBasicUserInfo fails, it logs off instead.
     */
    private fun loginSucToReturn(userAccount: String?, userSigInfo: WUserSigInfo?) {
        if (userAccount == null || userSigInfo == null) {
            RLog.d(TAG, "logoff======>1")
            this@QQLoginManager.logoff()
            return
        }

        val info = WloginSimpleInfo()
        val getBasicUserInfoResult: Boolean? = getHelper()?.GetBasicUserInfo(userAccount, info)
        when (mLoginStatus) {
            0, 4 -> {
                loginNotSucDoLoginStatus(true)
            }
            2 -> {}
            else -> mLoginStatus = 1
        }

        // The forced log-off flag is read before it is cleared, and that value is passed to
        // fireOnLoginOK as isFirstLogin.
        val isForceLogOff = LoginPreference.getInstance(mContext).isForceLogOff()
        LoginPreference.getInstance(mContext).setForceLogOff(false)
        RLog.d(TAG, "---->1" + currentQQ)
        FileUserConfig.saveFile("0," + currentQQ)
        RLog.d(TAG, "loginSucToReturn ret1 = " + getBasicUserInfoResult + " mUser : " + mUser)

        if (!getBasicUserInfoResult!!) {
            RLog.d(TAG, "logoff======>2")
            logoff()
            return
        }

        // currentQQ is replaced with the uin the helper reports, and that value is saved to
        // preferences and written to the file as "0,<uin>" so autoLoginToWeak can restore it.
        currentQQ = info._uin.toString()
        LoginPreference.getInstance(mContext).setLastLoginQq(currentQQ)
        RLog.d(TAG, "---->2" + currentQQ)
        FileUserConfig.saveFile("0," + currentQQ)

        // An existing mUser, such as during a timed refresh, is reused and updated instead of
        // replaced.
        if (mUser == null) {
            mUser = LocalUser(currentQQ, 1)
        }

        mUser?.run {
            currQQ = currentQQ
        }

        val userSigInfoTicket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 4096)!!
        RLog.d(TAG, "loginSucToReturn mUser != null : ticket : $userSigInfoTicket")
        RLog.d(TAG, "loginSucToReturn userInfo._uin : " + info._uin + " userInfo._nick : " + info._nick)
        RLog.d(TAG, "ticket._type : " + userSigInfoTicket._type)

        // The ticket's sig bytes become skey through String(ByteArray); an empty or missing sig
        // leaves the old skey in place.
        val tMp = userSigInfoTicket._sig
        if (tMp != null && tMp.size > 0) {
            mUser?.let {
                it.skey = String(tMp)
            }
            RLog.d(TAG, "ticket._sig size : " + tMp.size)
        }

        val userSigInfoKey = userSigInfoTicket._sig_key
        if (userSigInfoKey != null && userSigInfoKey.size > 0) {
            RLog.d(TAG, "ticket._sig_key size : " + userSigInfoKey.size)
        }
        if (userSigInfoTicket._pskey_map != null && userSigInfoTicket._pskey_map.size > 0) {
            for (key in userSigInfoTicket._pskey_map.keys) {
                RLog.d(
                    TAG,
                    "key= " + key + " and value size= " + (userSigInfoTicket._pskey_map.get(key.toString())?.size ?: 0)
                )
            }
        }

        // This ticket's sig is hex-encoded and stored both on the user and in preferences through
        // setAuthst.
        val authToken = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 128)
        if (authToken != null && authToken._sig != null && authToken._sig.size > 0) {
            mUser?.let {
                it.authToken = LoginUtil.bytesToHexString(authToken._sig)!!
            }
            LoginPreference.getInstance(mContext).setAuthst(LoginUtil.bytesToHexString(authToken._sig))
        }
        val pSKeyInfo = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 1048576)
        if (pSKeyInfo != null) {
            mUser?.setPSKey(pSKeyInfo._pskey_map)
        }

        mUser?.run {
            nickname = String(info._nick)
        }

        // Only a non-refresh login fetches extra info. The result decides the final outcome:
        // onSuccess sets status 2 and onFailed logs off.
        if (!isRefreshSig) {
            mUser?.setExtraLoginListener(mExtraLoginListener)
            mUser?.getUserExtraInfo()
        }

        // A refresh sends no login-OK event, so listeners see the ticket change only through
        // mUser.
        if (!isRefreshSig) {
            this@QQLoginManager.fireOnLoginOK(isForceLogOff)
        }
        isRefreshSig = false
    }

    /**
     * A non-zero return is only logged, and exceptions from the helper call are caught and logged,
     * so a failed quick login sends no event to listeners.
     */
    fun quickLogin(activity: Activity) {
        try {
            val quickLoginRet =
                getHelper()?.quickLogin(
                    activity,
                    LoginConfig.mAppid,
                    1,
                    appVersion,
                    null
                )

            if (quickLoginRet != 0) {
                RLog.e(TAG, "quickLogin failed ret:" + quickLoginRet)
            }
        } catch (e: ActivityNotFoundException) {
            RLog.e(TAG, "ActivityNotFoundException : " + e.message)
        } catch (e: Exception) {
            RLog.e(TAG, "Exception : " + e.message)
        }
    }

    /**
     * Only request codes 1201 and 1202 are handled. On RESULT_OK with data, the listener is set
     * again before the helper parses the result. Any return other than -1001 is logged, and a
     * cancel notifies listeners as a logout.
     */
    fun onQuickActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        RLog.i(TAG, "onQuickActivityResult : " + resultCode)
        when (requestCode) {
            1201,
            1202 ->
                if (Activity.RESULT_OK == resultCode && data != null) {
                    getHelper()?.SetListener(mLoginListener)
                    val dataRet =
                        getHelper()?.onQuickLoginActivityResultData(WTLoginHelpSingle.getQuickLoginParam(), data)
                    if (dataRet != -1001) {
                        RLog.e(TAG, "onQuickLoginActivityResultData failed " + dataRet)
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    fireOnLogout()
                }
        }
    }

    /**
     * qrCodeHandler is only stored and cleared in this class.
     */
    fun clear2DCodeHandler() {
        qrCodeHandler = null
    }

    /**
     * Stops QR polling, for example when the code screen is closed; removing a task that is not
     * posted has no effect.
     */
    fun clear2DCodeTimerHandler() {
        try {
            timerHandler.removeCallbacks(code2DTask)
        } catch (e: Exception) {
            RLog.e(TAG, e.toString())
        }
    }

    fun set2DCodeHandler(handler: Handler) {
        qrCodeHandler = handler
    }

    /**
     * onSuccess sets status 2, which schedules the six-hour refresh, then notifies listeners with
     * 110003 and the login callbacks. onFailed logs off first, so listeners get onLogout before
     * onloginFail.
     */
    val mExtraLoginListener: ExtraLoginListener = object : ExtraLoginListener {

        override fun onSuccess(from: String) {
            RLog.d(TAG, "onSuccess")
            setLoginStatus(2)
            listeners.forEach {
                it.onRefreshUserinfo(110003, from)
            }

            mLoginCallback.forEach {
                it.loginSuccess(from)
            }
        }

        override fun onFailed(code: Int, message: String, from: String) {
            RLog.d(TAG, "onFailed")
            RLog.d(TAG, "logoff======>3")
            this@QQLoginManager.logoff()
            listeners.forEach {
                it.onloginFail(code, message, from)
            }
            mLoginCallback.forEach {
                it.loginFailed(code, message, from)
            }
        }
    }

    /**
     * Log files older than 7 days or larger than 10 MiB (10,485,760 bytes) are deleted.
     */
    private val OUT_DATA_TIME = 7
    private val OUT_LOG_FILE_SIZE: Long = 1024 * 1024 * 10

    /**
     * Lists visible files in the RLog directory, takes characters 8 to 15 of each name starting
     * with "wtlogin" as a date number, and deletes the file if that date is before the 7-day line,
     * after today, or the file is too large. It returns true only if it deleted something.
     */
    fun cleanOutDateLogFile(): Boolean {
        val logDirPath = RLog.getLogFilePath()
        val file = File(logDirPath)
        if (!file.exists() || !file.isDirectory) {
            return false
        }

        val files = file.listFiles(FileFilter { pathname -> pathname.isFile && !pathname.isHidden })
        val dateOfNow = Date()
        val calendar = Calendar.getInstance()
        calendar.time = dateOfNow
        // dates are compared as yyyyMMdd numbers
        val nowYear = calendar[Calendar.YEAR]
        val nowMonth = calendar[Calendar.MONTH] + 1
        val nowDay = calendar[Calendar.DAY_OF_MONTH]
        val todayTime = (nowYear * 10000 + nowMonth * 100 + nowDay).toLong()
        // Calendar.add handles month and year rollover, so stepping 7 days back from the 3rd gives
        // a date in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -OUT_DATA_TIME)
        val dateLine = ((calendar[Calendar.YEAR] * 10000 + (calendar[Calendar.MONTH] + 1) * 100 + calendar[Calendar.DAY_OF_MONTH]).toLong())

        if (files == null || files.size <= 0) {
            return false
        }
        var finishThisTask = false
        for (tmpFile in files) {
            val fileName = tmpFile.name
            if (fileName.startsWith("wtlogin")) {
                val dateStr = fileName.substring(8, 16)
                if (LoginUtil.isDigit(dateStr)) {
                    val time = dateStr.toLong()
                    // Month 3, day 5 gives the component 305 in the date number. With the date
                    // line at that value, a file stamped with day 4 is deleted, and one stamped
                    // with day 5 is kept unless it is larger than OUT_LOG_FILE_SIZE.
                    if (time < dateLine || time > todayTime || tmpFile.length() > OUT_LOG_FILE_SIZE) {
                        RLog.d(TAG, "cleanLogFile 删除wtlogin日志文件:" + fileName + ",file size:" + tmpFile.length())
                        tmpFile.delete()
                        finishThisTask = true
                    }
                }
            }
        }
        return finishThisTask
    }

    fun cleanOutDateLogInThread() {
        // Runs without a result or error reporting; the return value of cleanOutDateLogFile is
        // dropped.
        Thread(object : Runnable {
            override fun run() {
                cleanOutDateLogFile()
            }
        }).start()
    }
}
