/*
 * Supplies a fixed magic colour to the player UI. Every colour getter returns -1, which as an ARGB
 * int is opaque white, and magicColor packs the four getter results into a MagicColor under string
 * keys. Each member first tests its own bit of SwordSwitches.switches6[52]; when that bit is set
 * and SwordProxy reports the call as supported, the proxy's result is returned instead of the
 * body.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class BasePlayerMagicColorViewModel : MusicBaseViewModel(), IPlayerMagicColorViewModel {
    override val magicColor: LiveData<MagicColor>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[52].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 56423)
                if (result.isSupported) {
                    return result.result as LiveData<MagicColor>
                }
            }
            // A new LiveData is built on each read and already holds its value, so a caller gets
            // the colours at once. The getters below must stay overridden: the interface defaults
            // read magicColor.value, and with those defaults this getter and the colour getters
            // would call each other without end.
            return MutableLiveData<MagicColor>().apply {
                value = MagicColor(
                    mapOf(
                        "KEY_BACKGROUND_COLOR" to getBackgroundColor(),
                        "KEY_HIGHLIGHT_COLOR" to getHighlightColor(),
                        "KEY_FOREGROUND_COLOR" to getForegroundColor(),
                        "KEY_PROGRESSBAR_COLOR" to getProgressBarColor()
                    )
                )
            }
        }
    /**
     * Returns -1 (all 32 bits set, opaque white) unless the proxy gate above takes over. The other
     * three colour getters work the same way.
     */
    override fun getBackgroundColor(): Int {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[52].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 56419)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return -1
        }
    override fun getForegroundColor(): Int {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[52].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 56420)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return -1
        }
    override fun getHighlightColor(): Int {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[52].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 56421)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return -1
        }
    override fun getProgressBarColor(): Int {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[52].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 56422)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return -1
        }
}
