/*
 * Runs the young-mode settings page as a state machine held in status, whose values choose which
 * of three view groups is shown: the guide with its open or close button, the secret entry, or the
 * usage-time chooser. Button clicks, the secret input listener and onBackPressed move status and
 * then redraw through updateUiForStatus. A new secret needs two matching entries, with the first
 * kept in firstInput, before YoungModeManager stores it; turning the mode off needs the stored
 * secret. status and firstInput survive recreation through the saved bundle. Most methods and
 * listeners first let SwordProxy supply their result when a switch bit is set.
 */
package com.tencent.qqmusicpad.youngmode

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
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.ui.verify.VerificationAction
import com.tencent.qqmusic.ui.verify.VerificationCodeEditText
import com.tencent.qqmusiccar.QQMusicCarNavDestination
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
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusicpad.R

@QQMusicCarNavDestination(
    isShowPlayBar = false
)
class YoungModeFragment : BaseFragment() {

    /**
     * Guide views shown for status 1 and 5. openStatusTitle and openStatusText are relabelled per
     * status, and openOrCloseButton moves status 1 to 2 and any other status to 6.
     */
    private var guideLayout: ConstraintLayout? = null
    private var openStatusTitle: TextView? = null
    private var openStatusText: TextView? = null
    /**
     * Only status 5 sets this text. A click on it goes through onBackPressed, like closeButton and
     * backButton.
     */
    private var exitStatusText: TextView? = null
    private var openOrCloseButton: RoundedRectView? = null
    private var closeButton: RoundedRectView? = null

    /**
     * Secret-entry views shared by status 2, 3, 4 and 6. Only the title and the visibility of
     * forgetSecretText change between these statuses.
     */
    private var secretLayout: LinearLayout? = null
    private var secretTitle: TextView? = null
    private var secretInput: VerificationCodeEditText? = null
    private var forgetSecretText: TextView? = null
    private var backIcon: ImageView? = null

    /**
     * Handed to the choose-time view model when it is built, so onCreateView must have set it
     * before the model is first read.
     */
    private var chooseTimeList: RecyclerView? = null

    /**
     * Header and confirm controls. Status 7 sets pageTitle and shows confirmButton, and the back
     * button is hidden only in status 7.
     */
    private var pageTitle: TextView? = null
    private var confirmButton: TextView? = null
    private var backButton: ImageView? = null

    /**
     * A var so onDestroyView can swap in a fresh Lazy. The first read of value builds a model
     * bound to the current view's chooseTimeList and confirmButton.
     */
    private var youngModeChooseTimeViewModelLazy: Lazy<YoungModeChooseTimeViewModel> =
        newChooseTimeViewModelLazy()

