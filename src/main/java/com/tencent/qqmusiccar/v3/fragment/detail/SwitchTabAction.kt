/*
 * Holds a fragment and a tab index, so that invoking it switches the fragment to that tab unless
 * the SwordProxy check handles the call first.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class SwitchTabAction(
    private val fragment: DetailCommonSongListFragment,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        if (SwordSwitches.switches3?.get(463)?.toInt()?.shr(0)
                ?.and(1)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                null, this, 26105
            ).isSupported
        ) return
        fragment.switchTab(index)
    }

}
