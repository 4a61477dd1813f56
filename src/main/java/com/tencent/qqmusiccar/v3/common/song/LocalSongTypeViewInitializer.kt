/*
 * Resolves the row's song-type icon, an ImageView with id tv_song_info_item_type, from the view
 * passed in whenever this function object is invoked.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import android.widget.ImageView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class LocalSongTypeViewInitializer(private val view: View) : () -> ImageView {
    override fun invoke(): ImageView {
        val switches3 = SwordSwitches.switches3
        // With no shift this tests bit 0, so any odd element turns on the proxy check.
        if (switches3 != null && (switches3[270].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 24561)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as ImageView
            }
        }
        return view.findViewById<ImageView>(R.id.tv_song_info_item_type)
    }
}
