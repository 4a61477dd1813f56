/*
 * Holds a single shared Application reference, which may be null and starts as null.
 */
package com.tencent.qqmusic.storage

import android.app.Application
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object StorageDataManager {
    /**
     * A read returns the proxy's result when bit 5 of switches1[42] is set and the proxy reports
     * isSupported; otherwise it returns the stored value.
     */
    var context: Application? = null
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null) {
                if (switches1[42].toInt() shr 5 and 1 > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 342)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Application?
                    }
                }
            }
            return field
        }

        private set
}
