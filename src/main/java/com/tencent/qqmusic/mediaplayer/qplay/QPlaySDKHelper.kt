/*
 * Hands out one shared BesQPlaySdk instance. getSdk delegates to getOrCreateSdk, which reads a
 * lazily built property, and at each step a set switch bit lets SwordProxy return a different
 * instance instead.
 */
package com.tencent.qqmusic.mediaplayer.qplay

import com.bes.wifi.audio.api.BesQPlaySdk
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object QPlaySDKHelper {

    /**
     * Kotlin's lazy is synchronized by default, so the SDK is built once, on first use. An
     * instance supplied through the proxy here is cached just like a constructed one.
     */
    private val mQPlaySdk: BesQPlaySdk by lazy {
        val switches8 = SwordSwitches.switches8
        if (switches8 != null && (switches8[203].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 80027)
            if (swordProxy.isSupported) {
                return@lazy swordProxy.result as BesQPlaySdk
            }
        }
        BesQPlaySdk()
    }

    private fun getOrCreateSdk(): BesQPlaySdk {
        val switches8 = SwordSwitches.switches8
        if (switches8 != null && (switches8[203].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 80028)
            if (swordProxy.isSupported) {
                return swordProxy.result as BesQPlaySdk
            }
        }
        return mQPlaySdk
    }

    fun getSdk(): BesQPlaySdk {
        val switches8 = SwordSwitches.switches8
        if (switches8 != null && (switches8[203].toInt() shr 4 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 80029)
            if (swordProxy.isSupported) {
                return swordProxy.result as BesQPlaySdk
            }
        }
        return getOrCreateSdk()
    }
}
