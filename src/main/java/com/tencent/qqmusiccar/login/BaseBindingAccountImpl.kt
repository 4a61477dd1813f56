/*
 * Links an external account, supplied by subclasses through getBindingAccountInfo, to a QQ Music
 * login by running bind, unbind, query and token-exchange calls through
 * BindingAccountRepositoryImpl on GlobalScope coroutines. Each of the three operations keeps its
 * own Job field, and starting one cancels the earlier run of the same kind, so the latest request
 * of that kind replaces any older one still running. Bind results go out to registered
 * OnBindAccountListener instances. A restored login is announced to
 * OnThirdAccountLoginStateListener instances only when bindAccount is called with the notify
 * source. Unbinding calls the server first and, on success, logs the user out and calls
 * clearBinding on the main dispatcher.
 */
package com.tencent.qqmusiccar.login

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccommon.util.MLogEx
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses supply the external account through getBindingAccountInfo, and every server flow
 * below starts by calling it.
 */
internal abstract class BaseBindingAccountImpl : OnBindingAccountInterface {

    /**
     * Job of the latest bind run started by isBindingInProgress; cancelled and replaced on each
     * new call.
     */
    private var bindJob: Job? = null

    /**
     * Job of the latest unbind run started by unbindBindingAccount; cancelled and replaced on each
     * new call.
     */
    private var unbindJob: Job? = null

    /**
     * Job of the latest login-restore run started by bindAccount; cancelled and replaced on each
     * new call.
     */
    private var loginJob: Job? = null

    /**
     * Created with this object and used by every server call below.
     */
    private val bindingAccountRepository = BindingAccountRepositoryImpl()

    /**
     * 绑定账号回调列表
     */
    private val mOnBindAccountListenerList: CopyOnWriteArrayList<OnBindAccountListener> =
        CopyOnWriteArrayList()

    /**
     * 第三方登录态回调列表
     */
    private val mThirdAccountLoginStateListener = CopyOnWriteArrayList<OnThirdAccountLoginStateListener>()

    /**
     * bindAccount reads a false first value together with an active login as "account unchanged"
     * and stops there, so the flag decides whether a restore is attempted.
     */
    abstract override suspend fun getBindingAccountInfo(): Pair<Boolean, BindingAccountInformation>

    /**
     * 绑定账号，账号登录成功回调
     */
    override fun onBindSuccess() {
        MLogEx.getLoginFollowSystem().info(
            TAG, "onBindSuccess " +
                "mOnBindAccountListenerList.size = ${mOnBindAccountListenerList.size}"
        )
        // Iterating a CopyOnWriteArrayList walks a snapshot, so a listener may remove itself
        // inside the callback without breaking the loop. When reached from isBindingInProgress,
        // this runs on a background thread.
        mOnBindAccountListenerList.forEach { it.onBindSuccess() }
    }

    /**
     * 绑定账号，账号登录失败回调
     */
    override fun onBindError(msg: String) {
        MLogEx.getLoginFollowSystem().info(
            TAG,
            "onBindFail mOnBindAccountListenerList.size = ${mOnBindAccountListenerList.size}"
        )
        // msg is the errMsg from the failed bind response and is passed to every listener
        // unchanged.
        mOnBindAccountListenerList.forEach { it.onBindError(msg) }
    }

    /**
     * 注册绑定账号回调
     */
    override fun addBindAccountListener(listener: OnBindAccountListener) {
        // The contains check keeps a listener from being stored twice, so each registered listener
        // is called once per event.
        if (!mOnBindAccountListenerList.contains(listener)) {
            mOnBindAccountListenerList.add(listener)
        }
    }

    /**
     * 注销绑定账号回调
     */
    override fun removeBindAccountListener(listener: OnBindAccountListener) {
        if (mOnBindAccountListenerList.contains(listener)) {
            mOnBindAccountListenerList.remove(listener)
        }
    }

    /**
     * 注册第三方登录态回调
     */
    override fun addLoginStateListener(listener: OnThirdAccountLoginStateListener) {
        if (!mThirdAccountLoginStateListener.contains(listener)) {
            mThirdAccountLoginStateListener.add(listener)
        }
    }

