/*
 * Shows a delete toast chosen by the flag given at construction. RemoveRecentPlayAlbumsAction
 * creates it and runs it on the main thread after its save.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

class RemoveRecentPlayAlbumsToast(
    private val success: Boolean
) {

    suspend fun run() {
        // Hand the call to SwordProxy when its switch bit is set
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[121].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 12175)
            if (result.isSupported) {
                return
            }
        }
        // Both branches pass fixed keys, so only the flag decides which ToastBuilder method runs.
        if (success) {
            ToastBuilder.showSuccess("DELETE_SUC")
        } else {
            ToastBuilder.showFailure("DELETE_FAIL")
        }
    }
}
