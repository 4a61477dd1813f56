/*
 * Converts any Throwable it receives into a failed OpenApiResponse<Boolean> built by
 * NetworkClient.createResponseFromException, and delivers it to the callback through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 调用方只提供 Throwable，统一封装为失败响应
 */
internal class FolderAPIImplOperSongOfMyLikeSongListOnError(
    private val callback: (OpenApiResponse<Boolean>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        val switches5 = SwordSwitches.switches5
        // The proxy is consulted only when bit 7 of switches5[174] is set; if it reports the call
        // supported, the callback is never invoked.
        if (switches5 != null && (switches5[174].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(ex, this, 46200).isSupported) {
            return
        }
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<Boolean>(ex))
    }
}
