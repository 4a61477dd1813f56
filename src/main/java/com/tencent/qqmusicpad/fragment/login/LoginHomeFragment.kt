/*
 * Shows the login home screen as Compose content inside a fragment, and turns the user's choice
 * into navigation, an SDK login or closing the host activity. LoginHomeScreen draws the buttons
 * and reports each choice to the fragment's resultCallback as an Int: 1, 2 or -1. The two login
 * rows report only after the privacy checkbox is ticked. For 2, the fragment logs in through
 * UserManager with LoginType.QQ when the SDK reports itself installed, and otherwise opens a
 * download page. A result code of 3 leads, by the account's delete state, to a confirm dialog that
 * runs a give-up or reset use case and then a temp-key login; many other paths end by finishing
 * the activity.
 */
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
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.theme.QQMusicTheme
import com.tencent.qqmusicpad.usecase.logout.GiveUpCancellation
import com.tencent.qqmusicpad.usecase.logout.ResetAccount
import com.tencent.qqmusicpad.util.CancellationHelper
import toast.ToastUtil
import fo.LoginViewModel
import kotlinx.coroutines.launch
import services.ServiceLocator
import density.ContextDensity
import ug.Logger
import yp.BackgroundExecutor
import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import checkbox.CheckBoxCircleDefaults
import com.tencent.qqmusicpad.ui.CheckBoxCircle
import dev.chrisbanes.accompanist.coil.CoilImage
import common.ResourceUtil
import theme.loginBackground
import theme.loginCancelText
import theme.loginHintText

/**
 * @className LoginHomeFragment
 *
 * @Description 登录首页
 *
 */
class LoginHomeFragment : Fragment() {

    companion object {}

    /**
     * Scoped to this fragment, so the composable observing loginState and the showLoading call in
     * resultCallback share one LoginViewModel instance while the fragment lives.
     */
    private val viewModel by viewModels<LoginViewModel>()

    /**
     * Logs in with the temporary music key and finishes the host activity once the result arrives,
     * whatever that result is. It is the step taken after a give-up or reset reports success.
     * activity is read only when the callback fires, so if the fragment is detached by then,
     * nothing is finished.
     */
    fun performTempKeyLogin() {
        ServiceLocator.getInstance()
            .get(UserManager::class.java)
            .also { manager ->
                manager.loginWithTempMusicKey {
                    Log.i("LoginHomeFragment", "result: $it")
                    activity?.finish()
                }
            }
    }

