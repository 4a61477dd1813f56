/*
 * Resolves the row's background view, with id itemBg, from the view passed in whenever this
 * function object is invoked.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class ItemBgViewInitializer(private val view: View) : () -> View {
    override fun invoke(): View {
        val switches3 = SwordSwitches.switches3
        // A supported proxy result replaces the lookup; otherwise the plain findViewById runs.
        if (switches3 != null && (switches3[266].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 24536)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as View
            }
        }
        return view.findViewById<View>(R.id.itemBg)
    }
}
