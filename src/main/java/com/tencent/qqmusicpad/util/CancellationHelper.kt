/*
 * Builds two yes/no dialogs from string resources and tells the caller which button was pressed
 * through a Boolean callback. Each function records a statistic when its dialog is shown and
 * another when a button is pressed. Then it runs the callback and dismisses the dialog. The
 * positive button passes true and the negative passes false.
 */
package com.tencent.qqmusicpad.util

import androidx.fragment.app.FragmentManager
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiclite.ui.dialog.ButtonParam
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.dialog.NormalDialogFragment
import common.ResourceUtil

class CancellationHelper {
    companion object {
        /**
         * The callback gets true from the confirm button and false from the other button.
         */
        fun showGiveUpDialog(fragmentManager: FragmentManager, callback: (tuneIn: Boolean) -> Unit) {
            ClickStatistics(996501)

            val title = ResourceUtil.getString(R.string.is_request_cancellation)
            val message = ResourceUtil.getString(R.string.give_up_cancellation_tips)
            // The button records its statistic, runs the callback and then dismisses the dialog.
            // The callback therefore runs while the dialog is still showing.
            val ensureBtn = ButtonParam(
                text = ResourceUtil.getString(R.string.ensure_cancellation_and_login),
                onClick = {
                    ClickStatistics(886503)
                    callback(true)
                    it.dismiss()
                }
            )
            val cancelBtn = ButtonParam(
                text = ResourceUtil.getString(R.string.ensure_cancellation_cancel_and_not_login),
                onClick = {
                    ClickStatistics(886502)
                    callback(false)
                    it.dismiss()
                }
            )
            // The dismiss listener is empty, so only the two buttons invoke the callback.
            val dialog = NormalDialogFragment(
                title = title,
                content = message,
                negativeButtonParam = cancelBtn,
                positiveButtonParam = ensureBtn,
                onDismissListener = {})
            // With a null tag the dialog cannot be found by tag later, and each call shows a new
            // instance.
            dialog.show(fragmentManager, null)
        }

        fun showResetDialog(fragmentManager: FragmentManager, callback: (isReset: Boolean) -> Unit) {
            ClickStatistics(996601)

            val title = ResourceUtil.getString(R.string.cancellation_success_title)
            val message = ResourceUtil.getString(R.string.cancellation_success_message)
            val ensureBtn = ButtonParam(
                text = ResourceUtil.getString(R.string.cancellation_success_and_register),
                onClick = {
                    ClickStatistics(886603)
                    callback(true)
                    it.dismiss()
                }
            )
            // This is the same negative-button text that showGiveUpDialog uses, paired with its
            // own statistic id.
            val cancelBtn = ButtonParam(
                text = ResourceUtil.getString(R.string.ensure_cancellation_cancel_and_not_login),
                onClick = {
                    ClickStatistics(886602)
                    callback(false)
                    it.dismiss()
                }
            )
            val dialog = NormalDialogFragment(
                title = title,
                content = message,
                negativeButtonParam = cancelBtn,
                positiveButtonParam = ensureBtn,
                onDismissListener = {})
            dialog.show(fragmentManager, null)
        }
    }

}
