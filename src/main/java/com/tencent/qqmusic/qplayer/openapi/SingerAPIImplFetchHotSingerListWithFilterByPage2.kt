/*
 * Delivers a failure of the paged hot-singer fetch to the callback given at construction, as an
 * error OpenApiResponse that NetworkClient builds from the Throwable.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.HotSingerWithFilterByPage
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class SingerAPIImplFetchHotSingerListWithFilterByPage2(
    private val callback: (OpenApiResponse<HotSingerWithFilterByPage>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        val switches6 = SwordSwitches.switches6
        // When this switch bit is set and SwordProxy reports the call as supported, the callback
        // is never invoked for this error.
        if (switches6 != null && (switches6[44].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(err, this, 56359).isSupported) {
            return
        } else {
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<HotSingerWithFilterByPage>(err))
            return
        }
    }
}
