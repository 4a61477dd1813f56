/*
 * Answers whether IPv4 and IPv6 can be used, by delegating to CgiDnsManager's device checks on
 * every call; nothing is stored here. Every member can first be answered by SwordProxy when its
 * bit in byte 374 of switches6 is set and the proxy reports support.
 */
package com.lordaren.cyclone.builder

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager

class CycloneStatus {

    val isIpV4Enabled: Boolean
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[374].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(
                    null, this,
                    59000
                )
                if (result.isSupported) {
                    return (result.result as Boolean)
                }
            }
            // Goes through isDeviceSupportIpV4, so one property read may consult the proxy twice:
            // once for the property (bit 7) and once for the method (bit 5).
            return isDeviceSupportIpV4()
        }

    fun isDeviceSupportIpV4(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[374].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null, this,
                58998
            )
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        return CgiDnsManager.deviceSupportIpV4()
    }

    fun isDeviceSupportIpV6(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[374].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(
                null, this,
                58997
            )
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        return CgiDnsManager.deviceSupportIpV6()
    }
}
