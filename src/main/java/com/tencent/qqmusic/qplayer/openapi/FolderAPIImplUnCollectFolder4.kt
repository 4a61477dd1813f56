/*
 * Handles a Throwable for a batch of folder ids. It reports the comma-joined ids as UnFavFailure,
 * then converts the Throwable into a failed OpenApiResponse<Boolean> and delivers it to the
 * callback through NetworkClient.onReturn.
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
 * 批量取消收藏出错时上报失败，并将 Throwable 封装为失败响应。
 */
internal class FolderAPIImplUnCollectFolder4(
    private val folderIds: List<String>,
    private val callback: (OpenApiResponse<Boolean>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        val switches5 = SwordSwitches.switches5
        // With bit 3 of switches5[182] set and a supported proxy result, the method returns
        // without reporting or calling back.
        if (switches5 != null && (switches5[182].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(ex, this, 46260).isSupported) {
            return
        }
        // The ids are joined as in the request, e.g. ["101", "202"] gives "101,202", so failure
        // reports use the same key as success reports.
        FavoriteReport(folderIds.joinToString(","),
            FavType.FavPlayList,
            FavoriteResult.UnFavFailure).report()
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<Boolean>(ex))
    }
}
