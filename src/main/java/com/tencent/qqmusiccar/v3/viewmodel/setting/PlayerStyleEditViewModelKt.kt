/*
 * Converts player-style option data into the OptionConfig that the player UI uses.
 */
package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusic.openapisdk.playerui.OptionConfig
import com.tencent.qqmusic.openapisdk.playerui.data.OptionItemData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Copies id, type, value and extra across unchanged, unless the switch bit is set and the proxy
 * reports support.
 */
internal fun OptionItemData.toOptionConfig(): OptionConfig {
    // Hotfix hook: a patched implementation may supply the result
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[509].toInt() shr 5 and 1) > 0) {
        val proxyResult = SwordProxy.proxyOneArg(this, null, 26478)
        if (proxyResult.isSupported) {
            return proxyResult.result as OptionConfig
        }
    }
    return OptionConfig(this.id, this.type, this.value, this.extra)
}
