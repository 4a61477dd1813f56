/*
 * Handles the action for a blocked song as a no-argument function. Overseas users get a one-button
 * dialog whose confirm runs the optional runnable, and nothing else happens. Other users start an
 * unawaited IO coroutine that runs UpdateSongInfoWithIotTrackInfo for the song. The alert item is
 * then shown, directly or only after a forced login when checkQqOrWeChatLogin returns true.
 */
package com.tencent.qqmusiccar.v2.utils.block

import android.app.Activity
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.view.LoginDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 分支流程:
 *   1. isOverseaUser()? → showMessageDialog，确认后执行 runnable
 *   2. CoroutineScope(IO).launch → blockDialogCoroutine
 *   3. checkQqOrWeChatLogin()? → LoginDialog
 *   4. else → dispatchAlertItem 直接回调
 */
private class BlockDialogAction(
    private val activity: Activity,
    private val songInfo: SongInfo,
    private val alertItem: BlockAlertHelper.AlertItem,
    private val position: Int,
    private val extras: BlockAlertHelper.ShowAlertExtras,
    private val runnable: Runnable?,
) : () -> Unit {

    override fun invoke() {
        // 海外用户提示弹窗
        if (BlockAlertHelper.isOverseaUser()) {
            val message = activity.getString(R.string.block_message_oversea_user)
            BlockAlertHelper.showOneButtonDialog(activity, message, onConfirmClick = {
                if (runnable != null) runnable.run()
            })
            // This early return means overseas users never start the song-info coroutine and never
            // see the alert item.
            return
        }

        // The coroutine is launched, not joined, so it runs alongside the dialog branch below and
        // may finish after it.
        CoroutineScope(Dispatchers.IO).launch {
            UpdateSongInfoWithIotTrackInfo(activity, songInfo).invoke(this)
        }

        if (UserHelper.checkQqOrWeChatLogin()) {
            LoginDialog()
                .setForceLogin()
                .setLoginInterface { result ->
                    MLog.i("BlockHelper", "block wtLogin to hlLogin, login result: $result")
                    // A false login result shows nothing, and runnable is not run on this path.
                    if (result) {
                        BlockAlertHelper.showAlertItem(
                            activity, songInfo, alertItem, position, extras
                        )
                    }
                    false
                }
                .showInActivity()
        } else {
            BlockAlertHelper.showAlertItem(
                activity, songInfo, alertItem, position, extras
            )
        }
    }
}
