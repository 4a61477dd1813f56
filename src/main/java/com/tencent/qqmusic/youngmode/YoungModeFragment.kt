/*
 * Runs the screen that turns the mode on and off as a small state machine held in the integer
 * currentStatus. onCreateView binds the views and picks a starting status from whether a stored
 * secret exists. Clicks and each completed secret entry change the status. Every change is then
 * drawn by refreshViews, which swaps the guide layout, the secret layout and the time-choice list.
 * onBackPressed either steps back inside the secret flow or leaves the screen. The listener on the
 * secret input and the first draw happen only in onTransitionEnd, after onViewCreated has
 * registered the back callback.
 */
package com.tencent.qqmusic.youngmode

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.ui.verify.VerificationAction
import com.tencent.qqmusic.ui.verify.VerificationCodeEditText
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.TextConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.getFragmentString
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.ui.RoundedRectView
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher

@QQMusicCarNavDestination(isShowPlayBar = false)
class YoungModeFragment : BaseFragment() {
    /**
     * Status codes are plain ints compared in when branches and stored in the saved-state bundle,
     * so each value must stay distinct.
     */
    companion object {
        private const val TAG = "YoungModeFragment"

        private const val KEY_CURRENT_STATUS = "KEY_CURRENT_STATUS"

        private const val STATUS_NOT_OPENED: Int = 1
        private const val STATUS_NEED_INPUT_SECRET: Int = 2
        private const val STATUS_NEED_DEFINE_SECRET: Int = 3
        /**
         * Reached when the confirming entry does not match; the next completed entry becomes the
         * new pending secret and the flow returns to confirmation.
         */
        private const val STATUS_API_CODE_RETRY_DEFINE_SECRET: Int = 4
        private const val STATUS_OPENED: Int = 5
        private const val STATUS_CLOSING: Int = 6
        private const val STATUS_SELECT_TIME: Int = 7
    }

    /**
     * Outside the time-choice state, refreshViews shows either this guide or secretLayout, never
     * both; in the time-choice state both are hidden.
     */
    private var guideLayout: ConstraintLayout? = null

    private var openStatusTitle: TextView? = null
    private var openStatusText: TextView? = null
    private var exitStatusText: TextView? = null
    private var openOrCloseButton: RoundedRectView? = null
    private var closeButton: RoundedRectView? = null

    private var secretLayout: LinearLayout? = null

    private var setSecretTitle: TextView? = null
    private var secretInput: VerificationCodeEditText? = null
    private var forgetSecretText: TextView? = null
    private var backIcon: ImageView? = null

    private var chooseTimeList: RecyclerView? = null
    /**
     * Built only on first access to value, which dereferences chooseTimeList with !!, so it must
     * not be read before onCreateView has found the list; confirmButton is captured at that
     * moment.
     */
    private var chooseTimeViewModel: Lazy<YoungModeChooseTimeViewModel> = newChooseTimeViewModel()

    private fun newChooseTimeViewModel(): Lazy<YoungModeChooseTimeViewModel> = lazy {
        YoungModeChooseTimeViewModel(
            this@YoungModeFragment,
            chooseTimeList!!,
            confirmButton,
        )
    }
    /**
     * Enabled from construction; it is added against viewLifecycleOwner in onViewCreated, so it is
     * dropped together with the view.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }
    private var secondaryPageTitle: TextView? = null
    private var confirmButton: TextView? = null
    private var backButton: ImageView? = null

    /**
     * Holds the first entry of a new secret until the confirming entry is compared with it; a
     * mismatch resets it to empty.
     */
    private var pendingSecret: String = ""
    private var currentStatus: Int = STATUS_NOT_OPENED

