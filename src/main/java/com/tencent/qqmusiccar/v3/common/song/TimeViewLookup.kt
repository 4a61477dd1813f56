/*
 * Looks up the SongTitleView with id song_info_item_time under the wrapped view each time it is
 * invoked.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.view.SongTitleView

internal class TimeViewLookup(
    private val view: View
) : Function0<SongTitleView> {

    override fun invoke(): SongTitleView {
        val switches = SwordSwitches.switches3
        // Tests bit 6 of switches3[264]. The position lookup tests bit 5 of the same byte, so the
        // two are switched independently.
        if (switches != null && (switches[264].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 24519)
            if (result.isSupported) {
                return result.result as SongTitleView
            }
        }
        return view.findViewById(R.id.song_info_item_time)
    }

}
