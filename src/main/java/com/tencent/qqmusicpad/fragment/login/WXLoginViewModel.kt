/*
 * Drives a WeChat QR-code login for a fragment and reports each step to the UI as a ViewState
 * through LiveData. start() stores the activity and runs GetWxCode with loginCallback. The
 * callback turns the code-fetch events into state codes 0, 1, 2 and -1. When a WeChat code
 * arrives, it hands that code to UserManager. If the account is being deleted or was recreated, a
 * dialog runs a give-up or reset use case, and success ends in loginWithTempKey(). Most outcomes
 * other than success finish the activity.
 */
package com.tencent.qqmusicpad.fragment.login

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.qqmusic.usecase.login.wx.GetWxCode
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.usecase.logout.GiveUpCancellation
import com.tencent.qqmusicpad.usecase.logout.ResetAccount
import com.tencent.qqmusicpad.util.CancellationHelper
import kotlinx.coroutines.launch
import services.ServiceLocator
import logging.Logger
import toast.ToastUtil
import yp.BackgroundExecutor
import viewstate.ViewState
import java.lang.ref.WeakReference

class WXLoginViewModel : ViewModel() {
    companion object {}

    private var wxCode: GetWxCode? = null

    /**
     * Held weakly so this ViewModel, which can outlive its activity, never keeps it alive; each
     * use re-reads get() and skips the step when the activity is gone.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    private val mutableState = MutableLiveData<ViewState>()
    val state: LiveData<ViewState> = mutableState

    /**
     * Kept after onQrcode so that onScanned can re-send the same QR bytes with the scanned state.
     */
    var bitmap: ByteArray? = null

    private val userManager: UserManager =
        ServiceLocator.getInstance().get(UserManager::class.java)

