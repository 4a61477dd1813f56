/*
 * Sits between the login callback source and UserViewModel, forwarding login, logout, user-info
 * refresh and update events. When a third-party binding interface reports a bound account at
 * construction (isProxy), a login success is first checked with checkBindingStatus in a coroutine,
 * and is forwarded only when the binding holds and its uin matches the current user. Refresh and
 * update events that arrive before the login is confirmed are stored as one pending callback per
 * kind. notifyLoginInfoFromBindAccount replays them when onBindSuccess arrives, and reset drops
 * them on logout. The shared state is loginOkFlag, which decides whether events pass through or
 * are cached, and reLoginAllowed, which lets bindAccount be triggered once per instance.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.login.OnBindAccountListener
import com.tencent.qqmusiccar.login.OnBindingAccountInterface
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccommon.network.request.base.CommonParamsHelper
import com.tencent.qqmusiccommon.util.MLogEx
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The init block registers this object with LoginCallbackHolder and with the binding interface, so
 * constructing it is enough to start receiving both kinds of callbacks; nothing shown here removes
 * those registrations.
 */
class UserManagerListenerProxy(userViewModel: UserViewModel) :
    LoginCallbackHolder.UserManagerListener, OnBindAccountListener {

    companion object {
        private const val TAG = "UserManagerListenerProxy"
    }

    private val viewModel = userViewModel
    /**
     * May be null; every use is null-safe, so with no binding interface checkBindingStatus yields
     * null, which leaves loginOkFlag false.
     */
    private var bindingAccount: OnBindingAccountInterface? = ThirdManagerProxy.getBindingAccountInterface()
    /**
     * Set true after a verified login or onBindSuccess, and false on logout or a failed check;
     * while it is false and isProxy holds, refresh and update events are cached rather than
     * forwarded.
     */
    private val loginOkFlag = AtomicBoolean(false)
    /**
     * Evaluated once at construction, so a later change in binding state does not switch an
     * instance between the proxied and direct paths.
     */
    private val isProxy = bindingAccount?.isAccountBound() == true
    /**
     * Each pending slot holds at most one event; a second event of the same kind overwrites the
     * first, so only the latest is replayed.
     */
    private var pendingLoginOK: Triple<Boolean?, String, ((Boolean?, String) -> Unit)>? = null
    private var pendingRefreshUserinfo: Triple<Int, String, (Int, String) -> Unit>? = null
    private var pendingUpdate: Triple<Int, Int, (Int, Int) -> Unit>? = null
    /**
     * Kept so that a newer login check cancels the one still running before launching its own.
     */
    private var loginCheckJob: Job? = null
    private var recoverJob: Job? = null
    /**
     * Starts true and is cleared by the first limitReLoginFromBindAccount call; nothing in this
     * class sets it back.
     */
    private val reLoginAllowed = AtomicBoolean(true)

    init {
        MLogEx.getLoginFollowSystem().info(TAG, "init isProxy = $isProxy")
        LoginCallbackHolder.addUserListener(this)
        bindingAccount?.addBindAccountListener(this)
    }

    override fun onLogout() {
        val switches = SwordSwitches.switches2
        // When this switch bit is set and the proxy reports the call as supported, the method body
        // is skipped; the same guard opens every method and cached lambda below.
        if (switches != null && (switches[107].toInt() shr 6 and 1) > 0) {
            val result =  SwordProxy.proxyOneArg(
                null,
                this,
                12063
            )
            if (result.isSupported) {
                return
            }
        }
        MLogEx.getLoginFollowSystem().info(TAG, "onLogout")
        // Cleared before the view model is told, so in proxied mode any refresh or update that
        // arrives after logout is cached again instead of forwarded.
        loginOkFlag.getAndSet(false)
        viewModel.onLogout()
        // Dropping the pending events means a later bind success cannot replay data from the
        // session that just ended.
        reset()
    }

    private fun checkLoginOK(isLogin: Boolean?, from: String) {
        val switches = SwordSwitches.switches2
        if (switches != null && (switches[108].toInt() shr 6 and 1) > 0) {
            val result =  SwordProxy.proxyMoreArgs(
                arrayOf(isLogin, from),
                this,
                12071
            )
            if (result.isSupported) {
                return
            }
        }
        // Only an explicit false triggers logout; a null answer falls through to the full status
        // check.
        if (bindingAccount?.isBound() == false) {
            onLogout()
            return
        }
        // Cancelling the earlier job keeps two overlapping login callbacks from both reaching the
        // view model.
        loginCheckJob?.cancel()
        loginCheckJob = viewModel.viewModelScope.launch {
            val switches = SwordSwitches.switches2
            if (switches != null && (switches[82].toInt() shr 3 and 1) > 0) {
                val result =  SwordProxy.proxyOneArg(
                    null,
                    this@UserManagerListenerProxy,
                    11860
                )
                if (result.isSupported) {
                    return@launch
                }
            }
            // The pair's first value says whether the binding check passed, and its second is
            // compared with the current uin below.
            val result: Pair<Boolean, String>? = bindingAccount?.checkBindingStatus()
            // A null result counts as false, so a missing binding interface sends the login into
            // the pending path.
            loginOkFlag.getAndSet(result?.first == true)
            if (loginOkFlag.get()) {
                // 登录成功后需要确认当前绑定的账号
                if (UserHelper.isSameUser(result?.second, UserHelper.getUin())) {
                    MLogEx.getLoginFollowSystem().info(TAG, "onloginOK call when is query result is bind")

                    // The view model is told first, then the binding interface gets onBindSuccess,
                    // which may call back into onBindSuccess here and replay any pending events.
                    viewModel.onloginOK(isLogin, from)
                    bindingAccount?.onBindSuccess()
                } else {
                    // 绑定的不是同个账号，拒绝此次登录
                    onLogout()
                    // The login is refused with a logout, and a one-time re-login through
                    // bindAccount is requested.
                    limitReLoginFromBindAccount("onloginOK but not same account")
                }
            } else {
                MLogEx.getLoginFollowSystem().info(TAG, "onloginOK add to cache")
                // Common request parameters are refreshed even though the login is being held
                // back.
                CommonParamsHelper.refreshUserParams()

                bindingAccount?.isBindingInProgress()
                // 还在绑定中
                pendingLoginOK = Triple(isLogin, from) { loginCancel, msg ->
                    val switches = SwordSwitches.switches2
                    if (switches != null && (switches[91].toInt() shr 5 and 1) > 0) {
                        val result =  SwordProxy.proxyMoreArgs(
                            arrayOf(
                                loginCancel,
                                msg
                            ),
                            this@UserManagerListenerProxy,
                            11934
                        )
                        if (result.isSupported) {
                            return@Triple
                        }
                    }
                    viewModel.onloginOK(loginCancel, msg)
                }
            }
        }
    }

    /**
     * Clears only the pending slots; loginOkFlag and reLoginAllowed are left as they are.
     */
    private fun reset() {
        val switches = SwordSwitches.switches2
        if (switches != null && (switches[107].toInt() shr 7 and 1) > 0) {
            val result =  SwordProxy.proxyOneArg(
                null,
                this,
                12064
            )
            if (result.isSupported) {
                return
            }
        }
        MLogEx.getLoginFollowSystem().info(TAG, "reset")
        pendingLoginOK = null
        pendingRefreshUserinfo = null
        pendingUpdate = null
    }

    override fun onUpdate(cmd: Int, pcs: Int) {
        val switches = SwordSwitches.switches2
        if (switches != null && (switches[108].toInt() shr 2 and 1) > 0) {
            val result =  SwordProxy.proxyMoreArgs(
                arrayOf(cmd, pcs),
                this,
                12067
            )
            if (result.isSupported) {
                return
            }
        }
        // Example: isProxy true and loginOkFlag false, so onUpdate(cmd, pcs) is stored; a later
        // onBindSuccess sets the flag and replays viewModel.onUpdate(cmd, pcs).
        if (isProxy && !loginOkFlag.get()) {
            MLogEx.getLoginFollowSystem().info(TAG, "onUpdate add to cache")
            pendingUpdate = Triple(cmd, pcs) { cmdOne, pcsOne ->
                val switches = SwordSwitches.switches2
                if (switches != null && (switches[107].toInt() shr 1 and 1) > 0) {
                    val result =  SwordProxy.proxyMoreArgs(
                        arrayOf(
                            cmdOne,
                            pcsOne
                        ),
                        this@UserManagerListenerProxy,
                        12058
                    )
                    if (result.isSupported) {
                        return@Triple
                    }
                }
                viewModel.onUpdate(cmdOne, pcsOne)
            }
        } else {
            MLogEx.getLoginFollowSystem().info("UserManagerListenerProxy", "onUpdate")
            // On the direct path the binding is refreshed before the view model is notified, in
            // the same order the replay path uses.
            bindingAccount?.refreshBinding()
            viewModel.onUpdate(cmd, pcs)
        }
    }

    override fun onRefreshUserinfo(code: Int, msg: String) {
        val switches = SwordSwitches.switches2
        if (switches != null && (switches[108].toInt() shr 1 and 1) > 0) {
            val result =  SwordProxy.proxyMoreArgs(
                arrayOf(
                    code,
                    msg
                ),
                this,
                12066
            )
            if (result.isSupported) {
                return
            }
        }
        // Same gating as onUpdate: while a proxied login is unconfirmed, only the latest refresh
        // result is kept for replay.
        if (isProxy && !loginOkFlag.get()) {
            MLogEx.getLoginFollowSystem().info("UserManagerListenerProxy", "onRefreshUserinfo add to cache")
            pendingRefreshUserinfo = Triple(code, msg) { codeOne: Int, msgOne: String ->
                val switches = SwordSwitches.switches2
                if (switches != null && (switches[115].toInt() shr 5 and 1) > 0) {
                    val result =  SwordProxy.proxyMoreArgs(
                        arrayOf(
                            codeOne,
                            msgOne
                        ),
                        this@UserManagerListenerProxy,
                        12126
                    )
                    if (result.isSupported) {
                        return@Triple
                    }
                }
                viewModel.onRefreshUserinfo(codeOne, msgOne)
            }
        } else {
            MLogEx.getLoginFollowSystem().info("UserManagerListenerProxy", "onRefreshUserinfo")
            bindingAccount?.refreshBinding()
            viewModel.onRefreshUserinfo(code, msg)
        }
    }

    override fun onBindSuccess() {
        val switches = SwordSwitches.switches2
        if (switches != null && (switches[109].toInt() and 1) > 0) {
            val result =  SwordProxy.proxyOneArg(
                null,
                this,
                12073
            )
            if (result.isSupported) {
                return
            }
        }
        MLogEx.getLoginFollowSystem().info(TAG, "onBindSuccess")
        // The flag is set before the replay, so events arriving afterward pass straight through
        // instead of being cached again.
        loginOkFlag.getAndSet(true)
        notifyLoginInfoFromBindAccount()
    }

    override fun onBindError(msg: String) {
        val switches = SwordSwitches.switches2
        if (switches != null && (switches[109].toInt() shr 1 and 1) > 0) {
            val result =  SwordProxy.proxyOneArg(
                msg,
                this,
                12074
            )
            if (result.isSupported) {
                return
            }
        }
        MLogEx.getLoginFollowSystem().info(TAG, "onBindFail msg = $msg")

        // Logs out through UserHelper and then runs the local logout path, which also clears the
        // pending events.
        UserHelper.logout()
        onLogout()
    }

    private fun notifyLoginInfoFromBindAccount() {
        val switches = SwordSwitches.switches2
        if (switches != null && (switches[108].toInt() and 1) > 0) {
            val result =  SwordProxy.proxyOneArg(
                null,
                this,
                12065
            )
            if (result.isSupported) {
                return
            }
        }
        MLogEx.getLoginFollowSystem().info(TAG, "notifyLoginInfoFromBindAccount")
        // Replays in a fixed order: login first, then user info, then update; each slot is cleared
        // after it runs, and an empty slot is logged as a warning.
        pendingLoginOK?.let {
            it.third.invoke(it.first, it.second)
            pendingLoginOK = null
        } ?: MLogEx.getLoginFollowSystem().warn(
            TAG,
            "notifyLoginInfoFromBindAccount onLoginOK is null"
        )
        pendingRefreshUserinfo?.let {
            // refreshBinding runs before each replayed refresh or update, matching the direct path
            // in onRefreshUserinfo and onUpdate.
            bindingAccount?.refreshBinding()
            it.third.invoke(it.first, it.second)
            pendingRefreshUserinfo = null
        } ?: MLogEx.getLoginFollowSystem().warn(
            TAG,
            "notifyLoginInfoFromBindAccount onRefreshUserinfo is null"
        )
        pendingUpdate?.let {
            bindingAccount?.refreshBinding()
            it.third.invoke(it.first, it.second)
            pendingUpdate = null
        } ?: MLogEx.getLoginFollowSystem().warn(
            TAG,
            "notifyLoginInfoFromBindAccount onUpdate is null"
        )
    }

    override fun onloginFail(code: Int, msg: String, from: String) {
        val switches = SwordSwitches.switches2
        if (switches != null && (switches[108].toInt() shr 3 and 1) > 0) {
            val result =  SwordProxy.proxyMoreArgs(
                arrayOf(
                    code,
                    msg,
                    from
                ),
                this,
                12068
            )
            if (result.isSupported) {
                return
            }
        }
        MLogEx.getLoginFollowSystem().info(TAG, "onloginFail ret = $code, msg = $msg, from = $from")
        // The failure is forwarded in both modes, and afterwards the message is checked for a key
        // error.
        viewModel.onloginFail(code, msg, from)
        restoreAccountOnKeyError(msg)
    }

    private fun restoreAccountOnKeyError(msg: String) {
        val switches = SwordSwitches.switches2
        if (switches != null && (switches[108].toInt() shr 4 and 1) > 0) {
            val result =  SwordProxy.proxyOneArg(
                msg,
                this,
                12069
            )
            if (result.isSupported) {
                return
            }
        }
        // Acts only in proxied mode and only when the message contains this substring; any other
        // failure leaves the binding alone.
        if (isProxy && msg.contains("refreshMusicKeyError")) {
            limitReLoginFromBindAccount("restoreQQMusicAccountIfNeed")
        }
    }

    override fun onloginOK(result: Boolean?, from: String) {
        val switches = SwordSwitches.switches2
        if (switches != null && (switches[108].toInt() shr 5 and 1) > 0) {
            val result2 =  SwordProxy.proxyMoreArgs(
                arrayOf(
                    result,
                    from
                ),
                this,
                12070
            )
            if (result2.isSupported) {
                return
            }
        }
        // In proxied mode the login goes through the asynchronous binding check; otherwise it
        // reaches the view model at once.
        if (isProxy) {
            checkLoginOK(result, from)
        } else {
            MLogEx.getLoginFollowSystem().info(TAG, "onloginOK")
            viewModel.onloginOK(result, from)
        }
    }

    /**
     * If the binding check passes but UserHelper reports no login, a one-time re-login through the
     * bound account is requested; a null status ends the job with nothing done.
     */
    fun recoverWeakLoginStatus() {
        val switches = SwordSwitches.switches2
        if (switches != null && (switches[109].toInt() shr 2 and 1) > 0) {
            val result =  SwordProxy.proxyOneArg(
                null,
                this,
                12075
            )
            if (result.isSupported) {
                return
            }
        }
        // Cancelling the previous job keeps repeated calls from running overlapping status checks.
        recoverJob?.cancel()
        recoverJob = viewModel.viewModelScope.launch {
            val switches = SwordSwitches.switches2
            if (switches != null && (switches[82].toInt() shr 6 and 1) > 0) {
                val result =  SwordProxy.proxyOneArg(
                    null,
                    this@UserManagerListenerProxy,
                    11863
                )
                if (result.isSupported) {
                    return@launch
                }
            }
            val result = bindingAccount?.checkBindingStatus() ?: return@launch
            if (result.first) {
                if (!UserHelper.isLoggedIn()) {
                    MLogEx.getLoginFollowSystem().info(TAG, "onRecoverWeakLoginStatus is not login")
                    limitReLoginFromBindAccount("onRecoverWeakLoginStatus")
                }
            } else {
                MLogEx.getLoginFollowSystem().info(TAG, "onRecoverWeakLoginStatus query bind state error")
            }
        }
    }

    private fun limitReLoginFromBindAccount(from: String) {
        val switches = SwordSwitches.switches2
        if (switches != null && (switches[108].toInt() shr 7 and 1) > 0) {
            val result =  SwordProxy.proxyOneArg(
                from,
                this,
                12072
            )
            if (result.isSupported) {
                return
            }
        }
        // 只允许触发一次重新登录
        if (reLoginAllowed.getAndSet(false)) {
            MLogEx.getLoginFollowSystem().info(TAG, "limitReLoginFromBindAccount from = $from")
            bindingAccount?.bindAccount(from)
        }
    }
}