    override fun getLayoutId(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_young_mode, container, false).apply {
            guideLayout = findViewById(R.id.ctl_young_mode_guide)

            openStatusTitle = findViewById(R.id.tv_open_status_title)
            openStatusText = findViewById(R.id.tv_open_status_text)
            exitStatusText = findViewById(R.id.tv_exit_status_text)
            openOrCloseButton = findViewById(R.id.rrl_open_or_close)
            closeButton = findViewById(R.id.rrl_close)

            secretLayout = findViewById(R.id.ll_set_secret)

            setSecretTitle = findViewById(R.id.tv_set_secret_title)
            secretInput = findViewById(R.id.vce_secret_input)
            forgetSecretText = findViewById(R.id.tv_forget_secret)
            backIcon = findViewById(R.id.back)

            chooseTimeList = findViewById(R.id.young_mode_choose_time_list)
            secondaryPageTitle = findViewById(R.id.common_secondary_page_title)
            confirmButton = findViewById(R.id.young_mode_confirm)
            backButton = findViewById(R.id.common_secondary_page_back)

            // A non-empty stored secret means the mode is set up, so a saved status (default
            // STATUS_OPENED) is trusted; with no secret the status is always STATUS_NOT_OPENED.
            // For example, a saved STATUS_CLOSING with a secret present restores STATUS_CLOSING,
            // but with the secret gone it becomes STATUS_NOT_OPENED.
            val hasSecret = !TextUtils.isEmpty(SimpleMMKV.mmkv.getString("KEY_YOUNG_MODE_SECRET", ""))
            currentStatus = if (hasSecret) {
                if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_STATUS)) {
                    savedInstanceState.getInt(KEY_CURRENT_STATUS, STATUS_OPENED)
                } else {
                    STATUS_OPENED
                }
            } else {
                STATUS_NOT_OPENED
            }

            // The close button, the top back button and the exit text all lead to onBackPressed;
            // only this button changes the status directly.
            openOrCloseButton?.setOnClickListener(::onOpenOrCloseClicked)
            closeButton?.setOnClickListener(::onCloseClicked)
            backButton?.setOnClickListener(::onTopBackClicked)
            exitStatusText?.setOnClickListener(::onExitClicked)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinds the old view model before replacing the lazy holder.
        chooseTimeViewModel.value.unbind()
        // A recreated view gets a fresh view model bound to its own list and button.
        chooseTimeViewModel = newChooseTimeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved value is used again only when a stored secret still exists at recreation, as
        // decided in onCreateView.
        outState.putInt(KEY_CURRENT_STATUS, currentStatus)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        secondaryPageTitle?.gravity = Gravity.CENTER
        backButton?.apply {
            val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.marginStart = DensityUtils.getDimenPixelSize(R.dimen.dp_15)
            this.layoutParams = layoutParams
        }
        // Ties the back callback to the view lifecycle, so a recreated view registers it again
        // here.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    /**
     * Status is first drawn at the end of this method, not in onViewCreated, so the initial screen
     * reflects currentStatus only once this transition callback runs.
     */
    override fun onTransitionEnd(savedInstanceState: Bundle?) {
        secretInput?.setOnVerificationCodeChangedListener(object :
            VerificationAction.OnVerificationCodeChangedListener {
            // Each full entry moves the state machine one step. Example: after the open click the
            // status is NEED_INPUT_SECRET; entering 1234 stores it and asks for confirmation;
            // entering 1234 again saves it and goes to SELECT_TIME, while entering 1243 clears the
            // pending value and goes to the retry state, where the next entry is stored and
            // confirmation is asked again.
            override fun onInputCompleted(sequence: CharSequence?) {
                MLog.i(TAG, "input young mode secret finish")
                when (currentStatus) {
                    STATUS_NEED_INPUT_SECRET -> {
                        // A null sequence becomes the string "null" through Kotlin's nullable
                        // toString.
                        pendingSecret = sequence.toString()
                        currentStatus = STATUS_NEED_DEFINE_SECRET
                    }

                    STATUS_NEED_DEFINE_SECRET -> {
                        currentStatus = if (sequence.toString() == pendingSecret) {
                            YoungModeManager.setNewPassword(sequence.toString())
                            ToastBuilder.showToast(
                                getFragmentString(R.string.young_mode_opened),
                            )
                            STATUS_SELECT_TIME
                        } else {
                            pendingSecret = ""
                            ToastBuilder.showToast(
                                getFragmentString(R.string.young_mode_secret_diff),
                            )
                            STATUS_API_CODE_RETRY_DEFINE_SECRET
                        }
                    }

                    STATUS_API_CODE_RETRY_DEFINE_SECRET -> {
                        pendingSecret = sequence.toString()
                        currentStatus = STATUS_NEED_DEFINE_SECRET
                    }

                    STATUS_CLOSING -> {
                        val currentFragment = this@YoungModeFragment
                        // Only a four-character entry is checked against the manager; any other
                        // length counts as wrong.
                        val isSecretCorrect = if (sequence != null && sequence.length == 4) {
                            YoungModeManager.verifyPassword(sequence.toString())
                        } else {
                            false
                        }
                        if (isSecretCorrect) {
                            YoungModeManager.resetErrorCount()
                            currentStatus = STATUS_NOT_OPENED
                        } else {
                            // The manager decides when to run the callback; when it does, the
                            // screen is left 1500 ms later on the main thread. The status stays
                            // STATUS_CLOSING, so the user can enter the secret again.
                            YoungModeManager.recordWrongAttempt {
                                JobDispatcher.doOnMainDelay({
                                    currentFragment.exitToParent()
                                }, 1500)
                            }
                            currentStatus = STATUS_CLOSING
                        }
                    }
                }

                // The input is cleared after every completed entry; for secret-entry states
                // refreshViews requests focus and shows the keyboard again right after it is
                // hidden here.
                secretInput?.clearCode()
                secretInput?.hideKeyboard()
                refreshViews()
                // Among the branches above, only a correct closing secret sets STATUS_NOT_OPENED;
                // a status that matched no branch is left unchanged.
                if (currentStatus == STATUS_NOT_OPENED) {
                    showClosedToast()
                }
            }

            override fun onVerificationCodeChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }
        })

        forgetSecretText?.setOnClickListener(::onForgetSecretClicked)
        backIcon?.setOnClickListener(::onBackIconClicked)
        refreshViews()
    }

    fun getCurrentStatus(): Int = currentStatus

    /**
     * Changing the status here does not redraw; views follow it only on the next refreshViews call
     * inside this class.
     */
    fun setCurrentStatus(status: Int) {
        currentStatus = status
    }

    fun getPendingSecret(): String = pendingSecret

    fun setPendingSecret(pendingSecret: String) {
        this.pendingSecret = pendingSecret
    }

    /**
     * 关闭提示
     */
    private fun showClosedToast() {
        ToastBuilder.showToast(
            getFragmentString(R.string.young_mode_closed),
        )
    }

    /**
     * 退出当前节点
     */
    private fun exitToParent() {
        navigateBack()
    }

    /**
     * 将之前遗留在回退栈的所有内容都清除，确保回退一定得到少年模式首页，不会出现其他异常中间页
     * @return 已清理或没有碎片时为 true
     */
    private fun clearAllOldBackstack(): Boolean {
        // Fragments of these three types may stay in the parent manager's list; any other type
        // counts as leftover.
        val supportPredict: (Fragment) -> Boolean = {
            when (it) {
                is YoungModeHomeFragment -> true
                is DetailCommonSongListFragment -> true
                is YoungModeFragment -> true
                else -> false
            }
        }
        // If every fragment matches, nothing is removed and the result is false. If even one does
        // not match, every fragment in the list, this one included, is removed in a single
        // transaction and the result is true. An empty list gives true. commit schedules the
        // removal rather than running it at once.
        val fragmentList = parentFragmentManager.fragments
        if (fragmentList.isNotEmpty()) {
            // 如果存在过期的碎片节点，则清理
            val all = fragmentList.all { supportPredict(it) }
            if (!all) {
                val transaction = parentFragmentManager.beginTransaction()
                fragmentList.forEach {
                    transaction.remove(it)
                }
                transaction.commit()
            }
            return !all
        }
        return true
    }

    /**
     * 退出当前节点
     */
    fun onBackPressed() {
        // The visible secret layout, not the status itself, decides whether back stays on this
        // screen: setup states return to the guide as not opened, and closing returns to the
        // opened guide.
        if (secretLayout?.visibility == View.VISIBLE) {
            // 回退到指引页
            currentStatus = when (currentStatus) {
                STATUS_NEED_DEFINE_SECRET -> STATUS_NOT_OPENED
                STATUS_API_CODE_RETRY_DEFINE_SECRET -> STATUS_NOT_OPENED
                STATUS_NEED_INPUT_SECRET -> STATUS_NOT_OPENED
                STATUS_CLOSING -> STATUS_OPENED
                STATUS_SELECT_TIME -> STATUS_NOT_OPENED

                else -> currentStatus
            }
            secretInput?.clearCode()
            secretInput?.hideKeyboard()
            refreshViews()
        } else {
            // Leaves the screen first. When the manager says monitoring applies, the mode is
            // reopened and the home screen is pushed only if leftover fragments were cleared.
            // Monitoring is restarted in both cases.
            NavControllerProxy.navigateUp()
            if (YoungModeManager.shouldMonitor()) {
                YoungModeManager.openYoungMode(null, false)
                if (clearAllOldBackstack()) {
                    NavControllerProxy.navigate(
                        YoungModeHomeFragment::class.java,
                    )
                }
            }
            YoungModeManager.restartMonitoring()
        }
    }

    /**
     * 刷新UI展示
     */
    private fun refreshViews() {
        MLog.i(TAG, "update current status: $currentStatus")
        // Each branch sets up views for its status and yields an exposure id; only the not-opened
        // guide and the time-choice state give nonzero ids, and 0 means nothing is reported.
        val exposure = when (currentStatus) {
            STATUS_NOT_OPENED -> {
                openStatusTitle?.text = getFragmentString(R.string.young_mode_unopened)
                openStatusText?.text = getFragmentString(R.string.open_young_mode)

                guideLayout?.visibility = View.VISIBLE
                secretLayout?.visibility = View.GONE

                5020929
            }

            STATUS_NEED_INPUT_SECRET -> {
                setSecretTitle?.text = getFragmentString(R.string.open_young_mode_input_title)

                guideLayout?.visibility = View.GONE
                secretLayout?.visibility = View.VISIBLE
                forgetSecretText?.visibility = View.GONE

                // Each secret-entry state focuses the input and opens the keyboard, so entry can
                // start without a tap.
                secretInput?.apply {
                    requestFocus()
                    showKeyboard()
                }
                0
            }

            STATUS_NEED_DEFINE_SECRET -> {
                setSecretTitle?.text = getFragmentString(R.string.define_young_mode_input_title)

                guideLayout?.visibility = View.GONE
                secretLayout?.visibility = View.VISIBLE
                forgetSecretText?.visibility = View.GONE

                secretInput?.apply {
                    requestFocus()
                    showKeyboard()
                }
                0
            }

            STATUS_API_CODE_RETRY_DEFINE_SECRET -> {
                setSecretTitle?.text = getFragmentString(R.string.retry_young_mode_input_title)

                guideLayout?.visibility = View.GONE
                secretLayout?.visibility = View.VISIBLE
                forgetSecretText?.visibility = View.GONE

                secretInput?.apply {
                    requestFocus()
                    showKeyboard()
                }
                0
            }

            STATUS_OPENED -> {
                openStatusTitle?.text = getFragmentString(R.string.young_mode_opened)
                openStatusText?.text = getFragmentString(R.string.close_young_mode)
                exitStatusText?.text = getFragmentString(R.string.exit_close_young_mode)

                guideLayout?.visibility = View.VISIBLE
                secretLayout?.visibility = View.GONE
                0
            }

            STATUS_CLOSING -> {
                setSecretTitle?.text = getFragmentString(R.string.close_young_mode_input_title)

                guideLayout?.visibility = View.GONE
                secretLayout?.visibility = View.VISIBLE
                forgetSecretText?.visibility = View.VISIBLE

                secretInput?.apply {
                    requestFocus()
                    showKeyboard()
                }
                0
            }

            STATUS_SELECT_TIME -> {
                guideLayout?.visibility = View.GONE
                secretLayout?.visibility = View.GONE
                // bind runs each time this state is drawn and creates the view model on first use.
                chooseTimeViewModel.value.bind()
                secondaryPageTitle?.text = "设置使用时长"
                confirmButton?.visibility = View.VISIBLE
                5020931
            }

            else -> 0
        }
        // The top back button is hidden only while a time is being chosen.
        backButton?.visibility = if (currentStatus == STATUS_SELECT_TIME) View.GONE else View.VISIBLE
        if (exposure > 0) {
            ExposureStatistics.create(exposure).report()
        }
    }

    /**
     * 当打开或关闭按钮被点击的
     */
    private fun onOpenOrCloseClicked(view: View) {
        // Only STATUS_NOT_OPENED starts setup; any other status, including the opened one, starts
        // the closing flow. The click id is then chosen from the new status.
        currentStatus = if (currentStatus == STATUS_NOT_OPENED) {
            STATUS_NEED_INPUT_SECRET
        } else {
            STATUS_CLOSING
        }

        ClickStatistics.obtainByType(
            if (currentStatus == STATUS_NEED_INPUT_SECRET) {
                1022233
            } else {
                1022238
            },
        ).report()
        refreshViews()
    }

    /**
     * 当关闭按钮被点击
     */
    private fun onCloseClicked(view: View) {
        onBackPressed()
    }

    /**
     * 当顶部的返回按钮被点击
     */
    private fun onTopBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * 当退出按钮被点击
     */
    private fun onExitClicked(view: View) {
        onBackPressed()
    }

    /**
     * 当忘记密码被点击
     */
    private fun onForgetSecretClicked(view: View) {
        ClickStatistics.obtainByType(1022240).report()
        // The status is set to closing without a redraw, so the visible layout stays as it was. A
        // user who is not logged in gets the login dialog; otherwise a web page opens at the text
        // configured under the forget-password key.
        currentStatus = STATUS_CLOSING
        secretInput?.clearCode()
        secretInput?.hideKeyboard()
        if (!UserHelper.isLogin()) {
            LoginDialog().showInActivity()
        } else {
            WebViewJump.openUrl(
                ActivityUtils.getTopActivity(),
                TextConfig.getText(
                    "YOUNG_MODE_FORGET_PASSWORD",
                ),
                "忘记密码",
            )
        }
    }

    private fun onBackIconClicked(view: View) {
        onBackPressed()
    }

}
