/*
 * Resolves the row's delete icon from the view passed in, each time this function object is
 * invoked, so the lookup can be deferred until needed.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class DeleteViewInitializer(private val view: View) : () -> AppCompatImageView {

    override fun invoke(): AppCompatImageView {
        val switches3 = SwordSwitches.switches3
        // Bit 1 of element 253 decides whether the proxy is consulted: an element of 2 gives 1,
        // and an element of 1 gives 0.
        if (switches3 != null && (switches3[253].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 24426)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as AppCompatImageView
            }
        }
        return view.findViewById<AppCompatImageView>(R.id.song_info_item_delete)
    }
}
