/*
 * Function object returning the shared SimpleMMKV.mmkv, used as the lazy initializer of
 * AssetsUpdateManager's preferences, where asset hashes are kept. A set switch bit with a
 * supported proxy call returns the proxy's instance instead.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import com.tencent.mmkv.MMKV
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV

internal object PreferencesProvider : () -> MMKV {

    override fun invoke(): MMKV {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[816].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 51332)
            if (result.isSupported) {
                return result.result as MMKV
            }
        }
        return SimpleMMKV.mmkv
    }
}
