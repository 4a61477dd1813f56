package com.tencent.qqmusicpad.fragment.login

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.tencent.blackkey.backend.adapters.SnsApiManager
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType
import com.tencent.qqmusicpad.AppContext
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.theme.QQMusicTheme
import com.tencent.qqmusicpad.usecase.logout.GiveUpCancellation
import com.tencent.qqmusicpad.usecase.logout.ResetAccount
import com.tencent.qqmusicpad.util.CancellationHelper
import fl.ToastUtil
import fo.LoginViewModel
import hn.UseCaseFactory
import kotlinx.coroutines.launch
import ml.ServiceLocator
import op.ContextDensity
import ug.Logger
import yp.BackgroundExecutor

/**
 * @className LoginHomeFragment
 *
 * @Description 登录首页
 *
 */
class LoginHomeFragment : Fragment() {

    companion object

    private val viewModel by viewModels<LoginViewModel>()

    /**
     * Called once a pending account deletion has been undone; the activity is finished whatever
     * result the temporary key login returns.
     */
    fun performTempKeyLogin() {
        ServiceLocator.instance
            .get(UserManager::class.java)
            .also { manager ->
                manager.loginWithTempMusicKey {
                    Log.i("LoginHomeFragment", "result: $it")
                    activity?.finish()
                }
            }
    }

