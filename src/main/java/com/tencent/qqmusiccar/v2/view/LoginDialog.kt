/*
 * A login dialog that shows one of two layouts: a sign-in view, or a short tip asking the user to
 * log in to the personal centre first. The tip appears when a bound third-party account has a
 * valid binding. Which layout is used is fixed when the dialog is constructed: createContentView
 * inflates it and onViewCreated wires it up, both keyed on showInterceptLogin. Results from the
 * close button, back key, cancel and login callbacks all go through resultCallback. Third-party
 * login and logout events close this instance and open a fresh LoginDialog. onDestroy removes
 * every listener the dialog added.
 */
package com.tencent.qqmusiccar.v2.view

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.login.OnBindAccountListener
import com.tencent.qqmusiccar.login.OnBindingAccountInterface
import com.tencent.qqmusiccar.login.OnThirdAccountLoginStateListener
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v3.home.recommend.components.login.LoginDialogManager
import com.tencent.qqmusiccommon.appconfig.UIRuntimeConfig
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.MLogEx
import com.tencent.qqmusiccommon.util.music.LoginInterface
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.HashMap

@QQMusicCarNavDestination
class LoginDialog : BaseDialogFragment(), OnBindAccountListener, OnThirdAccountLoginStateListener {

    /**
     * The binding state is read once, at construction, so a dialog never switches layout
     * afterwards; only a new instance sees a changed binding.
     */
    private val bindingAccount: OnBindingAccountInterface? = ThirdManagerProxy.getBindingAccount()
    private val thirdAccountBound = bindingAccount?.isAccountBound() == true
    private val showInterceptLogin: Boolean = bindingAccount?.isBindingValid() == true

    private var thirdLoginJob: Job? = null

    // 回调
    private var loginInterface: LoginInterface? = null

    // 是否强制登陆，即不校验当前登陆态
    private var forceLogin: Boolean = false

    // 是否是拦截器打开的
    private var fromInterceptor: Boolean = false

    private var loginView: LoginView? = null
    private var interceptJob: Job? = null
    private var tipsContent: AppCompatTextView? = null
    private var cancelButton: AppCompatTextView? = null
    private var confirmButton: AppCompatTextView? = null
    private var centerText: AppCompatTextView? = null

    /**
     * If loginInterface returns true, it has handled the result and the dialog does nothing more;
     * a null interface counts as not handled. With showListener false the dialog is already being
     * cancelled, so it is not dismissed again. A successful login with a bound third account shows
     * the binding tips instead of closing.
     */
    private val resultCallback: (Boolean, Boolean) -> Unit = { success, showListener ->
        if (loginInterface?.onLoginResult(success) != true && showListener) {
            if (thirdAccountBound && success) {
                loginView?.showBindingTips()
            } else {
                dismiss()
            }
        }
    }

    override fun getGravity(): Int {
        return Gravity.START or Gravity.BOTTOM
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // If a login already exists and the dialog was neither forced nor opened by the
        // interceptor, it closes at once. Returning null means no view, so onViewCreated is not
        // called.
        if (!fromInterceptor && !forceLogin && OpenApiSDK.getLoginApi().hasOpenIdInfo()) {
            dismiss()
            return null
        }
        MLogEx.getLoginFollowSystem().info("LoginDialog", "initView isShowInterceptLoginDialog = $showInterceptLogin")
        return if (showInterceptLogin) {
            inflater.inflate(R.layout.dialog_common_tips_fragment, container, false)
        } else {
            // The bind listener is only needed for the sign-in layout, and it is registered only
            // when a third account is bound. unregisterAccountListener checks the same flag.
            registerAccountListener()
            inflater.inflate(R.layout.dialog_login_v3, container, false)
        }
    }

