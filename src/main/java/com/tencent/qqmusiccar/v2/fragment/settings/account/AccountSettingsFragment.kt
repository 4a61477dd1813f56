/*
 * Shows the account settings screen, either as an embedded login view or, when accountInterface
 * reports a valid binding, as a modal tip dialog asking the user to log in. onCreate registers the
 * fragment as a login-state listener and onDestroy removes it. onViewCreated sizes the root,
 * builds and starts LoginView, then calls updateLoginState to pick the login view or the dialog.
 * tipDialog is the shared state between these paths: the logout callback shows the dialog, and the
 * login callback dismisses it and shows the login view again. Every method except
 * onThirdAccountLogout opens with a SwordSwitches/SwordProxy guard that can skip its body.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.util.ScreenUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.login.OnBindingAccountInterface
import com.tencent.qqmusiccar.login.OnThirdAccountLoginStateListener
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccar.v2.view.LoginView
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.MLogEx
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 未登陆时，账号设置页
 * 通过 [OnThirdAccountLoginStateListener] 的登录、登出回调来改变状态
 */
@QQMusicCarNavDestination
class AccountSettingsFragment : BaseFragment(),
    OnThirdAccountLoginStateListener, SkinCompatSupportable {

    /**
     * Read once when the fragment is constructed and may be null; then every account call is
     * skipped, and updateLoginState takes the else branch because null == true is false, so the
     * login view is shown.
     */
    private val accountInterface: OnBindingAccountInterface? = ThirdManagerProxy.getBindingAccountInterface()

    private lateinit var loginView: LoginView
    /**
     * A non-null value means the intercept dialog is up; only onThirdAccountLogin resets it to
     * null.
     */
    private var tipDialog: SimpleTipDialog? = null
    /**
     * Holds the last UI update started by a login callback so that a newer callback can cancel it.
     */
    private var loginJob: Job? = null

    private fun showInterceptLoginDialog() {
        val switches1 = SwordSwitches.switches1
        // If this bit of switches1 is set and SwordProxy reports the call as supported, the method
        // returns before doing anything.
        if (switches1 != null && (switches1[1369].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 10954).isSupported) {
            return
        }
        // Repeated logout callbacks or updateLoginState calls while the dialog is up are ignored,
        // so no second dialog is stacked.
        if (tipDialog != null) {
            MLogEx.getLoginFollowSystem().info(TAG, "showInterceptLoginDialog ignore because is showing")
            return
        }

        // The login view stays hidden while the dialog is shown; onThirdAccountLogin makes it
        // visible again.
        loginView.rootView.visibility = View.GONE

        // Confirm calls gotoLogin, and cancel leaves the page through navigateUp without clearing
        // tipDialog. Touches outside the dialog do not dismiss it.
        tipDialog = SimpleTipDialog.newBuilder()
            .setContent("请先登录个人中心")
            .setTextConfirm("前往登录")
            .setOnConfirmListener { onLoginClick(it) }
            .setCanceledOnTouchOutside(false)
            .setTextCancel("取消")
            .setOnCancelListener { onCancelClick(it) }
            .build()

        tipDialog?.showInActivity()
    }

    private fun onLoginClick(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1369].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(this, view), null, 10958).isSupported) {
            return
        }
        accountInterface?.gotoLogin()
    }

    private fun onCancelClick(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1369].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(view, null, 10959).isSupported) {
            return
        }
        NavControllerProxy.navigateUp()
    }

    private fun updateLoginState() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1368].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 10952).isSupported) {
            return
        }
        // Both branches use loginView, so this must only run after onViewCreated has assigned it.
        if (accountInterface?.isBindingValid() == true) {
            showInterceptLoginDialog()
        } else {
            loginView.rootView.visibility = View.VISIBLE
        }
    }

    override fun onThirdAccountLogin() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1369].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 10955).isSupported) {
            return
        }
        // Without a dialog there is nothing to undo, so a login callback then changes nothing.
        if (tipDialog == null) {
            return
        }
        // Cancelling first means that, of two quick callbacks, only the latest update runs.
        loginJob?.cancel()
        // lifecycleScope runs the view changes on the main dispatcher whatever thread the callback
        // comes from, and drops them once the fragment is destroyed.
        loginJob = lifecycleScope.launch {
            loginView.rootView.visibility = View.VISIBLE
            tipDialog?.dismiss()
            tipDialog = null
        }
    }

    override fun onThirdAccountLogout() {
        // No guard here, and a duplicate logout is absorbed by the tipDialog check in
        // showInterceptLoginDialog.
        lifecycleScope.launch {
            showInterceptLoginDialog()
        }
    }

    override fun applySkin() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1369].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 10957).isSupported) {
            return
        }
        // This reloads the same drawable that onViewCreated sets, so the card background follows a
        // skin change.
        getRootView().background = SkinCompatResources.getDrawable(context, R.drawable.bg_settings_card)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1368].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 10949).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // Registering here rather than in onViewCreated keeps the listener active for the
        // fragment's whole lifetime, even while it has no view.
        accountInterface?.addLoginStateListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1368].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(inflater, container, savedInstanceState), this, 10950)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as android.view.View
            }
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_login_v3, container, false)
    }

    override fun onDestroy() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1369].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 10953).isSupported) {
            return
        }
        super.onDestroy()
        // loginView is lateinit and is only assigned in onViewCreated, so it is cleared only when
        // the view has been created.
        if (::loginView.isInitialized) loginView.clear()
        accountInterface?.removeLoginStateListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1368].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 10951).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.mask_space)?.visibility = View.GONE

        val rootLayout = view.findViewById<ConstraintLayout>(R.id.root)
        view.background = SkinCompatResources.getDrawable(context, R.drawable.bg_settings_card)
        val root = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        // In portrait the margins are 30dp left and right, 25dp top and 0 bottom, and the height
        // is fixed to the screen height in pixels. In landscape the margins are 35dp on the sides
        // and bottom and 10dp on top, with both dimensions MATCH_PARENT.
        if (UIResolutionHandle.isCurrentPortrait()) {
            val xDimen = 30.dpToPxInt()
            val yDimen = 25.dpToPxInt()
            root.setMargins(xDimen, yDimen, xDimen, 0)
            root.width = MATCH_PARENT
            root.height = ScreenUtils.getScreenHeight()
        } else {
            val xDimen = 35.dpToPxInt()
            val yDimen = 10.dpToPxInt()
            root.setMargins(xDimen, yDimen, xDimen, xDimen)
        }
        rootLayout.layoutParams = root

        ExposureStatistics.obtainByType(5010334)
            .addInt7(3)
            .submit() // 未登录状态曝光

        // If the view is created again, the previous LoginView is cleared before it is replaced,
        // so two instances never work on the screen at once.
        if (::loginView.isInitialized) loginView.clear()
        loginView = LoginView(
            rootView = view,
            lifecycleScope = lifecycleScope,
            lifecycleOwner = this,
            forceLogin = false,
        )
        // The login view is started first; updateLoginState may then hide it behind the dialog.
        loginView.startLogin()
        updateLoginState()
    }

    companion object {
        private const val TAG = "AccountSettingsFragment"
    }
}
