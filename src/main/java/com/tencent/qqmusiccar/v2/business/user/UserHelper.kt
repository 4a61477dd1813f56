/*
 * Answers questions about the signed-in account (login state, uin, login type, VIP status) mostly
 * by reading LoginSdkHelper on demand, and stores a snapshot of the last user in UserPreference.
 * Most members first test one bit of SwordSwitches.switches2; when that bit is set and SwordProxy
 * reports the call as supported, the proxy's result is returned instead of the body. Process
 * matters: uin, openIdInfo, uinLong and isQqOrWeChatLogin read login data only in the main process
 * and fall back to "0", null, 0 or false elsewhere, and the values built on them inherit that.
 * saveUserCache writes a Base64-encoded JSON CacheUser that cacheUser reads back.
 * handleUserStrongLogin combines a loading dialog, a background autoLoginToStrong call, the
 * blocking waitAccessTokenRefresh event wait and a 10-second dismiss timer, and uses one shared
 * flag so that only one outcome callback runs.
 */
package com.tencent.qqmusiccar.v2.business.user

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.google.gson.Gson
import com.tencent.config.ProcessUtil
import com.tencent.qqmusic.componentframework.ILocalUser
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Base64
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.BusinessEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusiccar.common.pojo.UserPreference
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.login.LoginSdkHelper
import com.tencent.qqmusiccar.v2.business.ad.AdManagerProxy
import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener
import com.tencent.qqmusiccar.v2.ui.dialog.LoadingDialog
import com.tencent.qqmusiccommon.util.JobDispatcher
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * The only mutable state kept here is lastRefreshTime; every other value is read fresh from
 * LoginSdkHelper, UserPreference or the process helpers on each access, so results follow the
 * current login state without any cache to invalidate.
 */
object UserHelper {

    /* Sword-Protected Method */
    @JvmStatic
    private fun isMainProcess(): Boolean {

        // The guard pattern repeated throughout: "shr 3 and 1" isolates bit 3 of entry 878, and
        // only when the array is non-null, that bit is set and the proxy says isSupported does the
        // proxy result replace the body; with switches2 null the code below always runs.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[878].toInt() shr 3 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, null, 18228)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // Several getters below (uin, openIdInfo, uinLong, isQqOrWeChatLogin) consult this result
        // and return placeholder values outside the main process.
        return ProcessUtil.isMainProcess(this.appContext)
    }


    /**
     * Holds the SystemClock.elapsedRealtime() reading, in milliseconds, of the last
     * refreshAccessToken call that got past the throttle. Because it starts at 0, a first call
     * made within 5000 ms of boot is also throttled.
     */
    private var lastRefreshTime = 0L

