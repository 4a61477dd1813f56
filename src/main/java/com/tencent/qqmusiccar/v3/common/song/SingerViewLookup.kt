/*
 * Looks up the SongTitleView with id song_info_item_singer under the wrapped view. The time lookup
 * returns the same view type for a different id.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.view.SongTitleView

internal class SingerViewLookup(
    private val view: View
) : Function0<SongTitleView> {

    override fun invoke(): SongTitleView {
        val switches = SwordSwitches.switches3
        // Bit 4 of switches3[268] enables the proxy check; without it no proxy call is made at
        // all.
        if (switches != null && (switches[268].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 24549)
            if (result.isSupported) {
                return result.result as SongTitleView
            }
        }
        return view.findViewById(R.id.song_info_item_singer)
    }

}
