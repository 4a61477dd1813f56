/*
 * Picks the fallback when a block dialog is not shown. Positions 1 and 2 of a VIP-only song, and
 * position 0 of any song, go to showLoginFirst. Every other case opens an interceptor login
 * dialog, which runs the optional runnable only when login reports failure.
 */
package com.tencent.qqmusiccar.v2.utils.block

import android.app.Activity
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.ext.isVipOnly
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccommon.util.MLogEx

/**
 * 兜底分支:
 *   isVipOnly && (position == 2 || position == 1) → showLoginFirst
 *   position == 0 (BLOCK_TRY_PLAY) → showLoginFirst
 *   其他 → LoginDialog → runOnLoginFailed
 */
private class BlockDialogFallback(
    private val songInfo: SongInfo,
    private val position: Int,
    private val activity: Activity,
    private val extras: BlockAlertHelper.ShowAlertExtras,
    private val runnable: Runnable?,
) : () -> Unit {

    override fun invoke() {
        if (songInfo.isVipOnly() && (position == 2 || position == 1)) {
            MLogEx.getPlayer().info("BlockHelper", "[showBlockDialog] showLoginFirst(activity)")
            BlockAlertHelper.showLoginFirst(activity, songInfo, extras)
            return
        }

        // Example: position 1 of a song that is not VIP-only passes both checks and falls through
        // to the login dialog.
        if (position == 0) {
            MLogEx.getPlayer().info("BlockHelper", "[showBlockDialog] BLOCK_TRY_PLAY showLoginFirst(activity)")
            BlockAlertHelper.showLoginFirst(activity, songInfo, extras)
        } else {
            LoginDialog()
                .setFromInterceptor(true)
                .setLoginInterface { result -> runOnLoginFailed(result) }
                .showOrQueue(activity, true, true)
        }
    }

    /**
     * A successful login leaves runnable unrun. The login interface always gets false back.
     */
    private fun runOnLoginFailed(result: Boolean): Boolean {
        if (!result && runnable != null) {
            runnable.run()
        }
        return false
    }
}
