/*
 * Requests AI accompaniment role lists for a batch of songs by song ID and stores each returned
 * list in SongUrlManager's accompaniment cache. The request is asynchronous, so the function
 * returns as soon as it is issued, and the cache writes happen later in the callback under
 * SongUrlManager.lock.
 */
package com.tencent.qqmusic.openapisdk.business_common.songurl

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal fun fetchAccompanySongRoles(requestList: List<SongInfo>) {
    val swordSwitches = SwordSwitches.switches5
    // If this switch bit is set and the proxy reports support, the function returns before any
    // request is made.
    if (swordSwitches != null && ((swordSwitches[732].toInt() shr 5) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(requestList, SongUrlManager, 50662)
        if (proxyOneArg.isSupported) {
            return
        }
    }
    val openApiService = Global.getOpenApiModule()
    val songIdList = requestList.map { it.songId }
    openApiService.getGlobalAiAccompanySongPlayUrl(songIdList) { response ->
        if (response.isSuccess()) {
            MLog.d(
                "SongUrlManager",
                "start getGlobalAiAccompanySongPlayUrl request size:" + requestList.size + " suc size:" + response.data?.size
            )
            // An entry already cached for the same song ID is replaced by the new role list.
            response.data?.forEach { (songId, roleList) ->
                synchronized(SongUrlManager.lock) { SongUrlManager.getAiAccompanyCache()[songId] = roleList }
            }
            // The listener runs only on success, after every entry is stored; null data stores
            // nothing but still triggers it.
            SongUrlManager.getCacheClearListener()?.invoke()
        } else {
            MLog.e("SongUrlManager", "start getGlobalAiAccompanySongPlayUrl request size:" + requestList.size + " fail")
        }
    }
}
