/*
 * Returns the LottieAnimationView with id song_info_item_playing from the wrapped view on each
 * invoke. If a switch bit sends the call to SwordProxy and the proxy reports support, the proxy's
 * result is returned instead.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class PlayingViewLookup(
    private val view: View
) : Function0<LottieAnimationView> {

    override fun invoke(): LottieAnimationView {
        val switches = SwordSwitches.switches3
        // Tests bit 3 of byte 266: shifting right by 3 and masking with 1 gives 1 only when that
        // bit is set. A null array skips the proxy entirely.
        if (switches != null && (switches[266].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 24532)
            if (result.isSupported) {
                return result.result as LottieAnimationView
            }
        }
        return view.findViewById(R.id.song_info_item_playing)
    }

}
