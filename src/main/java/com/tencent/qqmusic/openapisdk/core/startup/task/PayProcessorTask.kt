/*
 * Boot task whose run only consults the proxy when its switch bit is set, ignoring the result;
 * otherwise it does nothing.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PayProcessorTask : BaseBootTask("PayProcessorTask", true) {
    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1233].toInt() shr 7 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 43472).isSupported
        }
    }
}
