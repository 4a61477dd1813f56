/*
 * Looks up the TextView with id tv_song_info_item_vip under the wrapped view on each invoke.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import android.widget.TextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class VipViewLookup(
    private val view: View
) : Function0<TextView> {

    override fun invoke(): TextView {
        val switches = SwordSwitches.switches3
        // Bit 2 of switches3[268] routes the call through SwordProxy, and a supported result
        // replaces the lookup.
        if (switches != null && (switches[268].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 24547)
            if (result.isSupported) {
                return result.result as TextView
            }
        }
        return view.findViewById(R.id.tv_song_info_item_vip)
    }

}
