/*
 * Creates a LogApiImpl on each invoke, unless SwordProxy is enabled by its switch bit and reports
 * a supported result, in which case that result is returned.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.qplayer.log.LogApiImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object LogApiImplLazy : Lambda<LogApiImpl>(0), Function0<LogApiImpl> {
    override fun invoke(): LogApiImpl {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        // Bit 1: a value of 2 passes, while a value of 1 does not, since 1 shr 1 = 0.
        if (switches4 != null && (switches4[1114].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42514)
            if (result.isSupported) {
                return result.result as LogApiImpl
            }
        }
        return LogApiImpl()
    }
}
