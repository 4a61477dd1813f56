/*
 * Turns a failure into the callback shape used for collected-singer results. Given a Throwable, it
 * builds an error OpenApiResponse from it and hands that to the stored callback through
 * NetworkClient.onReturn, unless the SwordProxy check returns first.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class SingerAPIImplFetchCollectedSinger2(
    private val callback: (OpenApiResponse<List<Singer>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[21].toInt() and 1) > 0 && SwordProxy.proxyOneArg(err, this, 56169).isSupported) {
            return
        } else {
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<List<Singer>>(err))
            return
        }
    }
}
