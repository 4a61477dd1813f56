/*
 * Turns a Throwable raised while fetching KTV MV info into a failure OpenApiResponse and hands it
 * to the callback; as a (Throwable) -> Unit it can be passed directly as an error lambda.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.edgemv.data.KTVMvInfo
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Error handler for `getKTVMVInfo`.
 */
internal class KtvMvInfoErrorHandler(
    private val callback: (OpenApiResponse<List<KTVMvInfo>>) -> Unit,
) : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
        val switches4 = SwordSwitches.switches4
        // Returns early, with no callback, when the lowest bit of this switch entry is set and
        // SwordProxy reports the call supported.
        if (switches4 != null && (switches4[1374].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(error, this, 44593).isSupported) {
            return
        }
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
    }
}
