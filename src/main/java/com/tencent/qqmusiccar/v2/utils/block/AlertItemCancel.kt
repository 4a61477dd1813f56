/*
 * Handles the cancel click of an alert dialog: it logs the clicked item, then runs onDone if one
 * was given, unless SwordProxy reports that it handled the call.
 */
package com.tencent.qqmusiccar.v2.utils.block

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.MLogEx

internal class AlertItemCancel(
    private val item: BlockAlertHelper.AlertItem,
    private val onDone: Runnable?
) : () -> Unit {
    override fun invoke() {
        val switches2 = SwordSwitches.switches2
        // This tests bit 4 of entry 722, so a value of 16 gives 16 shr 4 and 1 = 1.
        if (switches2 != null && (switches2[722].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16981)
            if (proxyOneArg.isSupported) {
                return
            }
        }

        MLogEx.getPlayer().info("BlockHelper", "showAlertItemDialog, onCancelClick, item=$item")
        onDone?.run()
    }
}
