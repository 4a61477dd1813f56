/*
 * Turns an exception thrown while reporting a custom scene play into an error response built by
 * NetworkClient.createResponseFromException. It passes that response to the caller's callback
 * through NetworkClient.onReturn. If the switch-gated proxy reports that it handled the call, the
 * proxy's handling is used instead.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ReportCustomScenePlayOnFailure constructor(
    private val callback: Function1<OpenApiResponse<Boolean>, Unit>,
) : Function1<Throwable, Unit> {
    public override fun invoke(e: Throwable): Unit {
        // Hot-patch hook: a patched implementation may take over this call
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[784].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(e, this, 51079).isSupported) {
            return
        }
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
