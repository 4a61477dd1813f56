/*
 * Handles a confirm click with the same steps as AlertItemConfirm1, guarded by a different switch
 * bit and proxy id: it logs, opens the item's page through showH5Full only for a non-blank btnUrl,
 * then runs onDone.
 */
package com.tencent.qqmusiccar.v2.utils.block

import android.app.Activity
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.MLogEx

internal class AlertItemConfirm2(
    private val item: BlockAlertHelper.AlertItem,
    private val activity: Activity,
    private val info: SongInfo,
    private val mode: Int,
    private val onDone: Runnable?
) : () -> Unit {
    override fun invoke() {
        val switches2 = SwordSwitches.switches2
        // This checks bit 5 of entry 743, so 32 shr 5 and 1 = 1 sends the call to proxy id 17150.
        if (switches2 != null && (switches2[743].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 17150)
            if (proxyOneArg.isSupported) {
                return
            }
        }

        MLogEx.getPlayer().info("BlockHelper", "showAlertItemDialog, onConfirmClick, item=$item")
        if (!item.btnUrl.isBlank()) {
            BlockAlertHelper.showH5Full(activity, info, item, mode)
        }
        onDone?.run()
    }
}