    /**
     * 注销第三方登录态回调
     */
    override fun removeLoginStateListener(listener: OnThirdAccountLoginStateListener) {
        if (mThirdAccountLoginStateListener.contains(listener)) {
            mThirdAccountLoginStateListener.remove(listener)
        }
    }

    /**
     * 处理 type 进行绑定或解绑
     */
    override fun setBindingToken(type: String) {
        // Logged at warn level, so every incoming type is recorded, including unknown ones.
        MLogEx.getLoginFollowSystem().warn(TAG, "handleBindDeeplink type = $type")
        // A type other than BIND_ACTION or UNBIND_ACTION matches no branch and does nothing beyond
        // the log line. For example, "bind" takes the first branch and "Bind" takes none.
        when (type) {
            BIND_ACTION -> {
                // When logged in, isBindingInProgress starts the asynchronous bind and its return
                // value is ignored. Otherwise only the login dialog is shown, and no bind starts
                // from this call.
                if (UserHelper.isLoggedIn()) {
                    // 开始绑定
                    isBindingInProgress()
                } else {
                    // 引导用户登录QQ音乐
                    LoginDialog().showInActivity()
                }
            }
            // With a null callback, the outcome shows only as a logout on success or a toast on
            // failure.
            UNBIND_ACTION -> {
                // 取消绑定
                unbindBindingAccount(null)
            }
        }
    }

    /**
     * 校验是否已经绑定QQ音乐
     */
    override fun isBindingValid(): Boolean {
        val hasBindingAccount = isBound()
        val isBindingAccountBindQQMusic = isAccountBound()
        return isBindingAccountBindQQMusic && !hasBindingAccount
    }

    /**
     * 向服务器查询 binding account 是否已经绑定了 QQ 音乐，返回是否绑定以及绑定的 musicId
     */
    override suspend fun checkBindingStatus(): Pair<Boolean, String> {
        // Runs on the IO dispatcher. The result is (true, musicID) only when the query succeeds,
        // and every other path yields (false, "").
        return withContext(Dispatchers.IO) {
            val fetchBindingAccount = getBindingAccountInfo().second
            if (fetchBindingAccount == null) {
                MLogEx.getLoginFollowSystem().error(
                    TAG,
                    "isBindingAccountBindQQMusic fetchBindingAccount is null"
                )
                return@withContext Pair(false, "")
            }
            val queryBindAccountRsp = bindingAccountRepository.queryBindAccount(fetchBindingAccount)
            if (queryBindAccountRsp.isSuccess()) {
                MLogEx.getLoginFollowSystem().info(
                    TAG,
                    "isBindingAccountBindQQMusic success musicId = ${queryBindAccountRsp.musicID}"
                )
                return@withContext Pair(true, queryBindAccountRsp.musicID)
            } else {
                MLogEx.getLoginFollowSystem().info(
                    TAG, "isBindingAccountBindQQMusic errMsg = ${queryBindAccountRsp.errMsg}, " +
                        "code = ${queryBindAccountRsp.customCode}"
                )
                return@withContext Pair(false, "")
            }
        }
    }

