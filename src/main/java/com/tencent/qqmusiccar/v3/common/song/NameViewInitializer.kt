/*
 * Resolves the row's title as a SongTitleView, with id song_info_item_name, from the view passed
 * in whenever this function object is invoked.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.view.SongTitleView

internal class NameViewInitializer(private val view: View) : () -> SongTitleView {
    override fun invoke(): SongTitleView {
        val switches3 = SwordSwitches.switches3
        // Bit 7 decides whether the proxy is consulted: for example, an element of 128 gives 1,
        // and 127 gives 0.
        if (switches3 != null && (switches3[265].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 24528)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as SongTitleView
            }
        }
        return view.findViewById<SongTitleView>(R.id.song_info_item_name)
    }
}
