/*
 * Supplies a default trace id for start callers. When its switch bit is set and SwordProxy
 * supports the call, the proxy's string is used; otherwise IdGenerator creates a new trace id on
 * each call.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.insight.utils.IdGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

interface NoopStartCaller {

    fun createDefaultTraceId(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1399].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 44794)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return IdGenerator.create().newTraceId()
    }
}
