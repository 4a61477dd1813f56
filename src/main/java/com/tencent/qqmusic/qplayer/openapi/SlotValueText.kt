/*
 * Gives the display text of a music skill slot item. Voice search passes it as the joinToString
 * transform when it builds its keyword string.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.model.MusicSkillSlotItem
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

internal object SlotValueText : (MusicSkillSlotItem) -> CharSequence {

    override fun invoke(item: MusicSkillSlotItem): CharSequence {
        val switches5 = SwordSwitches.switches5
        // If the flag is set and the proxy supports the call, the proxy's result is returned as
        // the text. Otherwise the item's own value is used.
        if (switches5 != null && (switches5[1380].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(item, this, 55843)
            if (result.isSupported) {
                return result.result as CharSequence
            }
        }
        return item.value
    }
}
