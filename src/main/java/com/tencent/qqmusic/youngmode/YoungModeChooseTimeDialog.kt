/*
 * Lets the user type a duration in minutes, prefilled from setDuration (default 30), and passes an
 * accepted value in seconds to the setOnConfirm callback before dismissing. Both the confirm
 * button and the keyboard Go action run confirmInput. It pulls input outside 10..960 back to the
 * nearest bound, and otherwise accepts it only when now plus the duration ends between 06:00 and
 * 22:00 on the same day. onResume focuses the field and raises the keyboard.
 */
package com.tencent.qqmusic.youngmode

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.activity.search.InputTools
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.threeten.bp.LocalTime

class YoungModeChooseTimeDialog : BaseDialogFragment() {

    companion object {}

    private var duration: Long = 30

    private var inputField: AppCompatEditText? = null

    private var confirmButton: AppCompatTextView? = null

    private var onConfirm: ((Long) -> Unit)? = null

    private fun confirmInput() {
        // Empty or non-numeric text parses to null and becomes 0, so it falls into the
        // below-minimum branch.
        val inputDuration =
            inputField?.text.toString().toLongOrNull() ?: 0L
        when {
            // Input outside the range is rewritten to the nearest bound with the cursor at its
            // end, but nothing is confirmed, so the user must confirm again.
            inputDuration < 10L -> {
                ToastBuilder.showToast("YOUNG_MODE_CHOOSE_DURATION_LESS_THAN_MIN")
                inputField?.setText("10")
                inputField?.setSelection(2)
                duration = 10L
            }

            inputDuration > 960L -> {
                ToastBuilder.showToast("YOUNG_MODE_CHOOSE_DURATION_GREAT_THAN_MAX")
                inputField?.setText("960")
                inputField?.setSelection(3)
                duration = 960L
            }

            !isValidDuration(inputDuration) -> {
                ToastBuilder.showToast("YOUNG_MODE_CHOOSE_DURATION_INVALID")
            }
            isWithinAllowedTime(inputDuration) -> {
                // Minutes are converted to seconds, so an input of 30 gives 1800.
                onConfirm?.invoke(
                    inputDuration * 60L
                )
                dismiss()
            }
            else -> {
                ToastBuilder.showToast("YOUNG_MODE_CHOOSE_DURATION_INVALID")
            }
        }
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent): Boolean {
        // The keyboard is hidden on every editor action, but only Go confirms; returning false
        // leaves the event unconsumed.
        InputTools.hideKeyboard(inputField)
        when (actionId) {
            EditorInfo.IME_ACTION_GO -> {
                confirmInput()
            }
        }
        return false
    }

    private fun onConfirmClick(view: View) {
        confirmInput()
    }

    private fun isWithinAllowedTime(duration: Long): Boolean {
        val now = LocalTime.now()
        val startTime = LocalTime.of(22, 0)
        val endTime = LocalTime.of(6, 0)
        val endNow = now.plusMinutes(duration)
        // LocalTime wraps at midnight, so an end past 24:00 lands before now and fails the last
        // check. For example, at 21:00 a 30-minute duration ends at 21:30 and passes, while 90
        // minutes ends at 22:30, after 22:00, and fails.
        return !endNow.isAfter(startTime) && !endNow.isBefore(endTime) && !endNow.isBefore(now)
    }

    private fun isValidDuration(duration: Long) = duration in 10..960

    fun setDuration(duration: Long): YoungModeChooseTimeDialog {
        // Values outside 10..960 are ignored, so the previous duration is kept.
        if (isValidDuration(duration)) {
            this.duration = duration
        }
        return this
    }

    fun setOnConfirm(onConfirm: (Long) -> Unit): YoungModeChooseTimeDialog {
        this.onConfirm = onConfirm
        return this
    }

    override fun onResume() {
        super.onResume()
        inputField?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        lifecycleScope.launch {
            // The coroutine runs in lifecycleScope, so the delayed keyboard call is cancelled if
            // the fragment is destroyed first.
            delay(200)
            InputTools.showKeyboard(
                WeakReference(inputField),
                "open"
            )
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.young_mode_choose_time_dialog, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        inputField = view.findViewById(R.id.young_mode_choose_time_input)
        confirmButton = view.findViewById(R.id.confirm_button)
        inputField?.apply {
            setText(duration.toString())
            // Places the cursor at the end of the prefilled text, for example index 2 for "30".
            setSelection(duration.toString().length)
            setOnEditorActionListener(::onEditorAction)
        }
        confirmButton?.setOnClickListener(::onConfirmClick)
    }
}
