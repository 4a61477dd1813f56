/*
 * Handles a Throwable for one folder id. It reports that folder as UnFavFailure, then converts the
 * Throwable into a failed OpenApiResponse<Boolean> and passes it to the callback through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.internal.FavType
import com.tencent.qqmusic.qplayer.openapi.internal.FavoriteReport
import com.tencent.qqmusic.qplayer.openapi.internal.FavoriteResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 调用方只提供 Throwable，上报取消收藏失败并统一封装为失败响应
 */
internal class FolderAPIImplUnCollectFolder2(
    private val folderId: String,
    private val callback: (OpenApiResponse<Boolean>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        val switches5 = SwordSwitches.switches5
        // If bit 4 of switches5[176] is set and the proxy reports support, neither the report nor
        // the callback happens.
        if (switches5 != null && (switches5[176].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(ex, this, 46213).isSupported) {
            return
        }
        // The failure is reported before the callback runs.
        FavoriteReport(folderId,
            FavType.FavPlayList,
            FavoriteResult.UnFavFailure).report()
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<Boolean>(ex))
    }
}
