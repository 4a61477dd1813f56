/*
 * Dismisses the assigned dialog on confirm, cancel or back; assign dialog first, since it is
 * lateinit.
 */
package com.tencent.qqmusiccommon.util.ui

class QQDialogUtilShowListener : QQDialog.ClickListenerInterface {
    lateinit var dialog: QQDialog

    override fun onConfirm() {
        dialog.dismiss()
    }

    override fun onCancel() {
        dialog.dismiss()
    }

    override fun onBack() {
        dialog.dismiss()
    }

}
