/*
 * Initialises the player UI service, if HologramManager has one registered, with the application
 * from UtilContext.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IPlayerUIService
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PlayerInitTask : BaseBootTask("PlayerInitTask") {
    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1234].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 43474).isSupported
        ) return
        // The safe call means a missing service is skipped silently, without logging or failing
        // the task.
        HologramManager.getService(IPlayerUIService::class.java)
            ?.init(UtilContext.getApp())
    }
}
