/*
 * Shows a toast for the lock state the view model holds, after a switch-and-proxy check that may
 * return before any toast.
 */
package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

internal fun DeskLyricViewModel.notifyLockToggled() {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[1193].toInt() shr 4 and 1) > 0) {
        val targetResult = SwordProxy.proxyOneArg(null, this, 31949)
        if (targetResult.isSupported) {
            return
        }
    }
    // Only an explicit true gives the lock message; false or a null value falls through to the
    // unlock message.
    if (lockState.value == true) {
        ToastBuilder.showToast("DESKTOP_LYRIC_LOCK")
    } else {
        ToastBuilder.showToast("DESKTOP_LYRIC_UNLOCK")
    }
}
