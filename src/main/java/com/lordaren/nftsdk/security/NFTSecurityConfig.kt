/*
 * Holds the license that HuiYanFaceVerifyImpl.start reads. Both accessors can be answered by
 * SwordProxy instead of the backing field.
 */
package com.lordaren.nftsdk.security

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class NFTSecurityConfig {

    var authLicense: String? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[105].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 56848)
                if (result.isSupported)
                    return result.result as String?
            }
            // Null if never set; start then sends an empty string.
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[106].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 56849).isSupported
            )
                return
            // Skipped when bit 0 of switches6[106] is set and the proxy supports the call, which
            // leaves the old value in place.
            field = value
        }
}