    /**
     * Receives the choice code from LoginHomeScreen and acts on it, fetching UserManager from the
     * service locator on every call. Codes other than 1, 2 and -1 are ignored. The lambda reads
     * activity and findNavController at the moment it runs, so it depends on being called while
     * the fragment is attached.
     */
    private val resultCallback: (Int) -> Unit = {
        ServiceLocator.getInstance()
            .get(UserManager::class.java)
            .also { manager ->
                // 1: 微信登录，2: QQ 登录，-1: 关闭页面
                when (it) {
                    1 -> {
                        // findNavController throws if this fragment is not inside a navigation
                        // host, and navigate throws if the current graph has no such action.
                        findNavController().navigate(R.id.action_wxloginFragment)
                    }

                    2 -> {
                        // activity is null when the fragment is detached; in that case nothing
                        // happens for this choice.
                        activity?.let { a ->
                            if (a.lifecycle.currentState != Lifecycle.State.RESUMED) {
                                // A click that arrives while the activity is not RESUMED is
                                // dropped after a warning, so neither the SDK login nor the
                                // browser launch starts from a paused or stopped screen.
                                Logger.warn("LoginHomeFragment", "Activity has been stopped")
                                return@let
                            }

                            val sdk = ServiceLocator.getInstance()
                                .get(SnsApiManager::class.java)
                                .qqApi.authSdk()
                            // With the SDK installed, login goes through it and the return@let
                            // below skips the browser fallback; without it, control falls through
                            // to the download page.
                            if (sdk.isInstalled(a)) {
                                // Asks the view model to show loading before the request goes out;
                                // LoginHomeScreen draws an empty surface instead of the form while
                                // the observed state is Logging.
                                viewModel.showLoading()
                                manager.login(requireActivity(), LoginType.QQ, false) { result ->
                                    Log.i("LoginHomeFragment", "result1: $result")
                                    // All handling of the login result is handed to
                                    // BackgroundExecutor rather than run inline in the login
                                    // callback.
                                    BackgroundExecutor.execute {
                                        // 账号正在注销中，需要展示取消弹窗
                                        if (result.resultCode == 3) {
                                            // Looked up once for both dialogs; if activity is null
                                            // here, fm is null and no dialog is shown.
                                            val fm = activity?.supportFragmentManager
                                            // Only AccountDeleting and AccountRecreated lead to a
                                            // dialog; any other delete state does nothing, and the
                                            // activity stays open on this screen.
                                            when (result.deleteState) {
                                                UserManager.DeleteState.AccountDeleting -> {
                                                    fm?.let {
                                                        // The dialog reports confirm as true or false. True
                                                        // starts the give-up use case; false logs out
                                                        // through UserManager and closes the activity.
                                                        CancellationHelper.showGiveUpDialog(fm) { confirm ->
                                                            if (confirm) {
                                                                // Launched in the fragment's lifecycleScope, so the
                                                                // coroutine is cancelled if the fragment is
                                                                // destroyed first. The callback is set before
                                                                // execute is called, so it is in place for the
                                                                // outcome.
                                                                lifecycleScope.launch {
                                                                    hn.ServiceLocator.giveUpCancellation(
                                                                    ).apply {
                                                                        setCallback(object :
                                                                            GiveUpCancellation.GiveUpCancellationCallback {
                                                                            override fun onError(error: Throwable) {
                                                                                // Shows the failure text through the application
                                                                                // context, which outlives this fragment, and then
                                                                                // closes the activity.
                                                                                ToastUtil.show(
                                                                                    UtilContext.getApp(),
                                                                                    2,
                                                                                    UtilContext.getApp().getString(R.string.give_up_cancellation_fail)
                                                                                )
                                                                                activity?.finish()
                                                                            }

                                                                            override fun onSuccess(data: Boolean) {
                                                                                Logger.debug(
                                                                                    "giveUpCancellation",
                                                                                    "data=$data"
                                                                                )
                                                                                // Only data true continues to performTempKeyLogin,
                                                                                // which itself finishes the activity. False shows
                                                                                // the same failure toast and close as onError.
                                                                                if (data) {
                                                                                    performTempKeyLogin()
                                                                                } else {
                                                                                    ToastUtil.show(
                                                                                        UtilContext.getApp(),
                                                                                        2,
                                                                                        UtilContext.getApp().getString(R.string.give_up_cancellation_fail)
                                                                                    )
                                                                                    activity?.finish()
                                                                                }
                                                                            }
                                                                        })
                                                                        // Runs with a default param object; the outcome is
                                                                        // seen only through the callback set above.
                                                                        execute(GiveUpCancellation.GiveUpCancellationParam())
                                                                    }

                                                                }
                                                            } else {
                                                                manager.logout()
                                                                activity?.finish()
                                                            }
                                                        }
                                                    }
                                                }

                                                // Same flow as AccountDeleting, but through the
                                                // reset dialog and the resetAccount use case, with
                                                // its own failure text.
                                                UserManager.DeleteState.AccountRecreated -> {
                                                    fm?.let {
                                                        CancellationHelper.showResetDialog(fm) { confirm ->
                                                            if (confirm) {
                                                                lifecycleScope.launch {
                                                                    hn.ServiceLocator.resetAccount(
                                                                    ).apply {
                                                                        // The object implements both
                                                                        // GiveUpCancellationCallback and
                                                                        // ResetAccountCallback, so one pair of onError and
                                                                        // onSuccess serves whichever type setCallback
                                                                        // expects.
                                                                        setCallback(object :
                                                                            GiveUpCancellation.GiveUpCancellationCallback,
                                                                            ResetAccount.ResetAccountCallback {
                                                                            override fun onError(error: Throwable) {
                                                                                ToastUtil.show(
                                                                                    UtilContext.getApp(),
                                                                                    2,
                                                                                    UtilContext.getApp().getString(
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
                                                                                        UtilContext.getApp(),
                                                                                        2,
                                                                                        UtilContext.getApp().getString(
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
                                            // Result codes other than 3 close the login screen at
                                            // once, whether or not the login succeeded.
                                            activity?.finish()
                                        }
                                    }
                                }
                                return@let
                            }

                            // Fallback when the SDK is not installed: the page is opened with
                            // ACTION_VIEW. startActivity throws when no installed app can handle
                            // the intent; that exception is caught and logged so the click does
                            // not crash.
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
                        // Cancel finishes the whole host activity, not just this fragment, and it
                        // skips the privacy check.
                        activity?.finish()
                    }

                    else -> Unit
                }
            }
    }

    /**
     * Only logs the new orientation. Nothing here rebuilds the view or replaces the DimensConfig
     * that onCreateView provided.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.i("LoginHomeFragment", "onConfigurationChanged, " + newConfig.orientation)
    }

    /**
     * Returns a ComposeView as the fragment's entire view. Its content provides LocalDimens built
     * from the view's current configuration and a LocalDensity from ContextDensity around the
     * theme and LoginHomeScreen. Every LocalDimens.current read and every dp conversion inside the
     * screen therefore goes through these two values.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.i("LoginHomeFragment", "onCreateView")
        return ComposeView(requireContext()).also { cv ->
            cv.setContent {
                CompositionLocalProvider(
                    LocalDimens provides DimensConfig(cv.resources.configuration),
                    LocalDensity provides ContextDensity(requireContext()),
                ) {
                    // Sitting inside setContent, this log runs on every composition of this scope,
                    // not just once when the view is created.
                    Log.i(
                        "LoginHomeFragment",
                        "orientation: " + cv.resources.configuration.orientation
                    )
                    QQMusicTheme {
                        // The view model and resultCallback are the only links between the screen
                        // and the fragment.
                        LoginHomeScreen(viewModel, resultCallback)
                    }
                }
            }
        }
    }
}

/**
 * Draws the login dialog. Its only output is calls to callback: -1 from cancel, and 1 or 2 from
 * the login rows once the privacy check passes. It observes vm.loginState, which starts as
 * LoginState.INIT until the LiveData emits, and recomposes whenever that state changes.
 */
@Composable
fun LoginHomeScreen(vm: LoginViewModel, callback: (type: Int) -> Unit) {
    val logState = vm.loginState.observeAsState(LoginState.INIT)
    // Sizes are designed for a screen height of 810 and scaled from there
    val scale = LocalDimens.current.screenHeight / 810f
    // With scale as above, a screenHeight of 1080 gives 1080 / 810 ≈ 1.333. The dialog is then 440
    // × 1.333 ≈ 586.7.dp wide, and each login row below is 40 × 1.333 ≈ 53.3.dp high. At 810 the
    // sizes are exactly 440.dp and 40.dp.
    val dialogWidth = (440 * scale).dp
    val context = LocalContext.current
    // readState is called here and again below; each call reads State.value during composition,
    // which subscribes this composable to changes.
    Log.i("Login", "State: ${logState.readState()} scale=$scale")
    // While Logging, the form is replaced by an empty transparent Surface, so the buttons cannot
    // be tapped again during a login.
    if (logState.readState() == LoginState.Logging) {
        Surface(Modifier.width(dialogWidth), color = Color.Transparent) {
        }
    } else {
        // These spacing and width values come from the DimensConfig the fragment provided, unlike
        // the heights and offsets below, which are computed here from scale.
        val cancelPadding = LocalDimens.current.cancelPadding
        val loginItemSpacing = LocalDimens.current.loginItemSpacing
        val loginItemWidth = LocalDimens.current.loginItemWidth
        val loginItemHeight = (40 * scale).dp
        val loginTextSize = 16.sp
        val privacySpacing = LocalDimens.current.privacySpacing
        val hintTextSize = 14.sp
        // Starts unchecked. The remember sits inside the else branch, so it is forgotten whenever
        // the Logging branch replaces this one, and it comes back false afterwards. It is not
        // saved when the view is recreated either.
        val privacyChecked = remember { mutableStateOf(false) }
        // The clip to 8.dp rounded corners comes before background, so the fill follows the
        // corners.
        ConstraintLayout(
            Modifier
                .width(dialogWidth)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colors.loginBackground)
        ) {
            // logo, image and content are chained from top to bottom with scaled gaps, while
            // cancel is pinned to the top-end corner on its own.
            val (logo, image, cancel, content) = createRefs()
            CoilImage(
                data = R.drawable.music_logo,
                modifier = Modifier
                    .size((120 * scale).dp, (33 * scale).dp)
                    .constrainAs(logo) {
                        top.linkTo(parent.top, (60 * scale).dp)
                        centerHorizontallyTo(parent)
                    },
                contentScale = ContentScale.FillHeight
            )
            CoilImage(
                data = R.drawable.login_image,
                modifier = Modifier
                    .size((270 * scale).dp, (270 * scale).dp)
                    .constrainAs(image) {
                        // At scale 1.333 the logo sits 60 × 1.333 = 80.dp below the top, and the
                        // image sits 25 × 1.333 ≈ 33.3.dp below the logo.
                        top.linkTo(logo.bottom, (25 * scale).dp)
                        centerHorizontallyTo(parent)
                    },
                contentScale = ContentScale.FillHeight
            )
            // clickable comes before padding, so the padded area around the text is part of the
            // touch target.
            Box(
                Modifier
                    .constrainAs(cancel) {
                        top.linkTo(parent.top, 0.dp)
                        end.linkTo(parent.end, 0.dp)
                    }
                    .clickable {
                        callback(-1)
                    }
                    .padding(cancelPadding)
            ) {
                Text(
                    text = "取消",
                    color = MaterialTheme.colors.loginCancelText,
                    fontSize = loginTextSize,
                    fontWeight = FontWeight.Bold
                )
            }
            // The top is tied below the image and the bottom to the parent, so these gaps plus the
            // column's content set how tall the dialog is.
            Column(
                Modifier
                    .padding(bottom = 10.dp)
                    .constrainAs(content) {
                        top.linkTo(image.bottom, (24 * scale).dp)
                        bottom.linkTo(parent.bottom, (30 * scale).dp)
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // clip comes before background and clickable, so both the fill and the click
                // ripple take the pill shape. A click reports 1 only if the privacy box is ticked.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .height(loginItemHeight)
                        .width(loginItemWidth)
                        .clip(CircleShape)
                        .background(Color(0xCC1CD584))
                        .clickable {
                            checkPrivacyAndLogin(context, privacyChecked) { callback(1) }
                        }
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.login_icon_wx),
                        contentDescription = "",
                        modifier = Modifier.size(23.dp, 19.dp)
                    )
                    // Transparent dividers serve as spacers
                    Divider(Modifier.width(8.dp), color = Color.Transparent)
                    Text("微信登录", color = Color.White, fontSize = loginTextSize)
                }
                Divider(Modifier.height(loginItemSpacing), color = Color.Transparent)
                // Same pill row as above, with its own colour and icon; a click reports 2 through
                // the same privacy check.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .height(loginItemHeight)
                        .width(loginItemWidth)
                        .clip(CircleShape)
                        .background(Color(0xCC00B7FA))
                        .clickable {
                            checkPrivacyAndLogin(context, privacyChecked) { callback(2) }
                        }
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.login_icon_qq),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp, 20.dp)
                    )
                    Divider(Modifier.width(8.dp), color = Color.Transparent)
                    Text(text = "QQ登录", color = Color.White, fontSize = loginTextSize)
                }
                Divider(Modifier.height(loginItemSpacing), color = Color.Transparent)
                Text(
                    text = "微信和QQ帐号资产和权限不互通",
                    color = MaterialTheme.colors.loginHintText,
                    fontSize = hintTextSize
                )
                Divider(Modifier.height(privacySpacing), color = Color.Transparent)
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The state is hoisted into privacyChecked: the box displays its value and
                    // writes the new value on each toggle, and the login rows read it when
                    // clicked.
                    CheckBoxCircle(
                        privacyChecked.isPrivacyChecked(),
                        { value ->
                            privacyChecked.setPrivacyChecked(value)
                        },
                        Modifier.size(17.dp),
                        colors = CheckBoxCircleDefaults.colors(),
                        strokeWidth = 2.dp
                    )
                    Divider(Modifier.width(8.dp), color = Color.Transparent)
                    // factory creates the TextView once. The update block runs after that and
                    // again whenever state it reads changes, setting text, size, link handling and
                    // colour each time.
                    AndroidView(factory = { context ->
                        TextView(context)
                    }) {
                        // The string resource is parsed as HTML so that links in it become spans;
                        // LinkMovementMethod below makes those spans respond to taps.
                        it.text = Html.fromHtml(context.getString(R.string.login_privacy))
                        it.maxLines = Integer.MAX_VALUE
                        // textSize is taken in sp, so dividing by fontScale cancels the user's
                        // font scaling. At fontScale 1.3 it sets about 10.77 sp, which draws the
                        // same as 14 sp at fontScale 1.0.
                        it.textSize = 14.0f / context.resources.configuration.fontScale
                        it.movementMethod = LinkMovementMethod.getInstance()
                        it.setTextColor(ResourceUtil.getColor(R.color.black))
                    }
                }
            }
        }
    }
}

/**
 * Returns value; because it is read inside a composable, the read still registers for
 * recomposition.
 */
private fun State<LoginState>.readState(): LoginState {
    return value
}

private fun MutableState<Boolean>.isPrivacyChecked(): Boolean {
    return value
}

/**
 * Writing value here triggers recomposition of every reader, including the checkbox.
 */
private fun MutableState<Boolean>.setPrivacyChecked(value: Boolean) {
    this.value = value
}

/**
 * Gate for both login rows. With the box unticked it shows a toast and never calls onLogin; with
 * the box ticked it calls onLogin at once. The checked value is read at click time, not captured
 * when the row was composed.
 */
private fun checkPrivacyAndLogin(context: Context, privacyChecked: MutableState<Boolean>, onLogin: () -> Unit) {
    if (!privacyChecked.isPrivacyChecked()) {
        ToastUtil.show(context, 2, "请勾选页面下方的“同意《用户许可以协议》《QQ音乐隐私协议指引》”")
    } else {
        onLogin()
    }
}
