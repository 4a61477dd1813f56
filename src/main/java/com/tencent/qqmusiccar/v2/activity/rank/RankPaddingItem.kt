/*
 * Implements IRankItem around a constructor-supplied padding value and reports a fixed item type.
 */
package com.tencent.qqmusiccar.v2.activity.rank

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.view.IRankItem

/**
 * 排行榜上下间距item
 */
class RankPaddingItem(private val padding: Int):IRankItem {
    override fun itemType(): Int {
        val switches2 = SwordSwitches.switches2
        // When the switch array exists, the chosen bit is set and the proxy reports support, the
        // proxy's result replaces the fixed type 2.
        if (switches2 != null && ((switches2[830].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 17845)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 2;
    }

}
