/*
 * Implements a numeric, password-style field that holds at most CODE_LENGTH digits and passes its
 * edits to a VerificationAction listener. An internal TextWatcher forwards each onTextChanged as
 * onVerificationCodeChanged. After every edit that leaves exactly CODE_LENGTH characters, it calls
 * onInputCompleted. The screen drives input through clearCode and the keyboard helpers.
 */
package com.tencent.qqmusic.ui.verify

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/**
 * Numeric code input of [CODE_LENGTH] digits: it reports every change to its listener and calls
 * onInputCompleted once the last digit is typed.
 */
class VerificationCodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr), VerificationAction {

    companion object {
        const val CODE_LENGTH = 4
    }

    /**
     * Nullable: with no listener set, edits still go through but nothing is reported.
     */
    private var listener: VerificationAction.OnVerificationCodeChangedListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // Text longer than CODE_LENGTH is cut by the filter, so afterTextChanged never sees more
        // than 4 characters.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener?.onVerificationCodeChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                // This fires after every edit that leaves 4 characters, so replacing a digit in a
                // full code reports completion again.
                if (s != null && s.length == CODE_LENGTH) {
                    listener?.onInputCompleted(s)
                }
            }
        })
    }

    override fun setOnVerificationCodeChangedListener(listener: VerificationAction.OnVerificationCodeChangedListener?) {
        this.listener = listener
    }

    /** Empties the typed code. */
    fun clearCode() {
        // Clearing fires the watcher, so the listener receives a change with the removed range.
        text?.clear()
    }

    fun showKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }
}
