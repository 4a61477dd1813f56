/*
 * Handles a thrown error for collecting a playlist: invoking it with a Throwable files a
 * FavFailure report for the stored id, then passes a response built from that exception to the
 * stored callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.internal.FavType
import com.tencent.qqmusic.qplayer.openapi.internal.FavoriteReport
import com.tencent.qqmusic.qplayer.openapi.internal.FavoriteResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FolderAPIImplCollectFolder2(
    val id: String,
    val callback: (OpenApiResponse<Boolean>) -> Unit
): (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        FavoriteReport(id, FavType.FavPlayList, FavoriteResult.FavFailure).report()
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
