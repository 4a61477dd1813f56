package com.tencent.qqmusic.openapisdk.business_common.songurl

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.fetchAndCacheSongInfo(requestList: List<SongInfo>) {
    val swordSwitches = SwordSwitches.switches5
    if (swordSwitches != null && ((swordSwitches[738].toInt() shr 3) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(requestList, SongUrlManager, 50708)
        if (proxyOneArg.isSupported) {
            return
        }
    }
    // The account is read before the fetch so the cache entries record the account the request
    // started on (addCache drops them if the user switched meanwhile).
    val netType: String = Global.getLoginManager().getOpenId()
    val fillUrlSongList = SongUrlManager.fetchSongInfoListWithUrl(this, requestList)
    // An empty result, including a failed fetch, leaves the cache untouched.
    if (!fillUrlSongList.isEmpty()) {
        SongUrlManager.addCache(fillUrlSongList, netType)
    }
    MLog.d("SongUrlManager", "start fetchSongInfoListWithUrl request size:" + requestList.size + " suc size:" + fillUrlSongList.size)
}
