/*
 * Claims the requests that Cyclone's common config accepts and marks them as business requests. No
 * transfer is started: execute only sets reqType to "business" and logs. A null request is only
 * logged.
 */
package com.tencent.qqmusicplayerprocess.network.business.executor

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog

private const val TAG = "BusinessRequestExecutor"

/**
 * 业务方请求服务
 */
class BusinessRequestExecutor : RequestExecutor() {
    override fun intercpet(request: Request): Boolean {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[273].toInt() and 0x02 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, this, 58186)
if (proxyResult.isSupported) {
return proxyResult.result as Boolean
}
}

        // Acceptance depends entirely on checkRequest in Cyclone's common config.
        return Cyclone.controller.commonConfig.checkRequest(request)
    }

    override fun execute(request: Request?) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[273].toInt() and 0x01 > 0) {
val proxyResult = SwordProxy.proxyOneArg(request, this, 58185)
if (proxyResult.isSupported) {
return
}
}

        // Labels the request without sending it; this executor never delivers a response or an
        // error itself.
        request?.reqType = "business"
        CycloneLog.executor.info(TAG, "request intercpet by business")
    }
}
