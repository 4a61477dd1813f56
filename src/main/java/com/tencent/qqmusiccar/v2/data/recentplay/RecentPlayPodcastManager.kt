/*
 * Subclass of AbsRecentPlayManager whose only override reports recentPlayType 1013, unless bit 7
 * of switches2[247] is set and the SwordProxy result reports isSupported.
 */
package com.tencent.qqmusiccar.v2.data.recentplay

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class RecentPlayPodcastManager : AbsRecentPlayManager() {

    override val recentPlayType: Int get() {

        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[247].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13184)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return 1013
    }
}
