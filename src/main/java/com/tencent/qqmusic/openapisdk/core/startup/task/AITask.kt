/*
 * Boot task whose run initializes the AI manager taken from Global, unless SwordProxy handles run
 * when its switch bit is set.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AITask : BaseBootTask("AITask") {
    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1210].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 43288).isSupported) {
            return
        }
        Global.getAIManager().initManager()
    }
}
