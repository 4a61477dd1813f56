/*
 * Lets the user type a stop-timer length in minutes and returns it in seconds. Callers chain
 * setDurationMinutes and setOnConfirmListener before showing. onViewCreated fills the input with
 * the stored minutes and wires the IME Go action and the confirm button to submitDuration.
 * onResume focuses the input and opens the keyboard after a short delay. submitDuration parses the
 * text and resets it to 1 when the value is below one; otherwise it invokes the listener and
 * dismisses.
 */
package com.tencent.qqmusicpad.business.schedulestop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusicpad.R
import com.tencent.qqmusiccar.v2.activity.search.InputTools
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScheduleStopChooseTimeDialog : BaseDialogFragment() {

    companion object {}

    private var durationInput: AppCompatEditText? = null
    private var confirmButton: AppCompatTextView? = null

    private var onConfirm: ((durationSeconds: Long) -> Unit)? = null
    /**
     * Defaults to 30 minutes; only values of at least 1 replace it.
     */
    private var durationMinutes: Long = 30

    fun setDurationMinutes(
        durationMinutes: Long
    ): ScheduleStopChooseTimeDialog {
        // Values below 1 are ignored and the previous value is kept, e.g. 0 leaves 30.
        if (durationMinutes < 1) {
            return this
        } else {
            this.durationMinutes = durationMinutes
            return this
        }
    }

    fun setOnConfirmListener(
        onConfirm: (durationSeconds: Long) -> Unit
    ): ScheduleStopChooseTimeDialog {
        this.onConfirm = onConfirm
        return this
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.young_mode_choose_time_dialog, container, false)
    }

    override fun onResume() {
        super.onResume()
        durationInput?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        lifecycleScope.launch {
            delay(200)
            InputTools.showKeyboard(WeakReference(durationInput), "open")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.durationInput = view.findViewById<AppCompatEditText>(R.id.young_mode_choose_time_input)
        this.confirmButton = view.findViewById<AppCompatTextView>(R.id.confirm_button)

        durationInput?.setText(durationMinutes.toString())
        // Places the cursor after the prefilled digits, e.g. at index 2 after "30".
        durationInput?.setSelection(durationMinutes.toString().length)
        // The keyboard hides for any editor action, but only Go submits; returning false leaves
        // the action unconsumed.
        durationInput?.setOnEditorActionListener { view, actionId, keyEvent ->
            InputTools.hideKeyboard(this.durationInput)
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submitDuration()
            }
            return@setOnEditorActionListener false
        }
        confirmButton?.setOnClickListener {
            submitDuration()
        }
    }

    private fun submitDuration() {
        // Empty or non-numeric text parses to 0, so it takes the below-minimum path.
        val durationMinutes = (this.durationInput?.text?.toString()?.toLongOrNull() ?: 0L)
        if (durationMinutes < 1) {
            ToastBuilder.showShortKeyText("SCHEDULE_STOP_CHOOSE_DURATION_LESS_THAN_MIN")
            // The field is reset to 1, and the dialog stays open so the user can confirm again.
            durationInput?.setText("1")
            durationInput?.setSelection(1)
            this.durationMinutes = 1
            return
        }
        // Converts minutes to seconds, e.g. 45 becomes 2700.
        onConfirm?.invoke(durationMinutes * 60)
        dismiss()
    }

}
