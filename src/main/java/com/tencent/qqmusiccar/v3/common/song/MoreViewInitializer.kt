/*
 * Resolves the ImageView with id song_info_item_more from the view passed in, whenever this
 * function object is invoked.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import android.widget.ImageView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class MoreViewInitializer(private val view: View) : () -> ImageView {
    override fun invoke(): ImageView {
        val switches3 = SwordSwitches.switches3
        // Bit 3 decides whether the proxy is consulted, so an element of 8 gives 1. When the proxy
        // reports support, its result is returned instead of the lookup.
        if (switches3 != null && (switches3[268].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 24548)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as ImageView
            }
        }
        return view.findViewById<ImageView>(R.id.song_info_item_more)
    }
}
