/*
 * Boot task with a caller-chosen name whose run only writes one debug log line, unless SwordProxy
 * handles run when its switch bit is set.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class EmptyTask(taskName: String) : BaseBootTask(taskName) {
    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1214].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 43320).isSupported) {
            return
        }
        MLog.d("EmptyTask","EmptyTask run")
    }
}
