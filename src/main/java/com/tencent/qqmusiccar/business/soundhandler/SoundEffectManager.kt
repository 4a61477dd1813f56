/*
 * Reads and sets the player's sound effect through OpenApiSDK's player API, behind one lazily
 * created shared instance. Setting passes the item to setSoundEffectType and returns its Int
 * result. Reading prefers the SDK's current effect and falls back to an item built from the type
 * stored in SoundHandlerPreference. applySoundEffect, getSoundEffect, getInstance and the lazy
 * initializer each first check one bit of SwordSwitches.switches3 and return SwordProxy's result
 * when it reports support.
 */
package com.tencent.qqmusiccar.business.soundhandler

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SoundEffectManager {

    fun applySoundEffect(soundEffectType: SoundEffectItem): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[160].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(soundEffectType, this, 23684)
            if(proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return OpenApiSDK.getPlayerApi().setSoundEffectType(soundEffectType)
    }

    fun getSoundEffect(): SoundEffectItem {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[160].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 23685)
            if(proxyResult.isSupported) {
                return proxyResult.result as SoundEffectItem
            }
        }
        val soundEffect = OpenApiSDK.getPlayerApi().getCurSoundEffect()

        if (soundEffect != null) {
            return soundEffect
        }

        // The SDK returned null, so an item is rebuilt from the sdk id saved in the preferences,
        // and callers never receive null.
        return SoundEffectItem(sdkId = SoundHandlerPreference.getInstance().soundEffectType)
    }

    /** Whether a sound effect is on: the current effect is a real one, not the "none" item. */
    fun isEnabled(): Boolean = !getSoundEffect().isInvalidSoundEffect()

    companion object {

        // SYNCHRONIZED means concurrent first calls run this initializer at most once, and every
        // later read returns that same value.
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[160].toInt() shr 6 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 23687)
                if(proxyResult.isSupported) {
                    return@lazy proxyResult.result as SoundEffectManager
                }
            }
            SoundEffectManager()
        }

               // The proxy check runs on every call, before the lazy instance is read.
               fun getInstance(): SoundEffectManager {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[160].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 23683)
                if(proxyResult.isSupported) {
                    return proxyResult.result as SoundEffectManager
                }
            }
            return instanceLazy
        }

    }
}
