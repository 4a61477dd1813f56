/*
 * Base Android ViewModel with open lifecycle hooks for subclasses. When the proxy does not take
 * over, onCleared runs the framework's own cleanup and then calls clear and then reset2.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

import androidx.lifecycle.ViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

open class MusicBaseViewModel : ViewModel() {

    /**
     * Consults the proxy when bit 2 of switches7[41] is set but discards the answer, so this
     * method never returns early and has no other effect.
     */
    open fun checkSupport() {
        val switch = SwordSwitches.switches7
        if (switch != null && (switch[41].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 67531)
            val retInt = result.isSupported
        }
    }

    /**
     * Undoes what checkSupport bound (observers kept forever); run when the view model is cleared.
     */
    open fun clear() {
    }

    /**
     * Same pattern as checkSupport, gated by bit 3; the proxy's answer is ignored.
     */
    open fun reset2() {
        val switch = SwordSwitches.switches7
        if (switch != null && (switch[41].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 67532)
            val retInt = result.isSupported
        }
    }

    public override fun onCleared() {
        val switch = SwordSwitches.switches7
        if (switch != null && (switch[41].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 67533)
            val retInt = result.isSupported
            // A supported proxy result ends teardown here, skipping super.onCleared, clear and
            // reset2 entirely.
            if (retInt) {
                return
            }
        }
        super.onCleared()
        clear()
        reset2()
    }
}