    /**
     * State codes used here: 0 started, 1 QR ready, 2 QR scanned, 4 logged in, -1 failed.
     */
    private val loginCallback = object : GetWxCode.Callback {
        override fun onStart() {
            // setValue must run on the main thread, so these GetWxCode callbacks are assumed to
            // arrive there; the UserManager result below uses postValue, which any thread may
            // call.
            mutableState.value = ViewState(code = 0)
        }

        override fun onQrcode(bitmap: ByteArray) {
            this@WXLoginViewModel.bitmap = bitmap
            mutableState.value = ViewState(code = 1, qrCode = bitmap)
        }

        override fun onSuccess(code: String) {
            // The second argument is passed as false; the lambda gets a result whose resultCode
            // picks one of three branches.
            userManager.loginWithWxCode(code, false) {
                // 1: logged in; 3: the account is being deleted or was recreated
                if (it.resultCode == 1) {
                    mutableState.postValue(
                        ViewState(
                            code = 4
                        )
                    )
                } else if (it.resultCode == 3) {
                    // The account-state handling runs inside BackgroundExecutor.execute and posts
                    // its state from there.
                    BackgroundExecutor.execute {
                        val fm = activityRef?.get()?.supportFragmentManager
                        // Any other deleteState shows no dialog, but the error state below is
                        // still posted.
                        when (it.deleteState) {
                            UserManager.DeleteState.AccountDeleting -> {
                                // If the activity is gone, fm is null and no dialog appears.
                                fm?.let { fragmentManager ->
                                    CancellationHelper.showGiveUpDialog(fragmentManager) { retry ->
                                        if (retry) {
                                            // The use case is launched in the activity's
                                            // lifecycleScope, so it stops if the activity is
                                            // destroyed.
                                            activityRef?.get()?.lifecycleScope?.launch {
                                                val giveUpCancellation = hn.ServiceLocator.giveUpCancellation()
                                                giveUpCancellation.callback = object : GiveUpCancellation.GiveUpCancellationCallback {
                                                    override fun onError(e: Throwable) {
                                                        ToastUtil.show(UtilContext.getApp(), 2, UtilContext.getApp().getString(R.string.give_up_cancellation_fail))
                                                        activityRef?.get()?.finish()
                                                    }

                                                    override fun onSuccess(data: Boolean) {
                                                        Logger.d("giveUpCancellation","data=" + data)
                                                        // Only a true result counts as success; false is
                                                        // handled the same way as onError.
                                                        if (data) {
                                                            loginWithTempKey()
                                                        } else {
                                                            ToastUtil.show(UtilContext.getApp(), 2, UtilContext.getApp().getString(R.string.give_up_cancellation_fail))
                                                            activityRef?.get()?.finish()
                                                        }
                                                    }
                                                }
                                                giveUpCancellation.execute(GiveUpCancellation.GiveUpCancellationParam())
                                            }
                                        } else {
                                            // Declining the dialog logs out and closes the screen
                                            // instead of staying half logged in.
                                            userManager.logout()
                                            activityRef?.get()?.finish()
                                        }
                                    }
                                }
                            }
                            UserManager.DeleteState.AccountRecreated -> {
                                fm?.let { fragmentManager ->
                                    CancellationHelper.showResetDialog(fragmentManager) { retry ->
                                        if (retry) {
                                            activityRef?.get()?.lifecycleScope?.launch {
                                                val resetAccount = hn.ServiceLocator.resetAccount()
                                                // This callback has the same shape as the give-up
                                                // one, using the reset-specific failure text.
                                                resetAccount.callback = object : GiveUpCancellation.GiveUpCancellationCallback, ResetAccount.ResetAccountCallback {
                                                    override fun onError(e: Throwable) {
                                                        ToastUtil.show(UtilContext.getApp(), 2, UtilContext.getApp().getString(R.string.reset_cancellation_fail))
                                                        activityRef?.get()?.finish()
                                                    }

                                                    override fun onSuccess(data: Boolean) {
                                                        Logger.d("resetAccount","data=" + data)
                                                        if (data) {
                                                            loginWithTempKey()
                                                        } else {
                                                            ToastUtil.show(UtilContext.getApp(), 2, UtilContext.getApp().getString(R.string.reset_cancellation_fail))
                                                            activityRef?.get()?.finish()
                                                        }
                                                    }
                                                }
                                                resetAccount.execute(ResetAccount.ResetAccountParam())
                                            }
                                        } else {
                                            userManager.logout()
                                            activityRef?.get()?.finish()
                                        }
                                    }
                                }
                            }
                            else -> {

                            }
                        }
                        // This is posted right after a dialog is shown, so observers get code -1
                        // with errorCode equal to resultCode while the dialog is open.
                        mutableState.postValue(
                            ViewState(
                                code = -1,
                                errorCode = it.resultCode,
                                error = "UserManager error: " + it.exception
                            )
                        )
                    }
                } else {
                    // Any resultCode other than 1 or 3 closes the screen with no state posted.
                    activityRef?.get()?.finish()
                }
            }
            // This is logged as soon as the login request is made, before its result is known.
            Log.i("Login", "login success")
        }

        override fun onScanned() {
            mutableState.value = ViewState(code = 2, qrCode = bitmap)
        }

        override fun onError(error: Throwable) {
            // A null message becomes an empty string, so the error field is never null.
            mutableState.value = ViewState(code = -1, error = error.message ?: "")
        }
    }

    /**
     * The callback is detached before cancel so that no late event can reach this cleared
     * ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        wxCode?.setCallback(null)
        wxCode?.cancel("cleared")
    }

    /**
     * Must be called before any login result arrives, because every later step reaches the
     * activity through activityRef; calling it again replaces wxCode and activityRef.
     */
    fun start(requireActivity: FragmentActivity) {
        activityRef = WeakReference(requireActivity)
        // The callback is set before execute so that the first onStart event is not missed.
        wxCode = hn.ServiceLocator.getWxCode().also {
            it.setCallback(loginCallback)
            it.execute(
                GetWxCode.Param(
                    appID = "YOUR_WX_APP_ID"
                )
            )
        }
    }

    /**
     * The activity finishes whatever the outcome of loginWithTempMusicKey is, since its lambda
     * ignores the result.
     */
    fun loginWithTempKey() {
        userManager.loginWithTempMusicKey {
            activityRef?.get()?.finish()
        }
    }
}
