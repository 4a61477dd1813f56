/*
 * Holds two independent global-animation flags for the UI. globalAnimationEnabled starts false, is
 * changed only through setGlobalAnimationFlag and is read by isGlobalAnimationEnabled.
 * isEnableGlobalAnimation takes its value from TvPreferences through a LazyMutable delegate, is
 * read by isEnableGlobalAnimation2 and is overwritten by updateEnableGlobalAnimation. Setting one
 * flag never changes the other. Each method first lets SwordProxy answer when its SwordSwitches
 * bit is set.
 */
package com.tencent.qqmusiccommon.appconfig

import com.tencent.qqmusic.qplayer.baselib.util.LazyMutable
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.sp.TvPreferences

object UIRuntimeConfig {

    private var globalAnimationEnabled = false

    @Suppress("ObjectPropertyName")
    internal var isEnableGlobalAnimation by LazyMutable lazy@{
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[370].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2962)
            if (result.isSupported) {
                return@lazy result.result as Boolean
            }
        }
        TvPreferences.getInstance().isGlobalAnimation
    }

    fun isGlobalAnimationEnabled(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[368].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2951)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return globalAnimationEnabled
    }

    fun isEnableGlobalAnimation2(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[369].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2953)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return isEnableGlobalAnimation
    }

    fun updateEnableGlobalAnimation(enabled: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[369].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(enabled, this, 2954).isSupported
        ) {
            return
        }
        // Changes only this property; nothing here writes the value back to TvPreferences.
        isEnableGlobalAnimation = enabled
    }

    fun setGlobalAnimationFlag(flag: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[368].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(flag, this, 2952).isSupported
        ) {
            return
        }
        globalAnimationEnabled = flag
    }
}
