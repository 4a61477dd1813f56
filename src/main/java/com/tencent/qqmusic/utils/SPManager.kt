/*
 * Hands out the shared MMKV store: when a bit in SwordSwitches.switches5 is set and SwordProxy
 * reports support, the proxy's result replaces SimpleMMKV.mmkv.
 */
package com.tencent.qqmusic.utils

import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV

object SPManager {
    fun getMmkv(): MMKV {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[334].toInt() and 1) > 0) {
            val pro = SwordProxy.proxyOneArg(null, this, 47473)
            if (pro.isSupported) {
                return pro.result as MMKV
            }
        }
        return SimpleMMKV.mmkv
    }
}
