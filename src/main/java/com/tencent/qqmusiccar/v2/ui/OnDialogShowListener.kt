package com.tencent.qqmusiccar.v2.ui

/**
 * Told when a dialog is shown. Dialogs call [show]; listeners implement [onShow].
 */
interface OnDialogShowListener {
    fun onShow()

    fun show() {
        onShow()
    }
}
