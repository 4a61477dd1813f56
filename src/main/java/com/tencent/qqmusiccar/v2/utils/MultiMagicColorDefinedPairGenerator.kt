/*
 * Turns two HSV arrays into a pair of colors, using the mutable color field as the alpha for both.
 * A switch-gated proxy hook may supply the pair instead.
 */
package com.tencent.qqmusiccar.v2.utils

import android.graphics.Color
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

internal class MultiMagicColorDefinedPairGenerator : (
    FloatArray?, FloatArray?) -> Pair<Int, Int> {

    /**
     * Used as alpha, not as a color. Left at 0, both results are fully transparent.
     */
    var color = 0

    override fun invoke(hsv1: FloatArray?, hsv2: FloatArray?): Pair<Int, Int> {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[649].toInt()
                .shr(3) and 1) > 0) {
            val proxyOneArg: SwordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf(hsv1, hsv2),
                    this,
                    16396
                )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Pair<Int, Int>
            }
        }

        // Both arrays get the same alpha, and hue, saturation and value are used as given.
        return Pair(Color.HSVToColor(color, hsv1),
            Color.HSVToColor(color, hsv2))
    }
}