    /**
     * 取消绑定，先去服务器取消绑定，再去调用子类实现的取消绑定
     */
    override fun unbindBindingAccount(callback: OnUnbindCallback?) {
        // Cancelling before relaunching lets a repeated call replace an unbind still in progress.
        // Cancellation takes effect at the old job's next suspension point.
        unbindJob?.cancel()
        unbindJob = GlobalScope.launch(Dispatchers.IO) {
            // 1. 获取 binding account 信息
            val fetchBindingAccount = getBindingAccountInfo().second
            if (fetchBindingAccount == null) {
                MLogEx.getLoginFollowSystem().info(
                    TAG,
                    "unbindBindingAccount error because can not fetch binding account"
                )
                // With no account, neither callback method runs and no toast is shown.
                return@launch
            }
            // 2. 取消绑定
            val unbindRsp = bindingAccountRepository.unbindAccount(fetchBindingAccount)
            // The result is handled on the main dispatcher, so the callbacks, logout, clearBinding
            // and the toast all run on the main thread.
            withContext(Dispatchers.Main) {
                if (unbindRsp.isSuccess()) {
                    MLogEx.getLoginFollowSystem().info(TAG, "unbindBindingAccount success")
                    // The callback is notified before logout and clearBinding run, so it still
                    // sees the state from before the unbind.
                    callback?.onUnbindSuccess()
                    // 绑定状态失效
                    UserHelper.logout()
                    clearBinding()
                } else {
                    callback?.onUnbindFail()
                    // isNetError selects which toast key is shown.
                    showUnbindToast(unbindRsp.isNetError())
                    MLogEx.getLoginFollowSystem().info(
                        TAG,
                        "unbindBindingAccount fail errMsg = ${unbindRsp.errMsg}, " +
                            "code = ${unbindRsp.customCode}"
                    )
                }
            }
        }
    }

    /**
     * 将当前 binding account 绑定到 QQ 音乐账号
     */
    override fun isBindingInProgress(): Boolean {
        MLogEx.getLoginFollowSystem().info(
            TAG, "bindQQMusicAccount"
        )
        bindJob?.cancel()
        // Launched without a dispatcher, so GlobalScope runs this on Dispatchers.Default, and both
        // listener paths are called from that thread.
        bindJob = GlobalScope.launch {
            val fetchBindingAccount = getBindingAccountInfo().second
            if (fetchBindingAccount == null) {
                MLogEx.getLoginFollowSystem().error(
                    TAG, "bindQQMusicAccount bindAccount is null"
                )
                return@launch
            }
            val bindAccountRsp = bindingAccountRepository.bindAccount(fetchBindingAccount)
            if (bindAccountRsp.isSuccess()) {
                MLogEx.getLoginFollowSystem().info(
                    TAG, "bindQQMusicAccount success"
                )
                // Listeners are notified before startBinding is called.
                onBindSuccess()
                startBinding()
            } else {
                MLogEx.getLoginFollowSystem().info(
                    TAG, "bindQQMusicAccount fail errMsg = ${bindAccountRsp.errMsg}," +
                        " errorCode = ${bindAccountRsp.customCode}"
                )
                onBindError(bindAccountRsp.errMsg)
            }
        }
        // Returns at once, before the launched job finishes, so the bind result reaches callers
        // only through the listeners.
        return false
    }

    /**
     * 通过绑定账号的基础信息登录QQ音乐
     * @param from 调用来源，为 notifyBindingAccountLoginStateChange 且登录态有效时进行登录态回调
     */
    override fun bindAccount(from: String) {
        loginJob?.cancel()
        loginJob = GlobalScope.launch {
            // Example: first=false while logged in returns early without a server query.
            // first=true goes on to the query even when a user is logged in.
            val pairBindingAccount = getBindingAccountInfo()
            // 1. 非首次登录且账号未变且已经登录账号，那么忽略此时请求
            val isSameAccount = !pairBindingAccount.first && UserHelper.isLoggedIn()
            if (isSameAccount) {
                MLogEx.getLoginFollowSystem().info(
                    TAG, "ignore loginQQMusicAccount because account is not change"
                )
                return@launch
            }
            // 2. 获取 binding account 信息
            val bindingAccountInformation = pairBindingAccount.second
            if (bindingAccountInformation == null) {
                MLogEx.getLoginFollowSystem().error(
                    TAG, "login error because bindingAccountInformation is null"
                )
                return@launch
            }
            // 3. 查询绑定 QQ 音乐是否完成
            val queryBindAccountRsp = bindingAccountRepository.queryBindAccount(bindingAccountInformation)
            MLogEx.getLoginFollowSystem().info(
                TAG, "loginQQMusicAccount " +
                    "from = $from, code = ${queryBindAccountRsp.customCode}, " +
                    "errMsg = ${queryBindAccountRsp.errMsg}, musicID = ${queryBindAccountRsp.musicID}"
            )
            // 4. 重要，还原 QQ 音乐登录态
            // 查询失败 -> 账号还未绑定
            var changeLoginState = false
            // If the query fails, changeLoginState stays false, so no login-state dispatch
            // happens.
            if (queryBindAccountRsp.isSuccess()) {
                // 已经登录了绑定的同一账号
                if (UserHelper.isLoggedIn() && UserHelper.uin == queryBindAccountRsp.musicID) {
                    MLogEx.getLoginFollowSystem().info(
                        TAG, "loginQQMusicAccount is already login"
                    )
                    changeLoginState = true
                } else {
                    // 换取 Key，尝试恢复登录态
                    changeLoginState = restoreLoginThroughBindingAccount(bindingAccountInformation)
                }
            }

            // 5. 判断是否要发送登录态改变回调
            if (from == NOTIFY_BINDING_ACCOUNT_LOGIN_STATE_CHANGE && changeLoginState) {
                // Dispatches only for the notify source with a successful restore or an
                // already-matching login. Calls from any other source never notify the third-party
                // listeners.
                dispatchLoginStateChanged()
            }
        }
    }

