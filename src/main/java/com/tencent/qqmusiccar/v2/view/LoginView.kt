/*
 * Drives a QR-code login panel by observing the shared login-state LiveData, reacting only to
 * states tagged with this class's TAG, and switching between a QR-code group of views and a
 * logged-in user group. The init block runs last and does three things: it starts observing, it
 * either shows the QR panel or passes the saved local user to initHasLogged, and it registers for
 * third-party binding callbacks. Each QR request goes through registerLoginCallback, which resets
 * loginErrorCode and asks LoginSdkHelper for a code. Status changes for that request come back
 * through onLoginStateChanged. clear must be called when the owner goes away; it cancels jobs,
 * detaches the binding listener, may report a cancel, and drops the SDK callback.
 */
package com.tencent.qqmusiccar.v2.view

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zalleren.privacy.delegate.PrivacyInfoUtils
import com.tencent.qqmusic.componentframework.ILocalUser
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusiccar.v2.utils.qrcode.QQMusicCarQRCodeUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.login.LoginSdkHelper
import com.tencent.qqmusiccar.login.LoginSdkHelper.LoginState
import com.tencent.qqmusiccar.login.LoginSdkHelper.LoginStatus
import com.tencent.qqmusiccar.login.OnBindAccountListener
import com.tencent.qqmusiccar.login.OnBindingAccountInterface
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.view.IconListView
import com.tencent.qqmusiccommon.statistics.beacon.LoginReport
import com.tencent.qqmusiccommon.util.Util4Common
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both forceLogin and bindMode make init skip the saved user and open the QR panel directly;
 * bindMode also changes the authTitle text.
 */
