/*
 * Extends SpDelegate and overrides only the preference file name, returning its own private
 * mainPrefName field in place of the parent's prefName. If a bit in SwordSwitches.switches5 is set
 * and the SwordProxy call reports support, the proxied String is returned instead.
 */
package com.tencent.qqmusic.qplayer.baselib.util.sp

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class MainSpDelegate<T : Any> : SpDelegate<T>() {
    private var mainPrefName: String = ""
    override fun getPrefName(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[520].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48967)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return mainPrefName
    }
}