    /**
     * 通过绑定账号换取 QQ 音乐登录凭证并恢复登录态，绑定信息失效时提示并解绑
     */
    private suspend fun restoreLoginThroughBindingAccount(
        bindingAccountInformation: BindingAccountInformation
    ): Boolean {
        // Exchanges the binding account for an encrypted QQ Music credential string.
        val transferMusicTokenRsp = bindingAccountRepository.transferMusicToken(bindingAccountInformation)
        MLogEx.getLoginFollowSystem().info(
            TAG,
            "restoringLoginThroughBindingAccount transferMusicTokenRsp = $transferMusicTokenRsp"
        )
        // Token success alone is not enough: an empty encryptString is never passed to the SDK,
        // and the method returns false for it.
        if (transferMusicTokenRsp.isSuccess() && transferMusicTokenRsp.encryptString.isNotEmpty()) {
            // Hands the encrypted string to the SDK login API as a QRCode auth.
            OpenApiSDK.getLoginApi().bindAuth(
                AuthType.QRCode,
                transferMusicTokenRsp.encryptString
            )
        } else if (transferMusicTokenRsp.customCode == 10008) {
            // 弹 toast 提示登陆失败，并进行解绑操作
            withContext(Dispatchers.Main) {
                // The toast shows the server errMsg and is shown on the main dispatcher, because
                // this function runs on the loginJob coroutine.
                ToastBuilder.showWarning("登录失败(${transferMusicTokenRsp.errMsg})")
            }
            // unbindBindingAccount launches its own job and returns immediately, so this method
            // returns false without waiting for the unbind to finish.
            unbindBindingAccount(null)
        }
        // Repeats the earlier condition. Any failure code other than 10008 returns false with no
        // toast and no unbind.
        return transferMusicTokenRsp.isSuccess() && transferMusicTokenRsp.encryptString.isNotEmpty()
    }

    /**
     * 通知第三方登录态变化
     */
    private fun dispatchLoginStateChanged() {
        // Runs on the bindAccount coroutine's thread over a snapshot of the listener list.
        mThirdAccountLoginStateListener.forEach {
            it.onThirdAccountLogin()
        }
    }

    private fun showUnbindToast(isNetError: Boolean) {
        if (isNetError) {
            // Both branches pass a string key to ToastBuilder rather than display text.
            ToastBuilder.showLongKeySuccessArgs("UNBIND_ACCOUNT_NET_ERR")
        } else {
            ToastBuilder.showLongKeySuccessArgs("UNBIND_ACCOUNT_FAIL")
        }
    }

    companion object {

        /**
         * Log tag shared by every log call in this class.
         */
        private const val TAG = "BaseBindingAccountImpl"

        /**
         * 绑定回调源头通知
         */
        private const val NOTIFY_BINDING_ACCOUNT_LOGIN_STATE_CHANGE = "notifyBindingAccountLoginStateChange"

        /**
         * Values matched by setBindingToken. Any other string is ignored there.
         */
        const val BIND_ACTION = "bind"

        const val UNBIND_ACTION = "unbind"
    }
}
