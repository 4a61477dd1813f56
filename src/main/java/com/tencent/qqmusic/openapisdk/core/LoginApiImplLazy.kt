/*
 * Serves as a no-argument factory for LoginManagerImpl, offering the call to SwordProxy when bit 4
 * of entry 1114 is set before constructing a new manager.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.qplayer.logininfo.LoginManagerImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object LoginApiImplLazy : Lambda<LoginManagerImpl>(0), Function0<LoginManagerImpl> {
    override fun invoke(): LoginManagerImpl {
        // Hotfix patch hook
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1114].toInt() shr 4 and 1) > 0) {
            // An unsupported result falls through to the constructor below, so the proxy can
            // decline without an error.
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42517)
            if (result.isSupported) {
                return result.result as LoginManagerImpl
            }
        }
        return LoginManagerImpl()
    }
}