    //获取最后一次登录的信息
    @JvmStatic
    val cacheUser: CacheUser
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[882].toInt() shr 5 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18262)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as CacheUser
                }
            }
            // The stored string is the Base64 of the Gson JSON that saveUserCache writes, so the
            // two must stay in step if CacheUser changes shape.
            val cacheUserStr = UserPreference.getInstance().lastLoginInfo
            if (!cacheUserStr.isNullOrBlank()) {
                val bytes = Base64.decode(cacheUserStr)
                // When parsing yields null the getter falls back to an empty CacheUser, and a null
                // or blank preference takes the same path, so callers never receive null.
                return GsonHelper.safeFromJsonString(String(bytes), CacheUser::class.java)
                    ?: CacheUser()
            }
            return CacheUser()
        }

    private val appContext: Context
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[878].toInt() shr 4 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 18229)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Context
                }
            }
            // Every use of appContext in this object goes through this getter, which resolves
            // UtilContext.getApp() at call time rather than holding a Context.
            return UtilContext.getApp()
        }

    @Deprecated("")
    @JvmStatic
    val loginUin: String
        /**
         * 获得登录的qq号
         */
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[882].toInt() shr 1 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18258)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            // uin is "0", not empty, in a child process or when there is no login info, so
            // lastLoginQQ is used only when musicId itself is an empty string; for example, a
            // child process gets "0" back here, not the saved QQ number.
            val uin = uin
            return if (!TextUtils.isEmpty(uin)) {
                uin ?: ""
            } else UserPreference.getInstance().lastLoginQQ
        }

    @JvmStatic
    val localUser: ILocalUser?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[883].toInt() shr 1 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18266)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as ILocalUser
                }
            }
            // Unlike openIdInfo, this reads LoginSdkHelper directly with no main-process check, so
            // a child process can still get a non-null user whenever the helper returns info
            // there.
            val openIdInfo = LoginSdkHelper.getOpenIdInfo()
            return if (openIdInfo != null) {
                ILocalUserImpl(openIdInfo)
            } else {
                null
            }
        }

    /**
     * 登录类型，QQ音乐扫码登录时为 10，取不到时为 1
     */
    @JvmStatic
    val loginType: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[879].toInt() shr 6 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18239)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
            }
            // openIdInfo is null when logged out or outside the main process, and both cases yield
            // 1. A scanApp of "qm" yields 10 whatever the stored loginType is; otherwise a missing
            // loginType also becomes 1.
            val info = openIdInfo ?: return 1
            if ("qm" == info.scanApp) {
                return 10
            }
            val loginType = info.loginType
            return loginType ?: 1
        }

    /*
     * @return 0: 不在登陆状态，否则为登录信息中的登录类型（取不到时为 1）
     */
    @JvmStatic
    val userAccountType: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[880].toInt() and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18241)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
            }
            // 0 is reserved for the logged-out state. A logged-in call from a child process gets
            // null from openIdInfo and so reports 1, which makes isQqLogin true there.
            return if (isLoggedIn) {
                openIdInfo?.loginType ?: 1
            } else {
                0
            }
        }


    @JvmStatic
    val uin: String?
        /**
         * 获得登陆用户的 uin 号
         *
         * 在子进程中或取不到 uin 时返回 "0"。
         *
         * @return `String`
         */
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[879].toInt() shr 4 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18237)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            // Both the child-process branch and a missing OpenIdInfo produce "0", which isValidUin
            // rejects, so comparisons through isSameUser fail instead of matching on a
            // placeholder.
            return if (isMainProcess()) {
                val openIdInfo = LoginSdkHelper.getOpenIdInfo()
                openIdInfo?.musicId ?: "0"
            } else {
                "0"
            }
        }


    //为保证统计唯一性兼容有些用户的uid为unknown
    @JvmStatic
    val userIdentifier: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[882].toInt() shr 7 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18264)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            // A uin shorter than two characters, such as the "0" placeholder or an empty string,
            // is replaced by the absolute hash of the session uid. For example, uin "0" has length
            // 1, so the result is abs(getUid().hashCode()) as decimal text; a real uin is returned
            // unchanged.
            val num = uin
            return if (num == null || num.length < 2) {
                abs(SessionHelper.getUid().hashCode())
                    .toString()
            } else num
        }

    //主进程中返回登录信息，子进程中返回 null
    @JvmStatic
    val openIdInfo: OpenIdInfo?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[879].toInt() shr 5 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18238)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as OpenIdInfo
                }
            }
            // Gates the same LoginSdkHelper call that localUser makes unguarded; authUser,
            // loginType, userAccountType and saveUserCache all read through this getter.
            return if (isMainProcess()) {
                LoginSdkHelper.getOpenIdInfo()
            } else null
        }


    @JvmStatic
    val uinLong: Long
        /**
         * 获取Uin
         * 请先判断是否已经登录，再去获取Uin
         */
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[881].toInt() and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18249)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Long
                }
            }
            // Returns 0 unless both conditions hold. A musicId that is not a decimal number, for
            // example "abc", also gives 0 because toLongOrNull returns null.
            if (isMainProcess() && isLoggedIn) {
                val aLong = uin
                return aLong?.toLongOrNull() ?: 0
            }
            return 0
        }


    @JvmStatic
    val vipInfo: VipInfo?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[879].toInt() shr 7 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18240)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as VipInfo
                }
            }
            // Not gated by process or login state; whatever the login helper holds is returned,
            // and isVipUser and isSuperVipUser read the same source separately.
            return LoginSdkHelper.getVipInfo()
        }

    /* Sword-Protected Method */
    @JvmStatic
    fun isQqOrWeChatLogin(): Boolean {

        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[880].toInt() shr 5 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, null, 18246)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // Only loginType values 2 and 3 count. Both a child process and a missing OpenIdInfo give
        // false, and a null loginType compares unequal to both values, so it gives false too.
        if (isMainProcess()) {
            val openIdInfo = openIdInfo ?: return false
            val loginType = openIdInfo.loginType
            if (loginType?.toInt() == 2) { //微信登录
                return true
            }
            val loginType_ = openIdInfo.loginType
            return loginType_?.toInt() == 3
        }
        return false
    }

    /* Sword-Protected Method */
    @JvmStatic
    fun isSameUser(uin: String?, currentUin: String?): Boolean {

        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[881].toInt() shr 6 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf(uin, currentUin),
                    null,
                    18255
                )
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // Passes checkNullUin = false, so two null uins are not treated as the same user here.
        return isSameUserId(uin, currentUin, false)
    }

    @JvmStatic
    fun isSameUserId(uin: String?, currentUin: String?, checkNullUin: Boolean): Boolean {

        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[881].toInt() shr 7 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf(uin, currentUin, java.lang.Boolean.valueOf(checkNullUin)),
                    null,
                    18256
                )
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // With checkNullUin true, two nulls match; a single null or an invalid value on either
        // side always gives false. Otherwise plain string equality decides, so isSameUserId("0",
        // "0", false) is false because "0" is rejected as invalid.
        if (checkNullUin && uin == null && currentUin == null) { //两个id都为null时
            return true
        }
        //两个建不能含有非法uid
        return if (isValidUin(uin) && isValidUin(currentUin)) uin == currentUin else false
    }


    /* Sword-Protected Method */
    @JvmStatic
    fun isStrongLoggedIn(): Boolean {

        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[879].toInt() and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, null, 18233)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // Strong login is a separate state from isLoggedIn; handleUserStrongLogin and its refresh
        // callback both decide on this value.
        return LoginSdkHelper.isStrongLogin()
    }

    @JvmStatic
    val isSuperVipUser: Boolean
        /**
         * 当前登录用户是不是超级会员
         */
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[881].toInt() shr 2 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18251)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Boolean
                }
            }
            val vipInfo = LoginSdkHelper.getVipInfo()
            // A null VipInfo, for example when no account is loaded, counts as not super VIP
            // instead of throwing.
            return vipInfo != null && vipInfo.isSuperVip()
        }

    /* Sword-Protected Method */
    @JvmStatic
    fun isValidUin(uin: String?): Boolean {

        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[882].toInt() and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(uin, null, 18257)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // Null, an empty string and the "0" placeholder used by the uin getter are the only values
        // rejected; any other string, including non-numeric text, is accepted.
        return if (TextUtils.isEmpty(uin) || "0" == uin) {
            false
        } else true
    }

    @JvmStatic
    val isVipUser: Boolean
        /**
         * 当前登录用户是不是VIP用户
         */
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[881].toInt() shr 1 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18250)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Boolean
                }
            }
            val vipInfo = LoginSdkHelper.getVipInfo()
            // Same null handling as isSuperVipUser: a missing VipInfo means false.
            return vipInfo != null && vipInfo.isVip()
        }

    /**
     * 登出登录的账号
     */
    @JvmStatic
    fun logout() {

        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[882].toInt() shr 6 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, null, 18263)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        // The player service proxy is notified before the SDK logout call is made.
        QQMusicServiceProxyHelper.notifyLoginOut()
        OpenApiSDK.getLoginApi().logout()
    }

    /**
     * 刷新 accessToken，5 秒内只刷新一次
     */
    @JvmStatic
    fun refreshAccessToken() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[879].toInt() shr 3 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, null, 18236)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        // Logged-out users are skipped first, so a skipped call does not move lastRefreshTime.
        if (!isLoggedIn) return
        val current = SystemClock.elapsedRealtime()
        // Throttle on the monotonic clock, which wall-clock changes do not affect. For example,
        // with the last refresh at 10_000 ms, a call at 13_000 ms gives 3000 < 5000 and returns; a
        // call at 15_000 ms gives exactly 5000, passes, and becomes the new lastRefreshTime.
        if (current - lastRefreshTime < 5000) { //防止过于频繁刷新
            MLog.d(
                "UserHelper",
                "refresh Token too often"
            )
            return
        }
        lastRefreshTime = current
        MLog.d(
            "UserHelper",
            "refreshAccessToken start, "
        )

        // The safe call means nothing happens if no login manager is available, but the throttle
        // window has already been restarted at that point.
        LoginSdkHelper.getLoginManager()?.autoLoginToStrong()
    }

    @JvmStatic
    fun refreshUserInfo() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[883].toInt() shr 2 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, null, 18267)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        if (!isLoggedIn) return
        // Only starts the fetch; the empty lambda discards both callback arguments, so nothing
        // here waits for or inspects the result.
        LoginSdkHelper.getLoginManager()?.fetchUserInfo { _, _ -> }
    }

    /* Sword-Protected Method */
    @JvmStatic
    fun checkQqOrWeChatLogin(): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[880].toInt() shr 7 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, null, 18248)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        return if (isQqOrWeChatLogin()) {
            false
        } else false
    }

    /**
     * 判断 otherUin 是否为当前登录用户的 uin
     */
    @JvmStatic
    fun isCurrentUser(otherUin: String?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[881].toInt() shr 4 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(otherUin, null, 18253)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // The current uin comes first and the caller's value second. In a child process the
        // current uin is "0", so this returns false for every input.
        return isSameUser(uin, otherUin)
    }

    /**
     * 只比较 otherUin 与当前登录用户的 uin，userId 不参与比较
     */
    @JvmStatic
    fun isCurrentUserUin(userId: String?, otherUin: String?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[881].toInt() shr 5 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf(userId, otherUin), null, 18254)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        return isSameUser(uin, otherUin)
    }

    /* Sword-Protected Method */
    // 阻塞等待 token 刷新事件，最多 15 秒，超时返回 false
    private fun waitAccessTokenRefresh(): Boolean {
        // Blocks the calling thread in runBlocking for up to 15 seconds, so it must not run on a
        // thread that has to stay responsive; handleUserStrongLogin calls it from
        // AppScope.launchBG.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[879].toInt() shr 2 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 18235)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        return runBlocking {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[884].toInt() shr 4 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this@UserHelper, 18277)
                if (swordProxyResult.isSupported) {
                    return@runBlocking swordProxyResult.result as Boolean
                }
            }
            // The event handler is built before the continuation exists, so it reads the
            // continuation through this shared holder, which is filled once
            // suspendCancellableCoroutine runs.
            val handler = Ref.ObjectRef<CancellableContinuation<Boolean>>()
            val cb = BusinessEventHandler { event: BaseBusinessEvent ->
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[884].toInt() shr 7 and 1) > 0) {
                    val swordProxyResult =
                        SwordProxy.proxyMoreArgs(arrayOf(handler, event), null, 18280)
                    if (swordProxyResult.isSupported) {
                        return@BusinessEventHandler
                    }
                }
                // Codes 1001, 1002, 1003 and 1005 resume with false, 1006 resumes with true, and
                // every other code is ignored. The isActive check makes later events after the
                // first resume, or events arriving after a timeout, no-ops, since resuming a
                // continuation twice throws.
                val cont = handler.element
                when (event.getCode()) {
                    1001, 1002, 1003, 1005 ->
                        if (cont != null && cont.isActive) {
                            cont.resumeWith(Result.success(false))
                        }

                    1006              ->
                        if (cont != null && cont.isActive) {
                            cont.resumeWith(Result.success(true))
                        }

                    else              -> {}
                }
            }
            try {
                // withTimeout cancels the suspended wait after 15000 ms and throws
                // TimeoutCancellationException, which the catch below turns into false.
                var timeMils = 15000
                return@runBlocking withTimeout(timeMils.toLong()) {
                    val switches2 = SwordSwitches.switches2
                    if (switches2 != null && (switches2[887].toInt() shr 1 and 1) > 0) {
                        val swordProxyResult =
                            SwordProxy.proxyOneArg(null, this@UserHelper, 18298)
                        if (swordProxyResult.isSupported) {
                            return@withTimeout swordProxyResult.result as Boolean
                        }
                    }
                    // The continuation is stored before the handler is registered, so any event
                    // delivered after addHandler finds it. Events that fire before registration
                    // are not observed.
                    suspendCancellableCoroutine { cont: CancellableContinuation<Boolean> ->
                        handler.element = cont
                        GlobalEventHandler.addHandler(true, cb)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                QLog.info(
                    "NetworkClient",
                    "[waitAccessTokenRefresh] timeout."
                )
                return@runBlocking false
            } finally {
                // The finally block runs after a result, a timeout or a cancellation, so the
                // handler is always unregistered and stops holding the continuation once this
                // method returns.
                handler.element = null
                GlobalEventHandler.removeHandler(cb)
            }
        }
    }

    /**
     * 在登录 SDK 初始化结束后执行 callback
     */
    @JvmStatic
    fun runAfterInitEnd(callback: () -> Unit) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[878].toInt() shr 6 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(callback, null, 18231)
            if (swordProxyResult.isSupported) {
                return
            }
        }

        // Execution is handed entirely to LoginCallbackHolder; when onInitEnd fires, and whether
        // it fires at once if initialization has already finished, depends on that holder.
        LoginCallbackHolder.addInitEndCallback(object : LoginCallbackHolder.InitEndCallback {
            override fun onInitEnd() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[883].toInt() shr 4 and 1) > 0) {
                    val swordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 18269)
                    if (swordProxyResult.isSupported) {
                        return
                    }
                }
                // hashCode() here belongs to the anonymous callback object, printed as unsigned
                // hex so separate registrations can be told apart in the log.
                MLog.i(
                    "UserHelper",
                    "InitEndCallback initEnd, " + "0x" + hashCode().toUInt().toString(16)
                )
                callback.invoke()
            }
        })
    }
    /* Sword-Protected Method */
    @JvmStatic
    fun preloadUserState() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[883].toInt() and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, null, 18265)
            if (swordProxyResult.isSupported) {
                return
            }
        }
    }

    //获取用户的type和uin
    @JvmStatic
    val authUser: AuthUser?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[882].toInt() shr 2 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18259)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as AuthUser
                }
            }
            // Returns null both when logged out and when openIdInfo is null, for example in a
            // child process. The elvis after let fires only in that second case, because the let
            // block itself evaluates to Unit, which is never null.
            if (!isLoggedIn) return null
            val authUser = AuthUser()
            val openIdInfo = openIdInfo
            openIdInfo?.let {
                // Same fallback to 1 as userAccountType, so type is never null for a returned
                // AuthUser.
                authUser.type = it.loginType ?: 1
                authUser.uin = it.musicId
            } ?: return null
            return authUser
        }

    @JvmStatic
    val isLoggedIn: Boolean
        /**
         * 是否为登录状态
         */
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[878].toInt() shr 7 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18232)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Boolean
                }
            }
            // Every login check in this object (uinLong, userAccountType, authUser, the refresh
            // methods, saveUserCache and handleUserStrongLogin) ultimately rests on this value.
            return LoginSdkHelper.isLogin()
        }

    @JvmStatic
    val isEdgeMode: Boolean
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[878].toInt() shr 5 and 1) > 0) {

                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18230)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Boolean
                }
            }
            // Edge mode here means only that EdgeUtils reports itself initialized.
            return EdgeUtils.isInitialized()
        }

    val savedLoginType: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[882].toInt() shr 4 and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 18261)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
            }
            // saveUserCache writes this value only while logged in, so after a logout it still
            // holds the type of the last logged-in session.
            return UserPreference.getInstance().lastLoginType
        }

    /* Sword-Protected Method */
    @JvmStatic
    fun isWeChatLogin(): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[880].toInt() shr 1 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, null, 18242)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // Built on userAccountType, so it is false when logged out (0). Logged in without a
        // loginType, the value defaults to 1, which counts as QQ login in isQqLogin and never as
        // this.
        return userAccountType == 2
    }

    /* Sword-Protected Method */
    @JvmStatic
    fun isQqLogin(): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[880].toInt() shr 2 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, null, 18243)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        return userAccountType == 1
    }

    /* Sword-Protected Method */
    fun saveUserCache() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[882].toInt() shr 3 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 18260)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        // The avatar is taken from the ad manager, given both the login state and whether the
        // login type is 2 or 3.
        val avatar =
            AdManagerProxy.getAdManager().getUserAvatarUrl(isLoggedIn, isQqOrWeChatLogin())
        // Logged-out users, and logged-in calls without OpenIdInfo, store an empty openId.
        val openId = if (isLoggedIn) {
            val openIdInfo = openIdInfo
            openIdInfo?.openId ?: ""
        } else {
            ""
        }
        var uin = uin
        if (uin == null) {
            uin = ""
        }
        // A uin shorter than two characters, such as the "0" placeholder, is stored as an empty
        // string, while userIdentifier still supplies a non-empty id from the session uid in that
        // case.
        val userInfo = CacheUser(
            openId,
            if (uin.length < 2) "" else uin,
            avatar,
            isVipUser,
            userIdentifier
        )
        // This encoding (Gson JSON, then Base64) is exactly what the cacheUser getter decodes.
        UserPreference.getInstance().lastLoginInfo =
            Base64.encodeToBase64String(Gson().toJson(userInfo))
        // The login type is persisted only while logged in, so a logout does not overwrite the
        // last known type.
        if (isLoggedIn) {
            UserPreference.getInstance().lastLoginType = loginType
        }
        // Runs after both preference writes, so it sees the values just saved.
        MusicApplication.updateReportInfo()
    }

    // 未强登录时刷新 token 并等待结果，loading 最多显示 10 秒
    fun handleUserStrongLogin(onSuccess: (() -> Unit)? = null, onFailure: (() -> Unit)? = null) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[879].toInt() shr 1 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf(onSuccess, onFailure),
                    this,
                    18234
                )
            if (swordProxyResult.isSupported) {
                return
            }
        }

        // Not logged in fails at once and already strong-logged-in succeeds at once; the dialog
        // and background refresh below are used only when logged in without strong login.
        val isLoggedIn = isLoggedIn
        if (!isLoggedIn) {
            onFailure?.invoke()
            return
        }
        if (isStrongLoggedIn()) {
            onSuccess?.invoke()
            return
        }
        MLog.i(
            "UserHelper",
            "handleUserStrongLogin start, thread:" + Thread.currentThread().name
        )
        // Used only to log how long the refresh took before its result was checked.
        val callTimestamp = SystemClock.elapsedRealtime()

        // Acts as a "handled" flag rather than a pure failure flag: whoever sets it first (the
        // dismiss listener or the refresh callback) runs its callback, and the other path then
        // does nothing, so at most one of onSuccess and onFailure runs.
        val isFailed = Ref.BooleanRef()
        val dialog = LoadingDialog<Unit>()
        dialog.setOnDialogDismissListener(object : OnDialogDismissListener {
            // Any dismissal that happens before the refresh callback has run counts as failure.
            // The 10-second timer below relies on this, and so does any other dismissal of the
            // dialog.
            override fun dismiss() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[883].toInt() shr 5 and 1) > 0) {
                    val swordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 18270)
                    if (swordProxyResult.isSupported) {
                        return
                    }
                }
                MLog.d("UserHelper", "handle failed? ${isFailed.element}")
                if (!isFailed.element) {
                    isFailed.element = true
                    onFailure?.invoke()
                }
            }
        })
        dialog.setMessage("刷新登录状态中...")
        MLog.i("UserHelper", "handleUserStrongLogin start, show loading")
        dialog.showInActivity()
        MLog.d("UserHelper", "refresh autoLoginToStrong")
        val refreshCallback = object : Runnable {
            override fun run() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[878].toInt() shr 2 and 1) > 0) {
                    val swordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 18227)
                    if (swordProxyResult.isSupported) {
                        return
                    }
                }
                // Judged afresh from isStrongLoggedIn() rather than from the event code, so a
                // success event still leads to onFailure if strong login is not set by this point.
                var isLoginSuccess = isStrongLoggedIn()
                MLog.d(
                    "UserHelper",
                    "[handleUserStrongLogin] login result $isLoginSuccess  cost time is ${SystemClock.elapsedRealtime() - callTimestamp}"
                )
                // For example, if the token event arrives after 12 seconds, the 10-second
                // dismissal has already set the flag and called onFailure, so this block is
                // skipped and only the dismiss below runs.
                if (!isFailed.element) {
                    isFailed.element = true
                    if (isLoginSuccess) {
                        onSuccess?.invoke()
                    } else {
                        onFailure?.invoke()
                    }
                }
                // Dismissing after the flag is set keeps the dismiss listener from adding an
                // onFailure call on a successful path.
                dialog.dismiss()
            }
        }
        AppScope.launchBG {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[885].toInt() and 1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, null, 18281)
                if (swordProxyResult.isSupported) {
                    return@launchBG
                }
            }
            // The strong-login request is sent before the wait begins, and only events that arrive
            // after the handler is registered are seen by waitAccessTokenRefresh.
            LoginSdkHelper.getLoginManager()?.autoLoginToStrong()

            // A false result (a failure code or the 15-second timeout) does nothing here; the
            // failure is then reported by the 10-second dismissal through the listener.
            if (waitAccessTokenRefresh()) {
                refreshCallback.run()
            }
        }

        // Schedules the 10-second cap on the loading dialog; because this is shorter than the
        // 15-second token wait, a slow refresh ends in onFailure through the dismiss listener.
        JobDispatcher.doOnBackgroundDelay({ dismissLoading(dialog) }, 10_000)
    }

    private fun dismissLoading(dialog: LoadingDialog<Unit>) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[883].toInt() shr 3 and 1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(dialog, null, 18268)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        // Dismissing fires the OnDialogDismissListener set in handleUserStrongLogin, which calls
        // onFailure unless the refresh callback has already handled the outcome.
        dialog.dismiss()
    }

    /** Call forms of the properties above, used by Kotlin callers as functions. */
    @JvmName("isLoggedInCall")
    fun isLoggedIn(): Boolean = isLoggedIn

    @JvmName("getUinCall")
    fun getUin(): String? = uin

    @JvmName("getUinLongCall")
    fun getUinLong(): Long = uinLong

    @JvmName("isVipUserCall")
    fun isVipUser(): Boolean = isVipUser

    @JvmName("isSuperVipUserCall")
    fun isSuperVipUser(): Boolean = isSuperVipUser

    @JvmName("isEdgeModeCall")
    fun isEdgeMode(): Boolean = isEdgeMode

    @JvmName("getVipInfoCall")
    fun getVipInfo(): VipInfo? = vipInfo

    @JvmName("getOpenIdInfoCall")
    fun getOpenIdInfo(): OpenIdInfo? = openIdInfo

    @JvmName("getLocalUserCall")
    fun getLocalUser(): ILocalUser? = localUser

    @JvmName("getCacheUserCall")
    fun getCacheUser(): CacheUser = cacheUser

    @JvmName("getUserIdentifierCall")
    fun getUserIdentifier(): String = userIdentifier

    @JvmName("getSavedLoginTypeCall")
    fun getSavedLoginType(): Int = savedLoginType

    /** Same as [isLoggedIn]. */
    @JvmStatic
    fun isLogin(): Boolean = isLoggedIn

    /** Passes the current login state to [callback]. */
    @JvmStatic
    fun checkLoginState(callback: (Boolean) -> Unit) = callback(isLoggedIn)

    /** Same as [isSuperVipUser]. */
    @JvmStatic
    fun isSuperVip(): Boolean = isSuperVipUser

    /** Same as [isVipUser]. */
    @JvmStatic
    fun isVip(): Boolean = isVipUser

    /** Same as [isWeChatLogin]. */
    @JvmStatic
    fun isWXLogin(): Boolean = isWeChatLogin()
}
