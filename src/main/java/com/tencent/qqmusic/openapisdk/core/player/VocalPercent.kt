/*
 * Wraps an integer vocal percentage and provides a fixed ladder of shared instances from 0 to 160
 * in steps of 20. values exposes the ladder in ascending order. Each public getter first checks
 * one bit of an element of SwordSwitches.switches6. If the bit is set and SwordProxy.proxyOneArg
 * reports isSupported, the getter returns the proxy's cast result; otherwise it returns the
 * private constant. Only zero, hundredForty and hundredSixty have getters of their own, so the
 * other steps are reachable only through values.
 */
package com.tencent.qqmusic.openapisdk.core.player

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Being a data class, VocalPercent(60) equals the SIXTY entry of values even though the two are
 * separate objects.
 */
data class VocalPercent(
    val value: Int
) {

    companion object {

        /**
         * Index i holds value i times 20. For example, index 7 is 140 and the last index, 8, is
         * 160.
         */
        val values: List<VocalPercent>
            get() {
                val switches6 = SwordSwitches.switches6
                // Bit 5 of element 315. The other getters use bit 7 of element 313 and bits 2 and
                // 4 of element 315.
                if (switches6 != null && ((switches6[315].toInt() shr 5) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58526)
                    if (proxyOneArg.isSupported) {
                        // The proxy result is cast to List<VocalPercent>, and that cast cannot
                        // check element types at runtime.
                        return proxyOneArg.result as List<VocalPercent>
                    }
                }
                return VALUES
            }
        val zero: VocalPercent
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[313].toInt() shr 7) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58512)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalPercent
                    }
                }
                return ZERO
            }
        val hundredForty: VocalPercent
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[315].toInt() shr 2) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58523)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalPercent
                    }
                }
                return HUNDRED_FORTY
            }
        val hundredSixty: VocalPercent
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[315].toInt() shr 4) and 1) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 58525)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as VocalPercent
                    }
                }
                return HUNDRED_SIXTY
            }
        /**
         * The constants are built once when the companion initializes. The getters therefore
         * return the same object on every call unless the proxy supplies one.
         */
        private val ZERO = VocalPercent(0)
        private val TWENTY = VocalPercent(20)
        private val FORTY = VocalPercent(40)
        private val SIXTY = VocalPercent(60)
        private val EIGHTY = VocalPercent(80)
        private val HUNDRED = VocalPercent(100)
        private val HUNDRED_TWENTY = VocalPercent(120)
        private val HUNDRED_FORTY = VocalPercent(140)
        private val HUNDRED_SIXTY = VocalPercent(160)
        /**
         * This line must stay after the constants it lists. Companion initializers run top to
         * bottom, and a reference to a later constant would read null here.
         */
        private val VALUES =
            listOf(ZERO, TWENTY, FORTY, SIXTY, EIGHTY, HUNDRED, HUNDRED_TWENTY, HUNDRED_FORTY, HUNDRED_SIXTY)
    }
}
