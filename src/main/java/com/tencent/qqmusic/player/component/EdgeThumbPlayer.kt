package com.tencent.qqmusic.player.component

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.thumbplayer.api.common.TPOnInfoParam

/**
 * Gives TPOnInfoParam a readable text form for logging.
 */
fun TPOnInfoParam.describeInfo(): String {
    return formatInfoParam(this)
}

private fun formatInfoParam(param: TPOnInfoParam): String {
    val switches = SwordSwitches.switches5
    if (switches != null && (switches[393].toInt() shr 1 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(param, null, 47946)
        if (result.isSupported) {
            return result.result as String
        }
    }
    // Lists all five fields whatever the event type, since which ones matter depends on the event.
    return "longParam1 = ${param.getLongParam1()},longParam2 = ${param.getLongParam2()}," +
            "floatParam1 = ${param.getFloatParam1()},floatParam2 = ${param.getFloatParam2()},objParam = ${param.getObjParam()}"
}
