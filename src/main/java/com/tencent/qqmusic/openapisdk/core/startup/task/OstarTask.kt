/*
 * Defers OStarManager initialisation to an init-end callback registered on OpenApiSDK, so run
 * itself only registers the callback.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.openapisdk.business_common.utils.OStarManager
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * OStar 初始化任务，需在OpenApiSDK.init结束后执行
 */
class OstarTask : BaseBootTask("OstarTask") {
    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1233].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 43471).isSupported
        ) return
        OpenApiSDK.addInitEndCallback(object : OpenApiSDK.InitEndCallback {
            override fun onInitEnd() {
                // This gate is separate from the one in run, so the callback can be skipped even
                // though registration ran; inside the object, this refers to the callback, not the
                // task.
                val callbackSwitches = SwordSwitches.switches4
                if (callbackSwitches != null && (callbackSwitches[1233].toInt() shr 5 and 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 43470).isSupported
                ) return
                OStarManager.init()
            }
        })
    }
}
