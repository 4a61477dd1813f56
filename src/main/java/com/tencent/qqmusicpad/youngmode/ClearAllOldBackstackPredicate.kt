/*
 * Decides whether a fragment belongs to the young-mode screens. It is a function object shared
 * through one companion instance, and YoungModeFragment.clearAllOldBackstack applies it to every
 * fragment of its parent manager.
 */
package com.tencent.qqmusicpad.youngmode

import androidx.fragment.app.Fragment
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment

internal class ClearAllOldBackstackPredicate : (Fragment) -> Boolean {

    companion object {

        val instance: ClearAllOldBackstackPredicate = ClearAllOldBackstackPredicate()

    }

    override fun invoke(fragment: Fragment): Boolean {
        if (SwordSwitches.switches3?.let { ((it[1274].toInt() shr 4) and 1) > 0 } == true) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(fragment, this, 32597)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Any other fragment type returns false, and a single false makes clearAllOldBackstack
        // remove the whole fragment list.
        return fragment is YoungModeHomeFragment || fragment is DetailCommonSongListFragment || fragment is YoungModeFragment
    }
}
