/*
 * Provides app-wide dialog helpers: closing QQDialog instances that are held only through weak
 * references, and building the delete-local-song confirmation. dismissAll checks the reference
 * queue and the single stored reference, dismissing any dialog still reachable, then forgets the
 * stored one.
 */
package com.tencent.qqmusiccommon.util.ui

import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

object QQDialogUtil {

    private val dialogQueue = ReferenceQueue<QQDialog>()
    private var dialogRef: WeakReference<QQDialog>? = null

    /*
     * 关闭所有的QQDialog
     */
    fun dismissAll() {
        // poll returns null when nothing is queued, so this step is skipped in that case.
        dialogQueue.poll()?.apply {
            this.get()?.dismiss()
        }

        dialogRef?.let {
            it.get()?.dismiss()
        }

        // Forgetting the reference makes a repeated call do nothing for this dialog.
        dialogRef = null
    }

    fun showDeleteLocalSongDialog(
        manager: FragmentManager,
        tag: String? = null,
        deleteLocalFile: Boolean = true,
        onConfirmClick: (checked: Boolean) -> Unit
    ) {
        // The checkbox starts from the saved delete-local-file preference, and confirming passes
        // its current checked state to onConfirmClick.
        SimpleTipDialog.CommonTipDialogBuilder()
            .setGravity(Gravity.START or Gravity.BOTTOM)
            .setContent(
                MusicApplication.getContext().resources.getString(
                    R.string.local_song_delete_dialog_text
                )
            )
            .setCheckRadioChecked(MusicPreferences.getInstance().isDeleteLocalFile)
            .setTextCancel("取消")
            .setTextConfirm("确认")
            .setOnConfirmWithRadioListener(object : SimpleTipDialog.OnDialogBtnClickListener {
                override fun onConfirmWithRadio(checked: Boolean) {
                    onConfirmClick.invoke(checked)
                }
            })
            .apply {
                // When deleteLocalFile is false, the checkbox is hidden and no tip text is set for
                // it.
                if (deleteLocalFile) {
                    setRadioTipsText("同时删除本地源文件")
                    setVisibilityCheckRadio(View.VISIBLE)
                } else {
                    setVisibilityCheckRadio(View.GONE)
                }
            }
            .build()
            .show3(manager, tag)
    }
}
