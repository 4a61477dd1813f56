/*
 * Converts a thrown exception into an OpenApiResponse<VipInfo> with
 * NetworkClient.createResponseFromException and passes it to the wrapped callback through
 * onReturn, as CanTryPlayGalaxyQualityCallback does for the Boolean call.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class FetchGreenMemberInformationCallback(private val callback: (OpenApiResponse<VipInfo>) -> Unit) :
    Function1<Throwable, Unit> {
    override operator fun invoke(exception: Throwable) {
        // Hotfix hook: a patched implementation may take over this call.
        val swordValue = SwordSwitches.switches6
        // The hook runs only when bit 2 of byte 234 is set.
        if (swordValue != null && swordValue[234].toInt() shr 2 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(exception, this@FetchGreenMemberInformationCallback, 57875)
            if (proxyResult.isSupported) return
        }
        // onReturn is used here as on the coroutine's result path.
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<VipInfo>(exception))
    }
}
