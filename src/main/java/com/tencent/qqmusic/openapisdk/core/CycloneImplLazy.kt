/*
 * Produces a CycloneImpl when invoked as a no-argument function, letting SwordProxy supply it
 * first if its switch bit is on.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.qplayer.impl.cyclone.CycloneImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object CycloneImplLazy : Lambda<CycloneImpl>(0), Function0<CycloneImpl> {
    override fun invoke(): CycloneImpl {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1110].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42483)
            if (result.isSupported) {
                return result.result as CycloneImpl
            }
        }
        // Each call without a supported proxy result builds a fresh CycloneImpl, so no instance is
        // shared between calls.
        return CycloneImpl()
    }
}
