/*
 * Feeds the mine fragment's adapter with local song state. Invoking it collects the local music
 * view model's simple state flow into a LocalSongStateCollector, unless a SwordProxy check returns
 * first.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CoroutineScope

internal class LocalSongCollector(private val fragment: MineFragmentV3) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val switches3 = SwordSwitches.switches3
        // Each guard reads one bit of a switches3 entry. A supported proxy result skips collection
        // entirely.
        if (switches3 != null && (switches3[1010].toInt() shr 3 and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(scope, null), this, 30484).isSupported) {
                return
            }
        }
        if (switches3 != null && (switches3[1010].toInt() shr 1 and 1) > 0) {
            if (SwordProxy.proxyOneArg(Unit, this, 30482).isSupported) {
                return
            }
        }
        fragment.localMusicViewModel.simpleState
            .collect(LocalSongStateCollector(fragment))
    }
}
