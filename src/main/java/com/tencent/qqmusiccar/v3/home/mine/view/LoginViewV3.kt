/*
 * Drives a QR-code login panel and listens for third-party account binding results. `onShow` runs
 * `init` once, which resets the views, registers the bind listener and registers the skin
 * observer. Each call to `onShow` then runs `loadQrCode`. That method stamps a new request id,
 * asks `LoginSdkHelper` for a code and starts a single LiveData observer. The observer hands only
 * states carrying the current id to `onLoginStateChanged`, which switches the panel between
 * loading, code, scanned, expired and failed views. The shared `qrCodeShowing` flag keeps
 * default-image loads and skin refreshes from covering a drawn QR bitmap. `clear` cancels jobs,
 * unregisters listeners, may report a cancelled login and cancels the pending code request.
 */
package com.tencent.qqmusiccar.v3.home.mine.view

import androidx.core.content.ContextCompat
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.distinctUntilChanged
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.QRCodeUtil
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.login.LoginSdkHelper
import com.tencent.qqmusiccar.login.OnBindAccountListener
import com.tencent.qqmusiccar.login.OnUnbindCallback
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.statistics.beacon.LoginReport
import com.tencent.qqmusiccommon.util.Util4Common
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.graphics.drawable.Drawable

// 登录相关view + 绑定第三方帐号
class LoginViewV3 (val rootView: View,
                   private val lifecycleScope: CoroutineScope,
                   private val lifecycleOwner: LifecycleOwner
) : OnBindAccountListener, SkinObserver {

    companion object {}

    /**
     * Holds the coroutine started by `logoffWithUnbindStatus`. It is cancelled by `logoff`, by a
     * successful unbind and by `clear`.
     */
    private var logoffJob: Job? = null

    private var qrLoginJob: Job? = null
    /**
     * True only from `showQrCode` until the next `showDefaultCode` or any non-success login state.
     * The Glide listener in `showDefaultCode` and `updateSkin` read it to avoid replacing the
     * bitmap.
     */
    private var qrCodeShowing = false
    //是否开启对登录二维码状态的监控
    private var isObservingLoginState = false

    /**
     * Makes `init` run only on the first `onShow`. Later shows only request a new code.
     */
    private var hasShown = false
    private val bindingAccountInterface = ThirdManagerProxy.getBindingAccountInterface()

    /**
     * Read once at construction. When false, `bindAccount` and `unbindAccount` do nothing even if
     * the interface exists.
     */
    private val bindingEnabled = bindingAccountInterface?.isAccountBound() ?: false


    //登录方式
    private var loginType = 1
    // 展示二维码的ui
    private val qrCodeViewLazy = lazy { rootView.findViewById<AppCompatImageView>(R.id.iv_qr_code) }
    //扫描结果的ui
    private val scanResultLazy = lazy { rootView.findViewById<AppCompatTextView>(R.id.tv_scan_result) }

    //展示状态提示文子的layout
    private val loadStateLayoutLazy = lazy { rootView.findViewById<LinearLayoutCompat>(R.id.ll_load_state) }

    //刷新的时候展示的进度条
    private val progressLazy = lazy { rootView.findViewById<ContentLoadingProgressBar>(R.id.progress) }

    // 加载失败图片
    private val loadFailLazy = lazy { rootView.findViewById<AppCompatImageView>(R.id.iv_load_fail) }
    // 加载状态说明文字
    private val loadStateTipsLazy = lazy { rootView.findViewById<AppCompatTextView>(R.id.tv_load_state) }

    private val qqMusicLogoLazy = lazy { rootView.findViewById<ImageView>(R.id.iv_qqmusic_logo) }
    /**
     * `requestQrCode` receives this stored lambda, and `clear` removes it by the same reference,
     * so it must stay one instance. A success is reported as 1 for a QQ or WeChat login and as 2
     * otherwise; a failure is reported with code -1.
     */
    private val loginCallback = { isSuccess: Boolean, errorMsg: String? ->
        if (isSuccess) {
            LoginReport.reportSuccess(
                if (UserHelper.isQqOrWeChatLogin()) 1
                else 2
            )
        } else {
            LoginReport.reportFail(0, -1, errorMsg ?: "")
        }
    }
    /**
     * Stays DEFAULT while no failure has been recorded for the current attempt. `clear` reports a
     * cancel only in that case.
     */
    private var loginErrorCode: Int = LoginSdkHelper.LoginErrorCode.DEFAULT
    /**
     * These accessors find their views on first use through `lazy`, so `rootView` must contain the
     * ids by then.
     */
    private val qqMusicLogo: ImageView
        get() = qqMusicLogoLazy.value
    private val qrCodeView: AppCompatImageView
        get() = qrCodeViewLazy.value

    private val scanResult: AppCompatTextView
        get() = scanResultLazy.value

    private val loadStateLayout: LinearLayoutCompat
        get() = loadStateLayoutLazy.value

    private val progress: ContentLoadingProgressBar
        get() = progressLazy.value

    private val loadFailView: AppCompatImageView
        get() = loadFailLazy.value

    private val loadStateTips: AppCompatTextView
        get() = loadStateTipsLazy.value

    /**
     * Set by the first `loadQrCode`; until then `clear` skips cancel reporting.
     */
    private var needReportLoginErr: Boolean = false

    /**
     * A millisecond timestamp string that tags the current request. If a first request got "1000"
     * and a refresh set "2500", a late state carrying "1000" is dropped by the observer.
     */
    private var qrRequestId: String = ""

    /**
     * Runs once: resets the views, registers the bind listener (only if binding is enabled), then
     * registers with the skin manager, which `clear` later undoes.
     */
    private fun init() {
        // 适配绑定状态.
        resetViewState()
        bindAccount()
        SkinCompatManager.getInstance().addObserver(this)
    }

    /**
     * Sets the new id before the request, so states from the new request pass the filter in
     * `observeLoginStatus` and older ones do not. It also clears the error code and arms cancel
     * reporting for `clear`.
     */
    private fun loadQrCode() {
        loginErrorCode = LoginSdkHelper.LoginErrorCode.DEFAULT
        needReportLoginErr = true
        LoginReport.reportQrCodeStart(0)
        qrRequestId = System.currentTimeMillis().toString()
        MLog.i("LoginViewV3", "loadQRCode:$qrRequestId")
        //请求二维码
        LoginSdkHelper.requestQrCode(loginCallback, qrRequestId)
        //请求成功后就监控二维码的加载状态
        observeLoginStatus()
    }

    /**
     * First clears `qrCodeShowing` for every status except success. This lets `showDefaultCode`
     * and `updateSkin` redraw the default image over a stale code.
     */
    private fun onLoginStateChanged(it: LoginSdkHelper.LoginState) {
        MLog.i("LoginViewV3", "observeLoginState it.loginStatus = ${it}, mLoginType = $loginType")
        //并不是加载中就不显示二维码
        if (it.loginStatus != LoginSdkHelper.LoginStatus.GET_QR_CODE_SUCCESS) {
            qrCodeShowing = false
        }
        when (it.loginStatus) {
            LoginSdkHelper.LoginStatus.GETTING_QR_CODE -> {
                showLoadState(false, "加载中")
            }

            LoginSdkHelper.LoginStatus.GET_QR_CODE_SUCCESS -> {
                // An empty URL is ignored, leaving the current image and state layout as they are.
                it.qrCodeUrl.takeIf { code -> code.isNotEmpty() }?.let {code ->
                    showQrCode(code)
                }
            }

            LoginSdkHelper.LoginStatus.GET_QR_CODE_FAIL -> {
                // Recording the code here stops `clear` from reporting the attempt as a cancel.
                loginErrorCode = it.errorCode
                LoginReport.reportQrCodeErr(0, it.errorCode, it.errorMsg)
                showLoadState(true, "加载失败，点击刷新")
            }

            LoginSdkHelper.LoginStatus.SCAN_QR_CODE -> {
                onScanSuccess()
            }

            LoginSdkHelper.LoginStatus.CONFIRM_TIME_OUT -> {
                showQrCodeExpired()
            }

            LoginSdkHelper.LoginStatus.LOGIN_TIME_OUT -> {
                showQrCodeExpired()
            }

            LoginSdkHelper.LoginStatus.IDLE -> {
                // An idle state resets the panel only while logged out, so a logged-in user's view
                // is left untouched.
                if(!UserHelper.isLoggedIn()) {
                    resetViewState()
                }
            }

            else -> {
                //其它的先不处理
            }
        }
    }

    // 观察二维码加载的监控
    private fun observeLoginStatus() {
        //确保在加载二维码后，就只开启一次二维码加载状态的监控
        if (isObservingLoginState) {
            return
        }

        isObservingLoginState = true
        // Registered once per instance because the flag is never reset. `distinctUntilChanged`
        // drops consecutive equal states, and the observer lives as long as `lifecycleOwner`.
        LoginSdkHelper.getLoginStateLiveData().distinctUntilChanged().observe(lifecycleOwner) {
            if(it.requestId != qrRequestId) {
                return@observe
            }
            onLoginStateChanged(it)
        }
    }


    /**
     * Returns to the placeholder image with no status text. Tapping the image starts a new
     * request.
     */
    private fun resetViewState() {
        showDefaultCode()
        hideLoadStateLayout()
        scanResult.visibility = View.GONE
        qrCodeView.setOnClickListener { loadQrCode() }
    }

    /**
     * Picks the reported error by connectivity: with no network it reports NETWORK_ERROR as a QR
     * error, otherwise it reports LOGIN_FAIL as a login failure. Both paths store the code for
     * `clear`, then show the expired text and make the image tappable again.
     */
    private fun showQrCodeExpired() {
        if (!NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
            loginErrorCode = LoginSdkHelper.LoginErrorCode.NETWORK_ERROR
            LoginReport.reportQrCodeErr(0, LoginSdkHelper.LoginErrorCode.NETWORK_ERROR, "没有网络")
        } else {
            loginErrorCode = LoginSdkHelper.LoginErrorCode.LOGIN_FAIL
            LoginReport.reportFail(0, LoginSdkHelper.LoginErrorCode.LOGIN_FAIL, "qrcode expired")
        }

        hideLoadStateLayout()
        showDefaultCode()
        scanResult.visibility = View.VISIBLE
        scanResult.text = "二维码已过期\n点击重新获取二维码"
        loadFailView.visibility = View.GONE
        qrCodeView.setOnClickListener { loadQrCode() }
    }

    /**
     * Loads the skin-aware placeholder through Glide with a null URL. The load finishes
     * asynchronously, so `qrCodeShowing` may have turned true by the time it completes.
     */
    private fun showDefaultCode() {
        qrCodeShowing = false
        qqMusicLogo.visibility = View.GONE
        val defaultCode = SkinCompatResources.getDrawable(MusicApplication.getContext(), R.drawable.icon_login_default_code)

        qrCodeView.loadDrawableIntoView(ImageRequestOptions(
            url = null,
            placeHolderDrawable = defaultCode,
            imageView = qrCodeView,
            listener = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    MLog.i("LoginViewV3", "showDefaultCode end isQrCodeShowing:$qrCodeShowing")
                    // Returning true tells Glide the result is handled, so it does not set the
                    // placeholder on the view. This keeps a QR bitmap drawn in the meantime.
                    if (qrCodeShowing) {
                        return true
                    }
                    return false
                }

            },
            forbidden565Trans = true
            )
        )
    }

    private fun showQrCode(url: String) {
        // Sets the flag before any async work, so a placeholder load still in flight will not
        // overwrite the code.
        qrCodeShowing = true
        hideLoadStateLayout()
        LoginReport.reportQrCode(0)
        scanResult.visibility = View.GONE
        // 在后台生成二维码图片，再切回主线程展示
        lifecycleScope.launch(Dispatchers.IO) {
            MLog.d("LoginViewV3", "showQrCode start:$url")
            val bitmap = QRCodeUtil.createQRCode(url)
            if (bitmap == null) {
                MLog.e("LoginViewV3", "createQRCodeByUrl failed:$url")
            } else {
                withContext(Dispatchers.Main) {
                    MLog.d("LoginViewV3", "showQrCode suc")
                    qrCodeView.setImageBitmap(bitmap)
                }
            }
        }
    }

    /**
     * Shows the scanned message and removes the image click listener, so no new code can be
     * requested while confirmation is pending.
     */
    private fun onScanSuccess() {
        hideLoadStateLayout()
        showDefaultCode()
        scanResult.visibility = View.VISIBLE
        scanResult.text = "扫码成功!\n请在微信/QQ中\n点击同意即可登录"
        qrCodeView.setOnClickListener(null)
        LoginReport.reportScan(0)
    }

    private fun showBindFailTips() {
        // `onBindError` may arrive off the main thread. This runs the UI update directly on the
        // main thread and posts it there otherwise.
        if (Util4Common.isMainThread()) {
            showLoadState(true, "绑定第三方账号失败")
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
                showLoadState(true, "绑定第三方账号失败")
            }
        }
    }

    private fun showBindAccountTips() {
        // Always posts to Main, even when already on it.
        lifecycleScope.launch(Dispatchers.Main) {
            showLoadState(false, "正在绑定第三方帐号")
        }
    }

    /**
     * In error mode it shows the fail icon and makes both the state layout and `rootView` reload
     * on tap. Otherwise it shows the progress bar and removes both listeners, so a loading state
     * cannot be tapped.
     */
    private fun showLoadState(isError: Boolean, text: String) {
        showDefaultCode()
        loadStateLayout.visibility = View.VISIBLE
        progress.visibility = if (isError) View.GONE else View.VISIBLE
        if (isError) {
            try {
                loadFailView.loadDrawableIntoView(ImageRequestOptions(
                    url = null,
                    placeHolderDrawable = ContextCompat.getDrawable(loadFailView.context, R.drawable.icon_load_fail),
                    forbidden565Trans = true
                ))
            } catch (e: Exception) {
            }
        }
        loadFailView.visibility = if (isError) View.VISIBLE else View.GONE
        loadStateTips.text = text
        loadStateTips.visibility = View.VISIBLE
        scanResult.visibility = View.GONE

        if (isError) {
            loadStateLayout.setOnClickListener {
                loadQrCode()
            }
            rootView.setOnClickListener {
                loadQrCode()
            }
        } else {
            loadStateLayout.setOnClickListener(null)
            rootView.setOnClickListener(null)
        }
    }

    private fun hideLoadStateLayout() {
        loadStateLayout.visibility = View.GONE
    }

    private fun unbindAccount() {
        bindingAccountInterface?.takeIf { bindingEnabled }?.removeBindAccountListener(this)
    }

    private fun bindAccount() {
        bindingAccountInterface?.takeIf { bindingEnabled }?.addBindAccountListener(this)
    }

    private fun logoff() {
        resetViewState()
        // When called from inside `logoffJob`, cancelling is cooperative. `UserHelper.logout` is
        // an ordinary call made after it, so it still runs.
        logoffJob?.cancel()

        UserHelper.logout()
    }

    // 退登时，解绑三方帐号（如果有的话）
    private fun logoffWithUnbindStatus() {
        logoffJob = lifecycleScope.launch {
            bindingAccountInterface?.let {
                val bindingStatus = it.checkBindingStatus()
                // A true first element from `checkBindingStatus` means an account is bound and
                // must be unbound first. If unbinding fails, only a toast is shown and `logoff` is
                // not called. On success, the views are reset and the job is cancelled.
                if(bindingStatus?.first == true) {
                    // 需要解绑
                    it.unbindBindingAccount(object : OnUnbindCallback {
                        override fun onUnbindFail() {
                            ToastBuilder.showToast("解绑失败，请重新退登录")
                        }

                        override fun onUnbindSuccess() {
                            resetViewState()
                            logoffJob?.cancel()
                        }

                    })
                } else {
                    // 如果接入了第三方平台，但是未绑定过，直接退登录
                    logoff()
                }
            } ?: run {
                // 如果未接入第三方平台，直接退登录
                logoff()
            }
        }
    }

    override fun onBindSuccess() {
    }

    override fun onBindError(msg: String) {
        // 绑定失败，提示
        showBindFailTips()
    }

    /**
     * The first call runs `init`. Every call requests a fresh code with a new id, so states from
     * the previous show are ignored.
     */
    fun onShow() {
        if (!hasShown) {
            hasShown = true
            init()
        }
        MLog.d("LoginViewV3", "onShow called: $hasShown")

        loadQrCode()
    }

    fun clear(targetOperation: Boolean = false) {
        MLog.i("LoginViewV3", "clear call")
        logoffJob?.cancel()
        qrLoginJob?.cancel()
        unbindAccount()
        // A cancel is reported only when `loadQrCode` has run, no error was recorded and the login
        // API has no openId info.
        if (needReportLoginErr) {
            if (loginErrorCode == LoginSdkHelper.LoginErrorCode.DEFAULT) {
                if (!OpenApiSDK.getLoginApi().hasOpenIdInfo()) {
                    // 未登录时上报取消登录
                    LoginReport.reportCancel(0)
                }
            }
        }
        // Unregisters the skin observer and the login callback and cancels the request for the
        // current id.
        SkinCompatManager.getInstance().deleteObserver(this)
        LoginSdkHelper.cancelQrCodeRequest(qrRequestId)
        LoginSdkHelper.removeLoginCallback(loginCallback)
    }

    override fun updateSkin(observable: SkinObservable?, obj: Any?) {
        // Redraws the skin-dependent placeholder only when no live code is displayed, so a skin
        // change never hides a scannable code.
        if (!qrCodeShowing) {
            MLog.d("LoginViewV3", "applySkin, showDefaultCode")
            showDefaultCode()
        }
    }
}
