/*
 * Serves as an error lambda for rank category requests: it turns a Throwable into an error
 * response and passes it to the optional callback. It skips this when bit 5 of switch element 1101
 * is set and the proxy reports isSupported.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class RankCategoryErrorHandler(private val callback: ((OpenApiResponse<List<Category>>) -> Unit)?) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1101].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(error, this, 53614).isSupported
        ) {
            return
        }
        // This ends the same way as the launchOnBg error lambdas in RankAPIImpl.
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
    }
}