class LoginView(
    val rootView: View,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val lifecycleOwner: LifecycleOwner,
    forceLogin: Boolean = false,
    private val bindMode: Boolean = false,
) : OnBindAccountListener {

    private var initJob: Job? = null
    /**
     * Holds the coroutine started by initHasLogged when binding is enabled; every QR-state display
     * method cancels it first, so a pending user update cannot redraw over the QR panel.
     */
    private var loadJob: Job? = null
    private val userViewModel: UserViewModel by lazy { UserViewModel() }

    /**
     * Read once at construction and may be null, in which case startBinding and stopBinding do
     * nothing.
     */
    private val bindingListener: OnBindingAccountInterface? =
        ThirdManagerProxy.getBindingAccountInterface()

    /**
     * Snapshot taken at construction, so a later change in bound state is not seen; it gates
     * listener add/remove and whether initHasLogged keeps its job in loadJob.
     */
    private val bindingEnabled: Boolean =
        (bindingListener?.isAccountBound() == true)

    private var loginType = 1

    //顶部标题
    private val title: AppCompatTextView by lazy { rootView.findViewById(R.id.title) }

    //顶部标题
    private val authTitle: AppCompatTextView by lazy { rootView.findViewById(R.id.auth_title) }

    private val scanResult: AppCompatTextView by lazy { rootView.findViewById(R.id.tv_scan_result) }

    //二维码扫描结果遮罩
    private val scanResultMask: AppCompatImageView by lazy { rootView.findViewById(R.id.iv_qr_code_mask) }

    //底部扫描提示
    private val bottomTips: AppCompatTextView by lazy { rootView.findViewById(R.id.tv_tips) }

    //加载提示
    private val loadStateLayout: LinearLayoutCompat by lazy {
        rootView.findViewById(
            R.id.ll_load_state
        )
    }

    //加载动画
    private val progress: ContentLoadingProgressBar by lazy { rootView.findViewById(R.id.progress) }

    //加载失败图标
    private val loadFail: AppCompatImageView by lazy { rootView.findViewById(R.id.iv_load_fail) }

    //加载提示消息
    private val loadStateTips: AppCompatTextView by lazy { rootView.findViewById(R.id.tv_load_state) }

    //二维码布局
    private val flCodeView by lazy { rootView.findViewById<FrameLayout>(R.id.fl_qr_code) }

    //二维码图像
    private val qrCodeView: AppCompatImageView by lazy { rootView.findViewById(R.id.iv_qr_code) }

    //二维码logo图标
    private val logoView: AppCompatImageView by lazy { rootView.findViewById(R.id.iv_qqmusic_logo) }

    //上次登录
    private val lastLogin: AppCompatTextView? by lazy { rootView.findViewById(R.id.last_login) }

    //用户头像
    private val userHead: AppCompatImageView by lazy { rootView.findViewById(R.id.iv_user_head) }

    //用户名称
    private val userName: AppCompatTextView by lazy { rootView.findViewById(R.id.tv_user_name) }

    //会员信息
    private val vipMsg: AppCompatTextView by lazy { rootView.findViewById(R.id.tv_vip_msg) }

    //退出登录
    private val logOffButton: AppCompatButton by lazy { rootView.findViewById(R.id.btn_logoff) }

    //会员图标信息
    private val vipLogoLayout: IconListView by lazy { rootView.findViewById(R.id.llIcon) }

    //头像背景
    private val userHeadBg: View? by lazy {
        // findViewById returns null when the id is absent from the layout, and the catch also maps
        // a lookup exception to null; setViewsVisibility tolerates the null.
        try {
            rootView.findViewById<View>(R.id.iv_headBorder)
        } catch (e: Exception) {
            null
        }
    }

    //二维码登陆时显示的view
    private val firstViews = mutableListOf(
        title, authTitle, lastLogin, flCodeView, loadStateLayout,
        bottomTips
    )

    //用户信息时显示的view
    private val secondViews = mutableListOf(
        userHead, userName, vipMsg, vipLogoLayout, logOffButton,
        userHeadBg
    )

    /**
     * The LiveData is shared, so states carrying another tag belong to other requests and are
     * ignored here.
     */
    private fun onLoginStateChanged(it: LoginState) {
        if (it.tag != TAG) {
            return
        }
        val loginType = loginType
        MLog.i(TAG, "observeLoginState it.loginStatus = $it mLoginType = $loginType")
        when (it.loginStatus) {
            LoginStatus.GETTING_QR_CODE -> {
                showQrMessage()
            }

            LoginStatus.GET_QR_CODE_SUCCESS -> {
                showQrCodeReady()
                setViewsVisibility(secondViews, false)
                // An empty code string skips rendering entirely; otherwise the bitmap, 100dp
                // square converted to pixels, is built on IO and only setImageBitmap switches back
                // to Main.
                it.qrCode.takeIf { str -> str.length > 0 }?.let { p: String ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        val bitmap = try {
                            QQMusicCarQRCodeUtils.generateQRCode(
                                p,
                                100.dpToPxInt()
                            )
                        } catch (e: Exception) {
                            MLog.e(TAG, "getLoginQRCode error " + e.message, e)
                            // A generation failure is logged and leaves whatever image the view
                            // already held.
                            null
                        }

                        if (bitmap != null) {
                            withContext(Dispatchers.Main) {
                                qrCodeView.setImageBitmap(bitmap)
                            }
                        } else {
                            MLog.i(TAG, "bitmap creat error")
                        }
                    }
                }
            }

            LoginStatus.GET_QR_CODE_FAIL -> {
                // Recording a non-noError code here stops clear from also reporting a cancel for
                // this session.
                loginErrorCode = it.errorCode
                LoginReport.reportQrCodeErr(
                    0,
                    it.errorCode, it.errorMsg
                )
                showQrMessage(true, "加载失败\n点击刷新")
            }

            LoginStatus.SCAN_QR_CODE -> {
                onQrScanned()
            }

            // Confirm and login timeouts are handled identically.
            LoginStatus.CONFIRM_TIME_OUT -> {
                onQrCodeExpired()
            }

            LoginStatus.LOGIN_TIME_OUT -> {
                onQrCodeExpired()
            }

            LoginStatus.IDLE -> {
                // IDLE only reopens the QR panel when nobody is logged in, so an idle signal does
                // not hide a logged-in user's info.
                if (!UserHelper.isLoggedIn()) {
                    showQrLoginView()
                }
            }

            LoginStatus.LOGIN_SUCCESS -> {
                UserHelper.getLocalUser()?.let { user ->
                    initHasLogged(user)
                } ?: run {
                    MLog.e(TAG, "observeLoginState user is null")
                }
            }
            else -> {}
        }
    }

    private fun initHasLogged(user: ILocalUser, forceRefresh: Boolean = false) {
        // With binding enabled, the previous loadJob is cancelled so only the latest user update
        // runs; without binding each call launches an untracked coroutine that the QR-state
        // methods cannot cancel.
        if (!bindingEnabled) {
            lifecycleScope.launch(Dispatchers.Main) {
                onUserChanged(user)
            }
        } else {
            loadJob?.cancel()
            loadJob = lifecycleScope.launch(Dispatchers.Main) {
                onUserChanged(user)
            }
        }
    }

    private var registered = false
    private var needReport = false

    /**
     * Passed to requestQrCodeLogin. On success it reports type 1 for a WeChat login and 2
     * otherwise, then reloads the local user; on failure it reports code -1, with an empty message
     * when msg is null.
     */
    private val loginCallback: (Boolean, String?) -> Unit = { success, msg ->
        if (success) {
            LoginReport.reportSuccess(if (!UserHelper.isWXLogin()) 2 else 1)
            onLoginSuccess(false)
        } else {
            LoginReport.reportFail(0, -1, msg ?: "")
        }
    }

    /**
     * needReport becomes true so that clear may report a cancel, and loginErrorCode is reset so
     * that an earlier failure does not suppress that report. It is reached from startLogin, both
     * retry click handlers and showQrLoginView.
     */
    private fun registerLoginCallback() {
        registered = true
        needReport = true
        loginErrorCode = LoginSdkHelper.LoginErrorCode.noError
        LoginReport.reportQrCodeStart(0)
        LoginSdkHelper.requestQrCodeLogin(loginCallback, TAG)
    }

    private fun observeLoginStatus() {
        // Observing with lifecycleOwner ties the observer to that owner, so LiveData removes it
        // when the owner is destroyed.
        LoginSdkHelper.getLoginStateLiveData()
            .observe(lifecycleOwner, Observer {
                onLoginStateChanged(it)
            })
    }

    private fun resetLogin() {
        // The QR panel is shown before logout; showQrLoginView itself may start a new code
        // request.
        showQrLoginView()
        initJob?.cancel()
        UserHelper.logout()
    }

    private fun onLoginSuccess(forceRefresh: Boolean) {
        UserHelper.getLocalUser()?.let { user ->
            MLog.i(TAG, "loginSuccess user uin = $user")
            initHasLogged(user, forceRefresh)
        } ?: run {
            MLog.e(TAG, "loginSuccess error user is null")
        }
    }

    private fun startBinding() {
        if (bindingListener != null && bindingEnabled) {
            bindingListener.addBindAccountListener(this)
        }
    }

    private fun onQrCodeExpired() {
        // The cause is chosen by checking the network at the moment of expiry. Both branches leave
        // loginErrorCode non-noError, so clear skips the cancel report, and both show the same
        // tap-to-refresh prompt.
        if (!NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {

            loginErrorCode = LoginSdkHelper.LoginErrorCode.noNetwork
            LoginReport
                .reportQrCodeErr(
                    0, LoginSdkHelper.LoginErrorCode.noNetwork,
                    "没有网络"
                )
        } else {
            loginErrorCode = LoginSdkHelper.LoginErrorCode.qrCodeExpired
            LoginReport.reportFail(
                0,
                LoginSdkHelper.LoginErrorCode.qrCodeExpired,
                "qrcode expired"
            )
        }
        showQrMessage(true, "二维码已过期\n点击刷新")
    }

    private fun showQrLoginView() {
        // Resets the panel to the placeholder background with no code image, spinner or tips,
        // hiding the user group.
        loadJob?.cancel()
        setViewsVisibility(secondViews, false)
        if (bindMode) {
            authTitle.text = "扫码授权"
        }
        flCodeView.setBackgroundResource(R.drawable.icon_login_default_code)
        title.visibility = View.VISIBLE
        flCodeView.visibility = View.VISIBLE
        qrCodeView.visibility = View.GONE
        logoView.visibility = View.GONE
        loadStateLayout.visibility = View.GONE
        scanResultMask?.visibility = View.GONE
        scanResult.visibility = View.GONE
        bottomTips.visibility = View.GONE
        if (PrivacyInfoUtils.instance.getModel() == "AC822X") {
            // Layout params are in pixels, so this sets a 2px top margin for that one model
            // string.
            flCodeView.layoutParams =
                (flCodeView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = 2
                }
        }
        // registerLoginCallback sits inside this let, so a new QR request is made only when the
        // last_login view exists in the layout.
        lastLogin?.let {
            // Saved type 2 shows QQ, 1 shows WeChat and 10 shows QQ Music; any other value hides
            // the hint.
            when (UserHelper.getSavedLoginType()) {
                2 -> {
                    it.visibility = View.VISIBLE
                    it.text = "上次使用QQ登录"
                    AppCompatResources.getDrawable(it.context, R.drawable.icon_qq)?.let { image ->
                        image.setBounds(0, 0, 9.dpToPxInt(), 9.dpToPxInt())
                        it.setCompoundDrawables(image, null, null, null)
                    }
                }

                1 -> {
                    it.visibility = View.VISIBLE
                    it.text = "上次使用微信登录"
                    AppCompatResources.getDrawable(it.context, R.drawable.icon_wx)?.let { image ->
                        image.setBounds(0, 0, 9.dpToPxInt(), 9.dpToPxInt())
                        it.setCompoundDrawables(image, null, null, null)
                    }
                }

                10 -> {
                    it.visibility = View.VISIBLE
                    it.text = "上次使用QQ音乐登录"
                    AppCompatResources.getDrawable(it.context, R.drawable.icon_login_qqmusic)?.let { image ->
                        image.setBounds(0, 0, 9.dpToPxInt(), 9.dpToPxInt())
                        it.setCompoundDrawables(image, null, null, null)
                    }
                }

                else -> {
                    it.visibility = View.GONE
                }
            }
            registerLoginCallback()
        }
    }

    private fun showQrMessage(isFail: Boolean = false, msg: String = "加载中") {
        // With isFail true the spinner is hidden, the fail icon is shown, and both loadStateLayout
        // and the whole rootView become tap-to-retry. With false both listeners are cleared, so
        // taps during loading do not fire another request.
        loadJob?.cancel()
        showLoadingState(isFail)
        scanResult.visibility = View.GONE
        scanResultMask.visibility = View.VISIBLE
        loadStateTips.text = msg
        if (isFail) {
            loadStateLayout.setOnClickListener {
                onQrCodeClick(it)
            }
            rootView.setOnClickListener {
                onRootClick(it)
            }
        } else {
            loadStateLayout.setOnClickListener(null)
            rootView.setOnClickListener(null)
        }
    }

    private fun onRootClick(it: View?) {
        // A tap anywhere on the failed panel starts a fresh QR request.
        registerLoginCallback()
    }

    private fun onQrCodeClick(it: View?) {
        registerLoginCallback()
    }


    override fun onBindSuccess() {
        // A successful bind is handled as a login success with forceRefresh set.
        onLoginSuccess(true)
    }

    override fun onBindError(msg: String) {
        showBindFailTips()
    }

    /**
     * Public entry that requests a new QR code.
     */
    fun startLogin() {
        registerLoginCallback()
    }

    fun showBindingTips() {
        // View changes must happen on the main thread. Callers off it are moved to Dispatchers.Main
        // through the lifecycle scope, which drops the update once that scope is cancelled.
        if (Util4Common.isMainThread()) {
            showQrMessage(false, "正在绑定第三方帐号")
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
                showQrMessage(false, "正在绑定第三方帐号")
            }
        }
    }

    private fun showBindFailTips() {
        if (Util4Common.isMainThread()) {
            showQrMessage(true, "绑定第三方账号失败")
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
                showQrMessage(true, "绑定第三方账号失败")
            }
        }
    }

    private fun showQrCodeReady() {
        // Reports each code that reaches the screen, and replaces the placeholder background with
        // the white one behind the rendered image.
        loadJob?.cancel()
        showQrCodeVisible()
        LoginReport.reportQrCode(0)
        scanResultMask.visibility = View.GONE
        scanResult.visibility = View.GONE
        flCodeView.setBackgroundResource(R.drawable.white_bg_12)
    }


    private fun showQrCodeVisible() {
        loadJob?.cancel()
        flCodeView.visibility = View.VISIBLE
        loadStateLayout.visibility = View.GONE
        bottomTips.visibility = View.VISIBLE
        qrCodeView.visibility = View.VISIBLE
    }

    private fun showLoadingState(isFail: Boolean) {
        // The progress spinner and the fail icon are mutually exclusive, chosen by isFail.
        loadJob?.cancel()
        flCodeView.visibility = View.VISIBLE
        loadStateLayout.visibility = View.VISIBLE
        bottomTips.visibility = View.VISIBLE
        progress.visibility = if (isFail) View.GONE else View.VISIBLE
        loadFail.visibility = if (isFail) View.VISIBLE else View.GONE
    }

    private fun onQrScanned() {
        // The scan overlay stays over the code until login completes or the code expires, and the
        // code frame stops responding to taps.
        showQrCodeVisible()
        scanResultMask.visibility = View.VISIBLE
        scanResult.visibility = View.VISIBLE
        scanResult.text = "扫码成功!\n请在微信/QQ中\n点击同意即可登录"
        flCodeView.setOnClickListener(null)
        LoginReport.reportScan(0)
    }

    fun clear() {
        MLog.i(TAG, "clear call")
        initJob?.cancel()
        loadJob?.cancel()
        stopBinding()
        // A cancel is reported only when a request was made, no failure code was recorded, and the
        // SDK holds no openId info.
        if (needReport
            && loginErrorCode == LoginSdkHelper.LoginErrorCode.noError
            && !OpenApiSDK.getLoginApi().hasOpenIdInfo()
        ) {
            LoginReport.reportCancel(0)
        }
        // The SDK request is cancelled by TAG and the callback is removed, so no result reaches
        // this view after clear.
        LoginSdkHelper.cancelLogin(TAG)
        LoginSdkHelper.removeLoginCallback(loginCallback)
    }

    /**
     * Null entries are skipped, which lets the lists hold optional views.
     */
    private fun setViewsVisibility(views: List<View?>, visible: Boolean) {
        views.forEach { view ->
            if (view == null) {
                return@forEach
            }
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun stopBinding() {
        if (bindingListener != null && bindingEnabled) {
            bindingListener.removeBindAccountListener(this)
        }
    }

    private fun onUserChanged(user: ILocalUser) {

    }

    companion object {
        private const val TAG = "LoginView"
    }

    /**
     * Records the most recent failure cause; noError means none was recorded, which is the
     * condition that lets clear report a cancel.
     */
    private var loginErrorCode: Int = LoginSdkHelper.LoginErrorCode.noError


    /**
     * Placed after every property so that loginCallback, the view lists and loginErrorCode are
     * initialized before init calls into them.
     */
    init {
        MLog.i(TAG, "[init] forceLogin: $forceLogin")
        observeLoginStatus()
        if (forceLogin || bindMode) {
            showQrLoginView()
        } else {
            // Without forceLogin or bindMode, a saved local user goes straight to the user view;
            // if none is saved, the QR panel is shown instead.
            UserHelper.getLocalUser()?.let { user ->
                initHasLogged(user, true)
            } ?: run {
                showQrLoginView()
            }
        }
        // Binding callbacks are attached last, and only when a binding interface exists and an
        // account was bound at construction.
        startBinding()
    }
}
