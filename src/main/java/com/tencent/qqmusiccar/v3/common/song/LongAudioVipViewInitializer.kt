/*
 * Resolves the row's long-audio VIP label as a TextView from the view passed in, whenever this
 * function object is invoked.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import android.widget.TextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class LongAudioVipViewInitializer(private val view: View) : () -> TextView {
    override fun invoke(): TextView {
        val switches3 = SwordSwitches.switches3
        // Bit 4 decides whether the proxy is consulted: an element of 16 gives 1, and an element
        // of 15 gives 0.
        if (switches3 != null && (switches3[269].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 24557)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as TextView
            }
        }
        return view.findViewById<TextView>(R.id.tv_song_info_item_long_vip)
    }
}