    /**
     * The tip layout keeps the base size; the sign-in layout sizes itself to its content.
     */
    override fun getDefaultSize(): Pair<Int, Int> {
        return if (showInterceptLogin) {
            super.getDefaultSize()
        } else {
            Pair(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun bindCommonTips(view: View) {
        tipsContent = view.findViewById<AppCompatTextView?>(R.id.dialog_common_tips_content)
        cancelButton = view.findViewById<AppCompatTextView?>(R.id.dialog_common_tip_btn_cancel)
        confirmButton = view.findViewById<AppCompatTextView?>(R.id.dialog_common_tip_btn_confirm)
        centerText = view.findViewById<AppCompatTextView?>(R.id.center)

        tipsContent?.text = "请先登录个人中心"
        confirmButton?.text = "前往登录"
        cancelButton?.text = "取消"

        // Confirm only cancels the binding and does not close the dialog.
        confirmButton?.setOnClickListener {
            bindingAccount?.cancelBinding()
        }
        cancelButton?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * interceptJob makes repeated callbacks launch only once. The job closes this dialog, shows a
     * new one that reads the binding state again, and stops a pending logout job.
     */
    override fun onThirdAccountLogin() {
        if (interceptJob != null) {
            return
        }
        interceptJob = lifecycleScope.launch {
            MLogEx.getLoginFollowSystem().error("LoginDialog", "dismiss InterceptLoginDialog")
            dismiss()
            LoginDialog().showInActivity()
            thirdLoginJob?.cancel()
            thirdLoginJob = null
        }
    }

    private fun initLoginView(view: View) {
        val dialog = this
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            reportCloseStatistics()
            MLog.d("LoginDialog", "[onViewCreated] iv_close is click by user")
            resultCallback.invoke(false, true)
        }

        // LoginView receives the same flags, so the set* builders must be called before the view
        // is created.
        loginView = LoginView(view, lifecycleScope, this, fromInterceptor, forceLogin)
        loginView?.startLogin()

        // Touching outside the dialog goes through the cancel listener, which reports with
        // showListener false. The back key reports once, on key up, with true, and the key listener
        // consumes it so the cancel listener does not report it again.
        dialog.dialog?.let {
            it.setCanceledOnTouchOutside(true)
            it.setOnCancelListener {
                reportCloseStatistics()
                resultCallback.invoke(false, false)
            }
            it.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        reportCloseStatistics()
                        resultCallback.invoke(false, true)
                    }
                    return@setOnKeyListener true
                }
                false
            }
        }
        // Login success and failure come back through mLoginCallback; reset removes it.
        LoginCallbackHolder.addUserListener(mLoginCallback)
    }

    private fun unregisterAccountListener() {
        if (thirdAccountBound) {
            bindingAccount?.removeBindAccountListener(this)
        }
    }

    private fun registerAccountListener() {
        if (thirdAccountBound) {
            bindingAccount?.addBindAccountListener(this)
        }
    }

    override fun onBindSuccess() {
        this.dismiss()
    }

    override fun onBindError(message: String) {
        MLog.i("LoginDialog", "onBindFail call")
    }

    /**
     * Exposure is reported on every resume, not just the first one.
     */
    override fun onResume() {
        super.onResume()
        reportExposureStatistics()
        LoginDialogManager.dismissDialog()
    }

    private fun reportCloseStatistics() {
        // Reporting needs a positive type id in the arguments. A missing key reads as -1, and 0
        // also fails takeIf, so in both cases nothing is sent. Every key and value in the extra
        // map must be a String.
        val dialogArgument = arguments ?: return
        (dialogArgument.getInt("bundle_key_click_close", -1).takeIf { it > 0 })?.let {
            val statistics =
                ClickStatistics.obtainByType(it)
            (arguments?.getSerializable("bundle_key_click_close_data") as? HashMap<*, *>)?.let {
                it.forEach { (key, value) ->
                    statistics.putString(key as String, value as String)
                }
            }
            statistics.submit()
        }
    }

