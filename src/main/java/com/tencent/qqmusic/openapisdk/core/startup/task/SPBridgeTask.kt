/*
 * Boot task that initialises the SPBridge singleton with the application from UtilContext.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sharedfileaccessor.SPBridge

class SPBridgeTask: BaseCommSyncBootTask("SPBridgeTask") {
    override fun run() {
        SPBridge.getInstance().init(UtilContext.getApp())
    }
}
