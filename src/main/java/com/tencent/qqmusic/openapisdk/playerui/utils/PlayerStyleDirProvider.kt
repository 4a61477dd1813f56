/*
 * Function object yielding the player style directory from PlayerStyleFileUtils.getDir().
 * AssetsUpdateManager uses it as a lazy initializer, so each manager fetches the path once.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal object PlayerStyleDirProvider : () -> String {

    override fun invoke(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[815].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 51321)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return PlayerStyleFileUtils.getDir()
    }
}
