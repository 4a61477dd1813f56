/*
 * Fetches the TextView with id song_info_item_progress from the wrapped view on each invoke, so
 * the lookup is repeated rather than cached.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import android.widget.TextView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class ProgressViewLookup(
    private val view: View
) : Function0<TextView> {

    override fun invoke(): TextView {
        val switches = SwordSwitches.switches3
        // Bit 1 of switches3[265] gates the proxy. If the array is null or the bit is clear, the
        // lookup below always runs.
        if (switches != null && (switches[265].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 24522)
            if (result.isSupported) {
                return result.result as TextView
            }
        }
        return view.findViewById(R.id.song_info_item_progress)
    }

}
