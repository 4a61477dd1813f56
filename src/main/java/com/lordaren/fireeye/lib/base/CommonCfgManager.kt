/*
 * Process-wide holder for the next-day report range, which CommCfgPlugin writes from its config.
 * It starts at 5400, the same fallback CommCfgPlugin uses. Both reads and writes can be
 * intercepted through a bit of SwordSwitches.switches7 and SwordProxy.
 */
package com.lordaren.fireeye.lib.base

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object CommonCfgManager {

    /**
     * 次日上报的时间范围
     */
    var nextDayReportRange: Int = 5400
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[568].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 71745)
                if (result.isSupported) return result.result as Int
            }
            return field
        }
        set(value) {
            val switches7 = SwordSwitches.switches7
            // An intercepted write leaves the previous value in place.
            if (switches7 != null && (switches7[568].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 71746).isSupported) {
                return
            }
            field = value
        }

}
