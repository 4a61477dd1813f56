/*
 * Implements ISongAPI by delegating both song-detail lookups to doFetchSongInfoBatch. On sync it
 * clears two caches: the per-instance LRU of SongInfo keyed by SongKey and the cache held by
 * OpiCacheHelper.
 */
package com.tencent.qqmusic.qplayer.openapi

import androidx.collection.LruCache
import com.tencent.qqmusic.openapisdk.business_common.SongKey
import com.tencent.qqmusic.openapisdk.core.openapi.ISongAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.internal.OpiCacheHelper
import com.tencent.qqmusic.qplayer.openapi.utils.doFetchSongInfoBatch

/**
 * SongAPI 实现类
 */
class SongAPIImpl : ISongAPI {

    override fun syncSongs() {
        songInfoCache.evictAll()
        OpiCacheHelper.clearCache()
    }

    override fun fetchSongDetailList(
        songInfoList: List<SongInfo>,
        callback: (OpenApiResponse<List<SongInfo>>) -> Unit
    ) {
        val songIds = songInfoList.map { it.songId }
        // A missing token becomes "", so songTokens keeps the same length and order as songIds and
        // the two lists pair by index.
        val songTokens = songInfoList.map { it.extraInfo?.songToken ?: "" }
        doFetchSongInfoBatch(songIds, null, songTokens, false, false, callback)
    }

    override fun fetchSongInfoBatch(
        songIds: List<Long>?,
        songMids: List<String>?,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?
    ) {
        doFetchSongInfoBatch(songIds, songMids, null, false, false, callback)
    }

    private val songKeyMap = mutableMapOf<String, SongKey>()

    /**
     * androidx LruCache counts each entry as size 1 unless sizeOf is overridden, so at most 1000
     * entries are kept here.
     */
    private val songInfoCache = LruCache<SongKey, SongInfo>(1000)

    private val cacheEnabled = true
}