    /**
     * Receives actions from the Compose screen: 1 opens WeChat login, 2 starts QQ login, -1 closes
     * the page, and any other value is ignored.
     */
    private val resultCallback: (Int) -> Unit = {
        ServiceLocator.instance
            .get(UserManager::class.java)
            .also { manager ->
                // 1: 微信登录，2: QQ 登录，-1: 关闭页面
                when (it) {
                    1 -> {
                        // WeChat login is a separate destination in the navigation graph instead
                        // of a direct SDK call.
                        findNavController().navigate(R.id.action_wxloginFragment)
                    }

                    2 -> {
                        activity?.let { a ->
                            if (a.lifecycle.currentState != Lifecycle.State.RESUMED) {
                                Logger.warn("LoginHomeFragment", "Activity has been stopped")
                                return@let
                            }

                            val sdk = ServiceLocator.instance
                                .get(SnsApiManager::class.java)
                                .qqApi.authSdk()
                            // With the QQ app installed, login runs through the SDK and the return
                            // below skips the download page; without it, the user is sent to the
                            // browser instead.
                            if (sdk.isInstalled(a)) {
                                viewModel.showLoading()
                                manager.login(requireActivity(), LoginType.QQ, false) { result ->
                                    Log.i("LoginHomeFragment", "result1: $result")
                                    // The login result is handled off the caller's thread, so
                                    // every activity access below goes through activity?. to
                                    // tolerate the fragment having been detached by the time the
                                    // result arrives.
                                    BackgroundExecutor.execute {
                                        // 账号正在注销中，需要展示取消弹窗
                                        if (result.resultCode == 3) {
                                            val fm = activity?.supportFragmentManager
                                            // Any other deletion state shows no dialog and leaves
                                            // the activity open.
                                            when (result.deleteState) {
                                                // A deleting account may be restored: confirming
                                                // gives up the pending deletion, declining logs out
                                                // so the half-finished login leaves no session
                                                // behind.
                                                UserManager.DeleteState.AccountDeleting -> {
                                                    fm?.let {
                                                        CancellationHelper.showGiveUpCancellation(fm) { confirm ->
                                                            if (confirm) {
                                                                // The use case runs in the fragment's lifecycle
                                                                // scope, so it is cancelled if the fragment is
                                                                // destroyed before it completes.
                                                                lifecycleScope.launch {
                                                                    UseCaseFactory.giveUpCancellation(
                                                                    ).apply {
                                                                        setCallback(object :
                                                                            GiveUpCancellation.GiveUpCancellationCallback {
                                                                            override fun onError(error: Throwable) {
                                                                                ToastUtil.show(
                                                                                    AppContext.context,
                                                                                    2,
                                                                                    AppContext.context.getString(R.string.give_up_cancellation_fail)
                                                                                )
                                                                                activity?.finish()
                                                                            }

                                                                            override fun onSuccess(data: Boolean) {
                                                                                Logger.debug(
                                                                                    "giveUpCancellation",
                                                                                    "data=$data"
                                                                                )
                                                                                // Only a true result counts as success; false is
                                                                                // treated like an error, with the same toast and the
                                                                                // activity finished.
                                                                                if (data) {
                                                                                    // After the account is restored the session is
                                                                                    // completed with the temporary key login, which
                                                                                    // finishes the activity once it reports back.
                                                                                    performTempKeyLogin()
                                                                                } else {
                                                                                    ToastUtil.show(
                                                                                        AppContext.context,
                                                                                        2,
                                                                                        AppContext.context.getString(R.string.give_up_cancellation_fail)
                                                                                    )
                                                                                    activity?.finish()
                                                                                }
                                                                            }
                                                                        })
                                                                        execute(GiveUpCancellation.GiveUpCancellationParam())
                                                                    }

                                                                }
                                                            } else {
                                                                // Declining cancels the whole login: the user is
                                                                // logged out before the activity is closed.
                                                                manager.logout()
                                                                activity?.finish()
                                                            }
                                                        }
                                                    }
                                                }

                                                // A recreated account gets the reset dialog; the
                                                // confirm and decline handling mirrors the deleting
                                                // case, calling the reset use case instead.
                                                UserManager.DeleteState.AccountRecreated -> {
                                                    fm?.let {
                                                        CancellationHelper.showResetAccount(fm) { confirm ->
                                                            if (confirm) {
                                                                lifecycleScope.launch {
                                                                    UseCaseFactory.resetAccount(
                                                                    ).apply {
                                                                        // This callback object implements both callback
                                                                        // interfaces, so the one onError and onSuccess pair
                                                                        // serves either interface the reset use case calls
                                                                        // through.
                                                                        setCallback(object :
                                                                            GiveUpCancellation.GiveUpCancellationCallback,
                                                                            ResetAccount.ResetAccountCallback {
                                                                            override fun onError(error: Throwable) {
                                                                                ToastUtil.show(
                                                                                    AppContext.context,
                                                                                    2,
                                                                                    AppContext.context.getString(
                                                                                        R.string.reset_cancellation_fail
                                                                                    )
                                                                                )
                                                                                activity?.finish()
                                                                            }

                                                                            override fun onSuccess(
                                                                                data: Boolean
                                                                            ) {
                                                                                Logger.debug(
                                                                                    "resetAccount",
                                                                                    "data=$data"
                                                                                )
                                                                                if (data) {
                                                                                    performTempKeyLogin()
                                                                                } else {
                                                                                    ToastUtil.show(
                                                                                        AppContext.context,
                                                                                        2,
                                                                                        AppContext.context.getString(
                                                                                            R.string.reset_cancellation_fail
                                                                                        )
                                                                                    )
                                                                                    activity?.finish()
                                                                                }
                                                                            }
                                                                        })
                                                                        execute(ResetAccount.ResetAccountParam())
                                                                    }
                                                                }
                                                            } else {
                                                                manager.logout()
                                                                activity?.finish()
                                                            }
                                                        }
                                                    }
                                                }

                                                else -> Unit
                                            }

                                        } else {
                                            activity?.finish()
                                        }
                                    }
                                }
                                // Leaves the let block so the browser fallback below runs only
                                // when the QQ app is missing.
                                return@let
                            }

                            // startActivity throws if no app can handle the view intent; the error
                            // is logged and the page stays open.
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://messenger.example/download")
                                    )
                                )
                            } catch (e: Exception) {
                                Logger.error("LoginHomeFragment", "Failed to open browser", e)
                            }
                        }
                    }

                    -1 -> {
                        activity?.finish()
                    }

                    else -> Unit
                }
            }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.i("LoginHomeFragment", "onConfigurationChanged, " + newConfig.orientation)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.i("LoginHomeFragment", "onCreateView")
        return ComposeView(requireContext()).also { cv ->
            cv.setContent {
                // Dimensions and density are taken from this view's own resources and context, so
                // the Compose screen is sized from the configuration the fragment actually has.
                CompositionLocalProvider(
                    LocalDimens provides DimensConfig(cv.resources.configuration),
                    LocalDensity provides ContextDensity(requireContext()),
                ) {
                    Log.i(
                        "LoginHomeFragment",
                        "orientation: " + cv.resources.configuration.orientation
                    )
                    QQMusicTheme {
                        // The screen reports user choices only through resultCallback; all login
                        // side effects stay in this fragment.
                        LoginHomeScreen(viewModel, resultCallback)
                    }
                }
            }
        }
    }
}
