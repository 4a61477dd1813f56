/*
 * Holds one key and value pair of strings for a report. Both may be null and both are fixed at
 * construction, since the setters are private and nothing in the class assigns them. Each getter
 * can have its value replaced by the proxy.
 */
package com.lordaren.fireeye.lib.base.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class Extra(key: String? = null, value: String? = null) {
    var key: String? = key
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[670].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72566)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
    var value: String? = value
        private set
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[670].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 72568)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }
}
