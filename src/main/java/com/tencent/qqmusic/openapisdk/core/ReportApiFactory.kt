/*
 * Yields a ReportApiImpl through a shared zero-argument function object. It comes from a proxy
 * when the switch is on; otherwise it is built directly.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.qplayer.report.ReportApiImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ReportApiFactory private constructor() : Lambda<ReportApiImpl>(0), Function0<ReportApiImpl> {

    companion object {
        val reportApiInstance = ReportApiFactory()
    }

    override fun invoke(): ReportApiImpl {
        // Let the proxy supply the result when its switch is on
        val switches4 = SwordSwitches.switches4
        // With no shift, the mask reads bit 0 of entry 1127, so an odd entry such as 3 turns the
        // proxy on.
        if (switches4 != null && (switches4[1127].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42617)
            if (result.isSupported) {
                return result.result as ReportApiImpl
            }
        }
        // Each call that gets no proxy result builds a new ReportApiImpl; nothing is cached here.
        return ReportApiImpl()
    }

}
