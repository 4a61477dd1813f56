/*
 * Error handler for the filtered hot-singer fetch. It turns a Throwable into an error
 * OpenApiResponse through NetworkClient and delivers it to callback, unless the SwordProxy check
 * returns first.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class SingerAPIImplFetchHotSingerListWithFilter2 : (Throwable) -> Unit {
    /**
     * Must be assigned before invoke runs, because reading an unset lateinit property throws.
     */
    lateinit var callback: (OpenApiResponse<List<Singer>>) -> Unit
    override fun invoke(e: Throwable) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[35].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(e, this, 56284).isSupported) {
           return;
        } else {
            NetworkClient.onReturn<List<Singer>>(callback, NetworkClient.createResponseFromException<List<Singer>>(e))
            return;
        }
    }
}
