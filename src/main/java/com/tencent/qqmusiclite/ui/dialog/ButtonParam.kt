package com.tencent.qqmusiclite.ui.dialog

import hl.BaseDialogFragment

/**
 * One button of a dialog: its text (a string resource, or a string that takes over from it) and
 * what a click does with the dialog.
 */
class ButtonParam(
    val textResId: Int? = null,
    val text: String? = null,
    val onClick: ((dialog: BaseDialogFragment) -> Unit)? = null
)
