/*
 * Supplies the recent-play repository through operator invoke, so callers write
 * RecentlyPlayedViewModelRepoProvider(). Each local call builds a new
 * RecentPlayDataRepositoryImpl, and nothing is cached between calls.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlayDataRepositoryImpl

object RecentlyPlayedViewModelRepoProvider {

    operator fun invoke(): RecentPlayDataRepositoryImpl {
        // Hand the call to SwordProxy when its switch bit is set
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[88].toInt() shr 7 and 1) > 0) {
            // Passes null as the argument, since invoke takes no parameters.
            val result = SwordProxy.proxyOneArg(null, this, 11912)
            if (result.isSupported) {
                return result.result as RecentPlayDataRepositoryImpl
            }
        }
        return RecentPlayDataRepositoryImpl()
    }
}
