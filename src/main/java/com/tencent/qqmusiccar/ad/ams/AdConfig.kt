/*
 * Holds the process-wide ad timeout in milliseconds behind a getter and a setter. Each first tests
 * a bit in SwordSwitches.switches1; if the bit is set and SwordProxy reports support, the proxy's
 * result is used and the field is left untouched.
 */
package com.tencent.qqmusiccar.ad.ams

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object AdConfig {
    /**
     * Defaults to 5000. AmsLifeCycle compares the time spent in the background against this value
     * before it starts a hot splash.
     */
    private var timeoutMillis: Long = 5000

    fun getTimeoutMillis(): Long {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[140].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1124)
            if (proxy.isSupported) return proxy.result as Long
        }
        return timeoutMillis
    }

    fun setTimeoutMillis(value: Long) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[140].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(value, this, 1125)
            if (proxy.isSupported) return
        }
        timeoutMillis = value
    }
}
