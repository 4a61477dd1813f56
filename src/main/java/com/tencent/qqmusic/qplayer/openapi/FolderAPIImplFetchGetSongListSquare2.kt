/*
 * Delivers a failure to the callback when the song list square request throws, converting the
 * Throwable through NetworkClient.createResponseFromException.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.internal.Lambda

internal class `FolderAPIImpl$fetchGetSongListSquare$2` protected constructor() : Lambda<Unit>(0), (Throwable) -> Unit {
    /**
     * Starts null and is assigned after construction; its value at call time is what onReturn
     * receives.
     */
    @JvmField
    var callback: ((OpenApiResponse<List<Folder>>) -> Unit)? = null

    override fun invoke(e: Throwable) {
        val switches5 = SwordSwitches.switches5
        // Bit 6 of switches5[121] lets the proxy take over and skip delivery; for example, 64 shr
        // 6 and 1 = 1.
        if (switches5 != null && (switches5[121].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this, 45775).isSupported
        ) {
            return
        }
        val client = NetworkClient
        client.onReturn(callback, client.createResponseFromException(e))
    }
}