    /**
     * Builds no model itself; the factory below runs only on the first read of the returned Lazy's
     * value.
     */
    private fun newChooseTimeViewModelLazy(): Lazy<YoungModeChooseTimeViewModel> =
        lazy(object : () -> YoungModeChooseTimeViewModel {
            override fun invoke(): YoungModeChooseTimeViewModel {
                // When this bit of switches3 is set and SwordProxy reports isSupported, the
                // proxy's result is returned instead of running the body. The same guard opens
                // most members below.
                if (SwordSwitches.switches3?.let { ((it[1314].toInt() shr 5) and 1) > 0 } == true) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                        null, this, 32918
                    )
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as YoungModeChooseTimeViewModel
                    }
                }
                // chooseTimeList!! throws if the model is first read before onCreateView has found
                // the list; confirmButton may stay null.
                return YoungModeChooseTimeViewModel(this@YoungModeFragment, chooseTimeList!!, confirmButton)
            }
        })

    /**
     * Reads whichever Lazy is current, so after onDestroyView replaces it the next read builds a
     * new model.
     */
    private val _youngModeChooseTimeViewModel: YoungModeChooseTimeViewModel
        get() {
            if (SwordSwitches.switches3?.let { ((it[1296].toInt() shr 6) and 1) > 0 } == true) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                    null, this, 32775
                )
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as YoungModeChooseTimeViewModel
                }
            }
            return youngModeChooseTimeViewModelLazy.value
        }

    // 1: young mode off, 2: entering a new secret, 3: confirming the new secret,
    // 4: entering the new secret again after a mismatch, 5: young mode on,
    // 6: entering the secret to turn young mode off, 7: choosing the usage time
    private var status = 1
    /**
     * First entry of a new secret, compared with the second entry in status 3. It is cleared on a
     * mismatch and saved along with status in onSaveInstanceState.
     */
    private var firstInput = ""

    /**
     * These accessor pairs are what the input listener in onTransitionEnd uses; other code reads
     * and writes the fields directly.
     */
    fun getStatus(): Int {
        if (SwordSwitches.switches3?.let { ((it[1296].toInt() shr 4) and 1) > 0 } == true) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                null, this, 32773
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return status
    }

    fun setStatus(i: Int) {
        // In the setters, a supported proxy call skips the assignment, so the field keeps its old
        // value.
        if (SwordSwitches.switches3?.let { ((it[1296].toInt() shr 5) and 1) > 0 } == true &&
            SwordProxy.proxyOneArg(Integer.valueOf(i), this, 32774)
                .isSupported
        ) {
            return
        }
        status = i
    }

    fun getFirstInput(): String {
        if (SwordSwitches.switches3?.let { ((it[1296].toInt() shr 2) and 1) > 0 } == true) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                null, this, 32771
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return firstInput
    }

    fun setFirstInput(str: String) {
        if (SwordSwitches.switches3?.let { ((it[1296].toInt() shr 3) and 1) > 0 } == true &&
            SwordProxy.proxyOneArg(str, this, 32772).isSupported
        ) {
            return
        }
        firstInput = str
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
        if (SwordSwitches.switches3?.let { ((it[1298].toInt() shr 1) and 1) > 0 } == true) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                null, this, 32786
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as BaseFragment.PageStyle
            }
        }
        return BaseFragment.PageStyle.PADDING
    }

    /**
     * Enabled from creation and registered in onViewCreated against viewLifecycleOwner, so it is
     * detached with the view. System back then follows the same path as the on-screen back
     * controls.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (SwordSwitches.switches3?.let { ((it[1286].toInt() shr 5) and 1) > 0 } == true &&
                SwordProxy.proxyOneArg(null, this, 32694)
                    .isSupported
            ) {
                return
            }
            onBackPressed()
        }
    }

    /**
     * Returns true when the caller should open YoungModeHomeFragment: either the fragment list is
     * empty, or at least one fragment failed ClearAllOldBackstackPredicate and the whole list was
     * removed. Example: another fragment type alongside this one gives all = false, so both are
     * removed and true is returned. [YoungModeHomeFragment, YoungModeFragment] gives all = true,
     * so nothing is removed and false is returned.
     */
    private fun clearAllOldBackstack(): Boolean {
        if (SwordSwitches.switches3?.let { ((it[1297].toInt() shr 5) and 1) > 0 } == true) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                null, this, 32782
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        val fragments = parentFragmentManager.fragments
        if (fragments.isEmpty()) {
            return true
        }
        val all: Boolean = fragments.all {
            ClearAllOldBackstackPredicate.instance(it)
        }
        if (!all) {
            val beginTransaction: FragmentTransaction = parentFragmentManager
                .beginTransaction()
            // One transaction removes every listed fragment, including those that pass the
            // predicate.
            val it: Iterator<Fragment> = fragments.iterator()
            while (it.hasNext()) {
                beginTransaction.remove(
                    it.next()
                )
            }
            beginTransaction.commit()
        }
        return !all
    }

    private fun showClosedToast() {
        if (SwordSwitches.switches3?.let { ((it[1297].toInt() shr 2) and 1) > 0 } == true &&
            SwordProxy.proxyOneArg(null, this, 32779)
                .isSupported
        ) {
            return
        }
        ToastBuilder.showSuccess(
            getFragmentString(R.string.young_mode_closed)
        )
    }

    /**
     * Leaves the page through navigateBack. The delayed callback after failed unlock attempts
     * calls this.
     */
    private fun exitFragment() {
        if (SwordSwitches.switches3?.let { ((it[1297].toInt() shr 3) and 1) > 0 } == true &&
            SwordProxy.proxyOneArg(null, this, 32780)
                .isSupported
        ) {
            return
        }
        navigateBack()
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        if (SwordSwitches.switches3?.let { (it[1297].toInt() and 1) > 0 } == true) {
            val proxyMoreArgs: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(layoutInflater, viewGroup, bundle), this, 32777
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as View?
            }
        }
        // attachToRoot is false; the fragment framework attaches the returned view itself.
        val inflate: View =
            layoutInflater.inflate(
                R.layout.fragment_young_mode,
                viewGroup,
                false
            )
        guideLayout = inflate.findViewById(R.id.ctl_young_mode_guide)
        openStatusTitle = inflate.findViewById(R.id.tv_open_status_title) as TextView?
        openStatusText = inflate.findViewById(R.id.tv_open_status_text) as TextView?
        exitStatusText = inflate.findViewById(R.id.tv_exit_status_text) as TextView?
        openOrCloseButton = inflate.findViewById(R.id.rrl_open_or_close) as RoundedRectView?
        closeButton = inflate.findViewById(R.id.rrl_close) as RoundedRectView?
        secretLayout = inflate.findViewById(R.id.ll_set_secret) as LinearLayout?
        secretTitle = inflate.findViewById(R.id.tv_set_secret_title) as TextView?
        secretInput = inflate.findViewById(R.id.vce_secret_input) as VerificationCodeEditText?
        forgetSecretText = inflate.findViewById(R.id.tv_forget_secret) as TextView?
        backIcon = inflate.findViewById(R.id.back) as ImageView?
        chooseTimeList = inflate.findViewById(R.id.young_mode_choose_time_list) as RecyclerView?
        pageTitle = inflate.findViewById(R.id.common_secondary_page_title) as TextView?
        confirmButton = inflate.findViewById(R.id.young_mode_confirm) as TextView?
        backButton = inflate.findViewById(R.id.common_secondary_page_back) as ImageView?
        status = if (bundle == null || !bundle.containsKey("KEY_CURRENT_STATUS")) {
            // With no saved status, the stored secret decides. An empty or absent
            // KEY_YOUNG_MODE_SECRET means the mode is off (1), and any stored value means on (5).
            // A saved status, such as 3 in the middle of setup, is restored as it was.
            if (TextUtils.isEmpty(
                    SimpleMMKV.mmkv.getString(
                        "KEY_YOUNG_MODE_SECRET",
                        ""
                    )
                )
            ) {
                1
            } else {
                5
            }
        } else {
            bundle.getInt("KEY_CURRENT_STATUS", 5)
        }
        // Only the setup steps 2 and 3 restore firstInput; in any other status the field stays at
        // its empty start value.
        if (status == 2 || status == 3) {
            firstInput = bundle?.getString("KEY_FIRST_INPUT", "") ?: ""
        }
        // From status 1 the button starts setting a secret (2); from any other status it asks for
        // the secret to turn the mode off (6). The click event type is chosen from the new status.
        openOrCloseButton?.setOnClickListener { view: View? ->
            if (SwordSwitches.switches3?.let { ((it[1298].toInt() shr 2) and 1) > 0 } == true &&
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(this, view), null, 32787
                )
                    .isSupported
            ) {
                return@setOnClickListener
            }
            status = if (status == 1) {
                2
            } else {
                6
            }
            ClickStatistics.obtainByType(if (status == 2) 1022233 else 1022238)
                .submit()
            updateUiForStatus()
        }
        // closeButton, backButton and exitStatusText all use onBackPressed. From a secret step
        // they undo that step; otherwise they leave the page.
        closeButton?.setOnClickListener { view: View? ->
            if (SwordSwitches.switches3?.let { ((it[1298].toInt() shr 3) and 1) > 0 } == true &&
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(this, view), null, 32788
                )
                    .isSupported
            ) {
                return@setOnClickListener
            }
            onBackPressed()
        }
        backButton?.setOnClickListener { view: View? ->
            if (SwordSwitches.switches3?.let { ((it[1298].toInt() shr 4) and 1) > 0 } == true &&
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(this, view), null, 32789
                )
                    .isSupported
            ) {
                return@setOnClickListener
            }
            onBackPressed()
        }
        exitStatusText?.setOnClickListener { view: View? ->
            if (SwordSwitches.switches3?.let { ((it[1298].toInt() shr 5) and 1) > 0 } == true &&
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(this, view), null, 32790
                )
                    .isSupported
            ) {
                return@setOnClickListener
            }
            onBackPressed()
        }
        return inflate
    }

    /**
     * Reading _youngModeChooseTimeViewModel to reset it builds a model if none was built yet,
     * which relies on chooseTimeList still holding the view found in onCreateView.
     */
    override fun onDestroyView() {
        if (SwordSwitches.switches3?.let { (it[1298].toInt() and 1) > 0 } == true &&
            SwordProxy.proxyOneArg(null, this, 32785).isSupported
        ) {
            return
        }
        super.onDestroyView()
        // The choose-time view model is reset with the view. It holds chooseTimeList and
        // confirmButton from this view, so the next view gets a new one.
        _youngModeChooseTimeViewModel.reset()
        youngModeChooseTimeViewModelLazy = newChooseTimeViewModelLazy()
    }

    /**
     * Written under the keys onCreateView reads back. firstInput is stored for every status but
     * restored only for 2 and 3.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        if (SwordSwitches.switches3?.let { ((it[1297].toInt() shr 6) and 1) > 0 } == true &&
            SwordProxy.proxyOneArg(bundle, this, 32783).isSupported
        ) {
            return
        }
        super.onSaveInstanceState(bundle)
        bundle.putInt("KEY_CURRENT_STATUS", status)
        bundle.putString("KEY_FIRST_INPUT", firstInput)
    }

    /**
     * Sets only the views that belong to the current status and leaves the others as they were.
     * Branches other than 7 never touch pageTitle, confirmButton or the chooser, and a status
     * outside 1 to 7 changes only the back button.
     */
    private fun updateUiForStatus() {
        if (SwordSwitches.switches3?.let { ((it[1297].toInt() shr 7) and 1) > 0 } == true &&
            SwordProxy.proxyOneArg(null, this, 32784)
                .isSupported
        ) {
            return
        }
        MLog.i(
            "YoungModeFragment",
            "update current status: $status"
        )
        // Stays 0 for statuses that have no exposure event. Only 1 and 7 set a type, and the check
        // at the end submits only positive values.
        var exposureType = 0

        when (status) {
            5 -> {
                openStatusTitle?.text = getFragmentString(R.string.young_mode_opened)
                openStatusText?.text = getFragmentString(R.string.close_young_mode)
                exitStatusText?.text = getFragmentString(R.string.exit_close_young_mode)
                guideLayout?.visibility = View.VISIBLE
                secretLayout?.visibility = View.GONE
            }

            // The secret steps 2, 3, 4 and 6 differ only in their title and in forgetSecretText,
            // which only 6 shows. Each focuses the input and raises the keyboard.
            2 -> {
                secretTitle?.text = getFragmentString(
                    R.string.open_young_mode_input_title
                )
                guideLayout?.visibility = View.GONE
                secretLayout?.visibility = View.VISIBLE
                forgetSecretText?.visibility = View.GONE
                secretInput?.requestFocus()
                secretInput?.showKeyboard()
            }

            4 -> {
                secretTitle?.text = getFragmentString(
                    R.string.retry_young_mode_input_title
                )
                guideLayout?.visibility = View.GONE
                secretLayout?.visibility = View.VISIBLE
                forgetSecretText?.visibility = View.GONE
                secretInput?.requestFocus()
                secretInput?.showKeyboard()
            }

            6 -> {
                secretTitle?.text = getFragmentString(
                    R.string.close_young_mode_input_title
                )
                guideLayout?.visibility = View.GONE
                secretLayout?.visibility = View.VISIBLE
                forgetSecretText?.visibility = View.VISIBLE
                secretInput?.requestFocus()
                secretInput?.showKeyboard()
            }

            // Reuses the guide with "off" labels but leaves exitStatusText as status 5 last set
            // it.
            1 -> {
                openStatusTitle?.text = getFragmentString(R.string.young_mode_unopened)
                openStatusText?.text = getFragmentString(R.string.open_young_mode)
                guideLayout?.visibility = View.VISIBLE
                secretLayout?.visibility = View.GONE
                exposureType = 5020929
            }

            3 -> {
                secretTitle?.text = getFragmentString(
                    R.string.define_young_mode_input_title
                )
                guideLayout?.visibility = View.GONE
                secretLayout?.visibility = View.VISIBLE
                forgetSecretText?.visibility = View.GONE
                secretInput?.requestFocus()
                secretInput?.showKeyboard()
            }

            // Hides both other groups. show() goes through the getter, which builds the view model
            // on first use.
            7 -> {
                guideLayout?.visibility = View.GONE
                secretLayout?.visibility = View.GONE
                _youngModeChooseTimeViewModel.show()
                pageTitle?.text = "设置使用时长"
                confirmButton?.visibility = View.VISIBLE
                exposureType = 5020931
            }
        }
        backButton?.visibility = if (status == 7) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (exposureType > 0) {
            ExposureStatistics.obtainByType(exposureType).submit()
        }
    }

    /**
     * Adjusts the shared header (centred title, start margin on the back button), then registers
     * the back callback. The first status redraw waits for onTransitionEnd.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        if (SwordSwitches.switches3?.let { ((it[1296].toInt() shr 7) and 1) > 0 } == true &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(view, bundle), this, 32776
            )
                .isSupported
        ) {
            return
        }
        super.onViewCreated(view, bundle)
        pageTitle?.gravity = Gravity.CENTER
        // as? gives null when the button is missing or its params carry no margins, and the margin
        // step is then skipped.
        val marginLayoutParams =
            backButton?.layoutParams as? ViewGroup.MarginLayoutParams
        marginLayoutParams?.marginStart = DensityUtils.getDimenPixelSize(R.dimen.dp_15)
        backButton?.layoutParams = marginLayoutParams
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
    }

    /**
     * Chooses between two paths by whether the secret entry is visible. Inside it, the step is
     * undone (2, 3, 4 and 7 go to 1; 6 goes to 5) and the input is cleared. Otherwise the page is
     * left. Example: backing out of 3 redraws the guide as off, and firstInput keeps the first
     * entry until a new entry overwrites it.
     */
    fun onBackPressed() {
        if (SwordSwitches.switches3?.let { ((it[1297].toInt() shr 4) and 1) > 0 } == true &&
            SwordProxy.proxyOneArg(null, this, 32781)
                .isSupported
        ) {
            return
        }
        if (secretLayout?.visibility == View.VISIBLE) {
            status = when (status) {
                2,
                4,
                3 -> {
                    1
                }

                6 -> {
                    5
                }

                7 -> {
                    1
                }

                else -> {
                    status
                }
            }
            secretInput?.clearCode()
            secretInput?.hideKeyboard()
            updateUiForStatus()
        } else {
            // After leaving, if shouldMonitor() holds, openYoungMode(null, false) is called and
            // clearAllOldBackstack decides whether to open YoungModeHomeFragment. The monitor is
            // restarted either way.
            NavControllerProxy.navigateUp()
            if (YoungModeManager.shouldMonitor()) {
                YoungModeManager.openYoungMode(null, false)
                if (clearAllOldBackstack()) {
                    NavControllerProxy.navigateTo(YoungModeHomeFragment::class.java)
                }
            }
            YoungModeManager.restartMonitor()
        }
    }

    override fun onTransitionEnd(bundle: Bundle?) {
        if (SwordSwitches.switches3?.let { ((it[1297].toInt() shr 1) and 1) > 0 } == true &&
            SwordProxy.proxyOneArg(bundle, this, 32778).isSupported
        ) {
            return
        }
        secretInput?.setOnVerificationCodeChangedListener(object :
                VerificationAction.OnVerificationCodeChangedListener {
                // Per-keystroke changes need nothing beyond the proxy guard; all the work happens
                // on completion.
                override fun onVerificationCodeChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (SwordSwitches.switches3?.let { ((it[1274].toInt() shr 2) and 1) > 0 } == true &&
                        SwordProxy.proxyMoreArgs(
                            arrayOf<Any?>(charSequence, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)),
                            this, 32595
                        )
                            .isSupported
                    ) {
                        return
                    }
                }

                // Advances the secret state machine. Example: in status 2, entry 1234 becomes
                // firstInput and status becomes 3. A following 1243 mismatches, clears firstInput
                // and gives 4. Then 1234 gives 3 again, and a matching 1234 stores the secret
                // through setNewPassword and moves to 7.
                override fun onInputCompleted(charSequence: CharSequence?) {
                    if (SwordSwitches.switches3?.let { ((it[1274].toInt() shr 1) and 1) > 0 } == true &&
                        SwordProxy.proxyOneArg(charSequence, this, 32594)
                            .isSupported
                    ) {
                        return
                    }
                    MLog.i("YoungModeFragment", "input young mode secret finish")
                    if ((getStatus() == 2) || (getStatus() == 4)) {
                        setFirstInput(charSequence.toString())
                        setStatus(3)
                    } else if (getStatus() == 3) {
                        if ((charSequence.toString() == getFirstInput())) {
                            YoungModeManager.setNewPassword(charSequence.toString())
                            ToastBuilder.showSuccess(
                                this@YoungModeFragment.getFragmentString(R.string.young_mode_opened)
                            )
                            setStatus(7)
                        } else {
                            setFirstInput("")
                            ToastBuilder.showSuccess(
                                this@YoungModeFragment.getFragmentString(R.string.young_mode_secret_diff)
                            )
                            setStatus(4)
                        }
                    } else if (getStatus() == 6) {
                        // Unlocking needs exactly four characters that verifyPassword accepts.
                        // Success clears the error count and sets status 1, which triggers the
                        // closed toast further down.
                        if (charSequence != null && charSequence.length == 4 &&
                            YoungModeManager.verifyPassword(charSequence.toString())
                        ) {
                            YoungModeManager.resetPasswordErrors()
                            setStatus(1)
                        } else {
                            // A failed attempt stays in status 6 for another try. The callback
                            // handed to checkPasswordAttempts, when YoungModeManager runs it,
                            // schedules exitFragment with a 1500 delay.
                            YoungModeManager.checkPasswordAttempts(object : () -> Unit {
                                override fun invoke() {
                                    if (SwordSwitches.switches3?.let { ((it[1295].toInt() shr 5) and 1) > 0 } == true &&
                                        SwordProxy.proxyOneArg(null, this, 32766)
                                            .isSupported
                                    ) {
                                        return
                                    }
                                    JobDispatcher.doOnMainDelay({
                                        if (SwordSwitches.switches3?.let { ((it[1295].toInt() shr 6) and 1) > 0 } == true &&
                                            SwordProxy.proxyOneArg(this@YoungModeFragment, null, 32767)
                                                .isSupported
                                        ) {
                                            return@doOnMainDelay
                                        }
                                        exitFragment()
                                    }, 1500)
                                }
                            })
                            setStatus(6)
                        }
                    }
                    // Every completed entry clears the boxes and redraws for the new status, so
                    // the same input field serves the next step.
                    secretInput?.clearCode()
                    secretInput?.hideKeyboard()
                    updateUiForStatus()
                    // A successful unlock in status 6 arrives here with status 1 and gets the
                    // closed toast.
                    if (getStatus() == 1) {
                        showClosedToast()
                    }
                }
            })
        // Keeps status 6 and clears the entry without redrawing. It then shows the login dialog
        // for a logged-out user, or opens the web page from the YOUNG_MODE_FORGET_PASSWORD text
        // setting.
        forgetSecretText?.setOnClickListener { view: View? ->
            if (SwordSwitches.switches3?.let { ((it[1298].toInt() shr 6) and 1) > 0 } == true &&
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(this, view), null, 32791
                )
                    .isSupported
            ) {
                return@setOnClickListener
            }
            ClickStatistics.obtainByType(1022240).submit()
            status = 6
            secretInput?.clearCode()
            secretInput?.hideKeyboard()
            if (!UserHelper.isLoggedIn()) {
                LoginDialog().showInActivity()
            } else {
                WebViewJump.openWebFragmentWithDefaults(
                    ActivityUtils.getTopActivity(),
                    TextConfig.getText("YOUNG_MODE_FORGET_PASSWORD"),
                    "忘记密码"
                )
            }
        }
        // The back icon beside the secret entry also goes through onBackPressed, so it undoes the
        // current step.
        backIcon?.setOnClickListener { view: View? ->
            if (SwordSwitches.switches3?.let { ((it[1298].toInt() shr 7) and 1) > 0 } == true &&
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(this, view), null, 32792
                )
                    .isSupported
            ) {
                return@setOnClickListener
            }
            onBackPressed()
        }
        updateUiForStatus()
    }

    companion object
}
