/*
 * Orders lists of HSV arrays by how many entries each holds, smallest first, so hue buckets can be
 * ranked by pixel count. A switch-gated proxy hook may supply the result instead.
 */
package com.tencent.qqmusiccar.v2.utils

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

internal class HueGroupDefinedComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[650].toInt() and 1) > 0) {
            val proxyOneArg: SwordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(a, b),
                    this,
                    16401
                )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Both arguments are cast to List<FloatArray>; sizes 3 and 7 give a negative result.
        return compareValues((a as List<FloatArray>).size, (b as List<FloatArray>).size)
    }
}
