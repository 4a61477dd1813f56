/*
 * Shows a dialog where the user types a duration in minutes, checks it, and reports it in seconds
 * to a callback. Callers chain setDuration and setOnConfirm before showing it. onViewCreated fills
 * the field from duration and wires the keyboard action and the button to submitDuration, and
 * onResume focuses the field and opens the keyboard. submitDuration clamps out-of-range input,
 * rejects durations that would end outside 06:00–22:00 today, and dismisses only after a
 * successful confirm. Every method first checks a bit in SwordSwitches.switches3 and, if
 * SwordProxy reports support, returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusicpad.youngmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicpad.R
import com.tencent.qqmusiccar.v2.activity.search.InputTools
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

import java.lang.ref.WeakReference

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.threeten.bp.LocalTime

class YoungModeChooseTimeDialog : BaseDialogFragment() {

    private var editInput: AppCompatEditText? = null
    private var confirmButton: AppCompatTextView? = null
    /**
     * Initial value shown in the input, in minutes; it is replaced only by in-range values from
     * setDuration or by clamping in submitDuration.
     */
    private var duration: Long = 30L
    /**
     * Receives the confirmed duration in seconds; if it was never set, a valid submit just
     * dismisses.
     */
    private var onConfirm: ((Long) -> Unit)? = null

    override fun createContentView(inflater: LayoutInflater, root: ViewGroup?): View? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1308].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(inflater, root), this, 32868)
            if (proxyResult.isSupported) {
                return proxyResult.result as View?
            }
        }
        return inflater.inflate(R.layout.young_mode_choose_time_dialog, root, false)
    }

    /**
     * Values outside MIN_DURATION..MAX_DURATION are ignored, so 5 keeps the default 30; the text
     * only reflects it if this is called before onViewCreated reads duration.
     */
    fun setDuration(duration: Long): YoungModeChooseTimeDialog {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1308].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(duration, this, 32866)
            if (proxyResult.isSupported) {
                return proxyResult.result as YoungModeChooseTimeDialog
            }
        }
        if (isValidDuration(duration)) {
            this.duration = duration
        }
        return this
    }

    fun setOnConfirm(onConfirm: (Long) -> Unit): YoungModeChooseTimeDialog {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1308].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(onConfirm, this, 32867)
            if (proxyResult.isSupported) {
                return proxyResult.result as YoungModeChooseTimeDialog
            }
        }
        this.onConfirm = onConfirm
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1308].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 32869)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onViewCreated(view, savedInstanceState)
        editInput = view.findViewById(R.id.young_mode_choose_time_input)
        confirmButton = view.findViewById(R.id.confirm_button)

        editInput?.setText(duration.toString())
        // Places the cursor after the last digit, e.g. index 2 for "30".
        editInput?.setSelection(duration.toString().length)
        // The keyboard is hidden for any editor action, but only IME_ACTION_GO submits; returning
        // false also leaves the action to the default handling.
        editInput?.setOnEditorActionListener { textView, actionId, event ->
            val switches = SwordSwitches.switches3
            if (switches != null && (switches[1309].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(this, textView, actionId, event), null, 32874)
                if (proxyResult.isSupported) {
                    return@setOnEditorActionListener proxyResult.result as Boolean
                }
            }
            InputTools.hideKeyboard(editInput)
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submitDuration()
            }
            false
        }

        confirmButton?.setOnClickListener { clickedView ->
            val switches = SwordSwitches.switches3
            if (switches != null && (switches[1309].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(this, clickedView), null, 32875)
                if (proxyResult.isSupported) {
                    return@setOnClickListener
                }
            }
            submitDuration()
        }
    }

    override fun onResume() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1308].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 32871)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onResume()
        editInput?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        // Opens the keyboard 200 ms after focus is requested; the coroutine runs in
        // lifecycleScope, so it is cancelled when that lifecycle is destroyed.
        lifecycleScope.launch {
            delay(200)
            InputTools.showKeyboard(WeakReference(editInput), "open")
        }
    }

    /**
     * 提交输入的时长
     */
    private fun submitDuration() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1308].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 32870)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Empty or non-numeric text becomes 0, which falls into the below-minimum branch and
        // resets the field to 10.
        val input = editInput?.text?.toString()?.toLongOrNull() ?: 0L
        when {
            // Out-of-range input is clamped in both the field and duration but not confirmed, so
            // the user must submit again; e.g. 1000 becomes 960.
            input < MIN_DURATION -> {
                ToastBuilder.showWarningKey("YOUNG_MODE_CHOOSE_DURATION_LESS_THAN_MIN")
                editInput?.setText(MIN_DURATION.toString())
                editInput?.setSelection(MIN_DURATION.toString().length)
                duration = MIN_DURATION
            }
            input > MAX_DURATION -> {
                ToastBuilder.showWarningKey("YOUNG_MODE_CHOOSE_DURATION_GREAT_THAN_MAX")
                editInput?.setText(MAX_DURATION.toString())
                editInput?.setSelection(MAX_DURATION.toString().length)
                duration = MAX_DURATION
            }
            // In-range input still fails if it would end outside the allowed hours; the callback
            // gets seconds, so 30 minutes yields 1800.
            isValidDuration(input) -> {
                if (!isWithinAllowedHours(input)) {
                    ToastBuilder.showWarningKey("YOUNG_MODE_CHOOSE_DURATION_INVALID")
                    return
                }
                onConfirm?.invoke(input * 60)
                dismiss()
            }
            else -> {
                ToastBuilder.showWarningKey("YOUNG_MODE_CHOOSE_DURATION_INVALID")
            }
        }
    }

    /**
     * 是否在允许的时间范围内
     */
    private fun isWithinAllowedHours(minutes: Long): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1309].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(minutes, this, 32873)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Adds the duration to the current clock time; LocalTime wraps past midnight, so the
        // isBefore(currentTime) check rejects wrapped results. Example: at 21:30, 60 minutes gives
        // 22:30, which is after 22:00, so false; at 05:50, 20 minutes gives 06:10, which is
        // allowed.
        val currentTime = LocalTime.now()
        val timeEnd = LocalTime.of(22, 0)
        val timeStart = LocalTime.of(6, 0)
        val time = currentTime.plusMinutes(minutes)
        return !(time.isAfter(timeEnd) || time.isBefore(timeStart) || time.isBefore(currentTime))
    }

    /**
     * 是否有效时长
     */
    private fun isValidDuration(minutes: Long): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1308].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(minutes, this, 32872)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Both ends are inclusive, so 10 and 960 pass while 9 and 961 do not.
        return minutes in (MIN_DURATION)..MAX_DURATION
    }

    companion object {
        private const val MAX_DURATION = 960L // 最大960分钟
        private const val MIN_DURATION = 10L // 最小10分钟
    }
}
