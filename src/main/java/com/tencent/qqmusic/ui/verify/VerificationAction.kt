package com.tencent.qqmusic.ui.verify

/**
 * A code input (such as [VerificationCodeEditText]) that reports its text changes and the moment
 * the whole code has been typed.
 */
interface VerificationAction {

    fun setOnVerificationCodeChangedListener(listener: OnVerificationCodeChangedListener?)

    interface OnVerificationCodeChangedListener {
        /** The code text changed, with the range as a TextWatcher's onTextChanged reports it. */
        fun onVerificationCodeChanged(sequence: CharSequence?, start: Int, before: Int, count: Int)

        /** All the code's characters have been typed. */
        fun onInputCompleted(sequence: CharSequence?)
    }
}
