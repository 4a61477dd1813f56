/*
 * Hands out PartnerLoginImpl as a no-argument function, checking the SwordProxy path when bit 5 of
 * entry 1121 is set before falling back.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.qplayer.openapi.PartnerLoginImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object PartnerApiLazy : Lambda<PartnerLoginImpl>(0), Function0<PartnerLoginImpl> {
    override fun invoke(): PartnerLoginImpl {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1121].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42574)
            if (result.isSupported) {
                return result.result as PartnerLoginImpl
            }
        }
        // Unlike the other factories here, this reads the companion's instance property instead of
        // constructing or looking up an object.
        return PartnerLoginImpl.Companion.instance
    }
}