    private fun reportExposureStatistics() {
        val dialogArgument = arguments ?: return
        (dialogArgument.getInt("bundle_key_exposure_show", -1).takeIf { it > 0 })?.let {
            val statistics =
                ExposureStatistics.obtainByType(it)
            (arguments?.getSerializable("bundle_key_exposure_show_data") as? HashMap<*, *>)?.let {
                it.forEach { (key, value) ->
                    statistics.putString(key as String, value as String)
                }
            }
            statistics.submit()
        }
    }

    /**
     * reset runs on destroy whichever layout was shown. The remove calls are made even for
     * listeners the tip layout never added.
     */
    override fun onDestroy() {
        super.onDestroy()
        reset()
    }

    private fun reset() {
        loginView?.clear()
        interceptJob?.cancel()
        thirdLoginJob?.cancel()
        // This balances the addLoginStateListener call in init, which runs at construction, not at
        // view creation.
        bindingAccount?.removeLoginStateListener(this)
        unregisterAccountListener()
        LoginCallbackHolder.removeUserListener(mLoginCallback)
    }

    override fun onPause() {
        super.onPause()
        // With global animations on, an interceptor-opened or forced dialog closes whenever it is
        // paused, rather than staying behind another screen.
        if (UIRuntimeConfig.isGlobalAnimationEnabled() && (fromInterceptor || forceLogin)) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must make the same choice as createContentView, because each branch looks up view
        // ids from only one layout.
        if (showInterceptLogin) {
            bindCommonTips(view)
        } else {
            initLoginView(view)
        }
    }

    /**
     * onloginOK reports (true, true) and onloginFail reports (false, true), so both can close the
     * dialog or show tips. The other events are ignored.
     */
    private val mLoginCallback = object : LoginCallbackHolder.UserManagerListener {

        override fun onUpdate(errCode: Int, errMsg: Int) {
        }

        override fun onloginOK(isNew: Boolean?, from: String) {
            resultCallback.invoke(true, true)
        }

        override fun onloginFail(errCode: Int, msg: String, from: String) {
            resultCallback.invoke(false, true)
        }

        override fun onLogout() {
        }

        override fun onRefreshUserinfo(errCode: Int, msg: String) {
        }

    }

    /**
     * Field initializers run in order before this block, so bindingAccount is already set here.
     */
    init {
        bindingAccount?.addLoginStateListener(this)
    }

    /**
     * Each builder returns this, so calls can be chained before the dialog is shown.
     */
    fun setFromInterceptor(fromInterceptor: Boolean): LoginDialog {
        this.fromInterceptor = fromInterceptor
        return this
    }

    fun setLoginInterface(loginInterface: LoginInterface?): LoginDialog {
        this.loginInterface = loginInterface
        return this
    }

    /**
     * There is no way to clear forceLogin once it is set.
     */
    fun setForceLogin(): LoginDialog {
        forceLogin = true
        return this
    }

    /** True unless setCloseable(false) was called. */
    private var closeable: Boolean = true

    /**
     * A dialog that is not closeable hides its close button and ignores back and outside taps, so
     * it stays until the login flow ends.
     */
    fun setCloseable(closeable: Boolean): LoginDialog {
        this.closeable = closeable
        isCancelable = closeable
        return this
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onViewCreated, so this key listener replaces the one set in
        // initLoginView: back is consumed and nothing is reported. In the tip layout there is no
        // iv_close, and the ?. skips the hide.
        if (!closeable) {
            view?.findViewById<View>(R.id.iv_close)?.visibility = View.GONE
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }
    }

    /**
     * This mirrors onThirdAccountLogin. thirdLoginJob guards against repeat launches, and the job
     * cancels any pending intercept job after opening the new dialog.
     */
    override fun onThirdAccountLogout() {
        if (thirdLoginJob != null) {
            return
        }
        thirdLoginJob = lifecycleScope.launch {
            dismiss()
            LoginDialog().showInActivity()
            interceptJob?.cancel()
            interceptJob = null
        }
    }

    companion object
}
