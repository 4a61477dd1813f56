/*
 * Updates the MV player fragment's collect button from a favourite event: the first flag sets the
 * button's selected state and accessibility label and, when true, plays the collect animation,
 * while the second flag adds a short toast. Two SwordSwitches bits may first route the call to
 * SwordProxy, whose result replaces the whole body when it reports isSupported.
 */
package com.tencent.qqmusiccar.mv

import android.view.View

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

import kotlin.coroutines.Continuation

// Collects the favourite state: first = is collected, second = show a toast for the change
internal class MVPlayerFragmentCollectState(
    private val fragment: MVPlayerFragment
) : (Pair<Boolean, Boolean>, Continuation<Unit>) -> Any? {

    override fun invoke(pair: Pair<Boolean, Boolean>, continuation: Continuation<Unit>): Any? {
        val switches3 = SwordSwitches.switches3
        // Bit 7 of switches3[64] is tested first and passes both arguments; bit 5 is tested next
        // with Unit only. A null switches3 skips both.
        if (switches3 != null && (switches3[64].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(pair, continuation), this, 22920)
            if (result.isSupported) {
                return result.result
            }
        }
        if (switches3 != null && (switches3[64].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(Unit, this, 22918)
            if (result.isSupported) {
                return result.result
            }
        }
        // collectBtn is re-read before each use and each write is skipped while it is null, yet
        // the animation and toast still run.
        val favoriteView: View? = fragment.collectBtn
        if (favoriteView != null) {
            favoriteView.isSelected = pair.first
        }
        if (pair.first) {
            val favoriteView2: View? = fragment.collectBtn
            if (favoriteView2 != null) {
                favoriteView2.contentDescription = "取消收藏"
            }
            fragment.playCollectAnim()
        } else {
            val favoriteView3: View? = fragment.collectBtn
            if (favoriteView3 != null) {
                favoriteView3.contentDescription = "收藏"
            }
        }
        if (pair.second) {
            ToastBuilder.showShortText(if (pair.first) "COLLECT_SUCCESS" else "CANCEL_COLLECT_SUCCESS")
        }
        return Unit
    }
}
