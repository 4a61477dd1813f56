/*
 * Looks up the ConstraintLayout Guideline with id singerStart under the wrapped view each time it
 * is invoked.
 */
package com.tencent.qqmusiccar.v3.common.song

import android.view.View
import androidx.constraintlayout.widget.Guideline
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

internal class SingerStartLookup(
    private val view: View
) : Function0<Guideline> {

    override fun invoke(): Guideline {
        val switches = SwordSwitches.switches3
        // Only bit 1 of switches3[269] matters here. Other bits of the same byte gate different
        // lookups, such as bit 3 for the song-name-end guideline and bit 6 for the quality view.
        if (switches != null && (switches[269].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 24554)
            if (result.isSupported) {
                return result.result as Guideline
            }
        }
        return view.findViewById(R.id.singerStart)
    }

}
