/*
 * Converts a length in density-independent pixels to pixels using the display density of the
 * context held by UtilContext.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl.util

import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal object DPUtil {
    fun dpToPx(dp: Float): Float {
        val switches5 = SwordSwitches.switches5
        // When switches5 is present, bit 0 of entry 1273 is set and the proxy reports the call as
        // supported, the proxy's result is returned instead; otherwise the normal calculation
        // runs.
        if (switches5 != null && (switches5[1273].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(dp, this, 54985)
            if (swordProxy.isSupported) {
                return (swordProxy.result as Float)
            }
        }
        // Adding 0.5 makes a later truncation to Int round to nearest: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0.
        return dp * UtilContext.getContext().resources.displayMetrics.density + 0.5f
    }
}
