/*
 * Shows a delete success or failure toast chosen by its constructor flag. The body matches
 * RemoveRecentPlayAlbumsToast, but this class is proxied under its own switch bit and id.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

class RemoveRecentPlayFoldersToast(
    private val success: Boolean
) {

    suspend fun run() {
        // Hand the call to SwordProxy when its switch bit is set
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[91].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 11931)
            if (result.isSupported) {
                return
            }
        }
        // Nothing here switches threads, so the caller must already be on the thread where
        // ToastBuilder may show UI.
        if (success) {
            ToastBuilder.showSuccess("DELETE_SUC")
        } else {
            ToastBuilder.showFailure("DELETE_FAIL")
        }
    }
}
