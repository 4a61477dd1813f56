/*
 * Creates an OpenApiImpl when invoked as a no-argument function; the object is internal, so only
 * code in the same module can use it, and SwordProxy may supply the instance first.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.qplayer.openapi.OpenApiImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object OpenApiImplLazy : Lambda<OpenApiImpl>(0), Function0<OpenApiImpl> {
    override fun invoke(): OpenApiImpl {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1120].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42568)
            if (result.isSupported) {
                return result.result as OpenApiImpl
            }
        }
        // Every call that reaches this line gets a new OpenApiImpl.
        return OpenApiImpl()
    }
}
