/*
 * Fetches song details for a list of songs by turning the callback-based fetchSongInfos call into
 * a suspend function. A failed response and a response with null data both come back as an empty
 * list, so callers can tell an error from an empty result only through the error log.
 */
package com.tencent.qqmusic.openapisdk.business_common.songurl

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun fetchSongInfoBatch(songs: List<SongInfo>): List<SongInfo> {
    val swordSwitches = SwordSwitches.switches5
    // When the proxy reports support, its result replaces the network call entirely.
    if (swordSwitches != null && ((swordSwitches[719].toInt() shr 3) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(songs, SongUrlManager, 50556)
        if (proxyOneArg.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return proxyOneArg.result as List<SongInfo>
        }
    }
    // Suspend until the callback-based request delivers its response
    val response: OpenApiResponse<List<SongInfo>> = suspendCoroutine { continuation ->
        Global.getOpenApi().fetchSongInfos(songs, callback = { data ->
            continuation.resume(data)
        })
    }
    if (!response.isSuccess()) {
        MLog.e("SongUrlManager", "[fetchSongInfoListWithUrl] fetchSongInfoList failed:$response")
        return emptyList()
    }
    return response.data ?: emptyList()
}
