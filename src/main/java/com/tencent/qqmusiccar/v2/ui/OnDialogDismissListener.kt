package com.tencent.qqmusiccar.v2.ui

/**
 * Told when a dialog has been dismissed.
 */
interface OnDialogDismissListener {
    fun dismiss()
}
