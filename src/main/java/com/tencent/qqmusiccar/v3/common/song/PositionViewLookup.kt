/*
 * Returns the SongPositionView with id song_info_item_position from the wrapped view. When bit 5
 * of switches3[264] is set and SwordProxy reports support, the proxy's result is returned instead.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.view.SongPositionView

internal class PositionViewLookup(
    private val view: View
) : Function0<SongPositionView> {

    override fun invoke(): SongPositionView {
        val switches = SwordSwitches.switches3
        if (switches != null && (switches[264].toInt() shr 5 and 1) > 0) {
            // Passes null as the argument and this as the receiver. The lookup below runs whenever
            // the proxy result is unsupported.
            val result = SwordProxy.proxyOneArg(null, this, 24518)
            if (result.isSupported) {
                return result.result as SongPositionView
            }
        }
        return view.findViewById(R.id.song_info_item_position)
    }

}
