/*
 * Boot task whose run logs path information through FilePathSupplier, unless SwordProxy handles
 * run when its switch bit is set.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.qplayer.baselib.storage.FilePathSupplier
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class CommFileTask : BaseBootTask("CommFileTask") {
    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1214].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 43313).isSupported) {
            return
        }
         FilePathSupplier.logPathInfo()
    }
}
