/*
 * Exposes a shared MMKV key-value store opened under the id "qqmusic" and reads the auto-open
 * immersive lyric flag from it, giving false when the key is absent. Each getter first tests its
 * own bit in SwordSwitches.switches3. When that bit is set and SwordProxy reports the call as
 * supported, the proxy's result is returned and the normal body is skipped.
 */
package com.tencent.qqmusiccar.utils

import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object APKSpManager {
    val mmkv: MMKV
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[136].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23490)
                if (result.isSupported) {
                    return result.result as MMKV
                }
            }
            return MMKV.mmkvWithID("qqmusic", 1)
        }

    val isAutoOpenImmersiveLyric: Boolean
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[136].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23491)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return mmkv.getBoolean("KEY_AUTO_OPEN_IMMERSIVE_LYRIC", false)
        }
}
