/*
 * Caches per-song information in two layers keyed by songId. Memory holds the converted JSON,
 * which is returned as is, while disk holds the raw data, which goes through
 * MirInfoManager.getDecryptJson on each disk hit. Both caches are created lazily on first access.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.innovation.common.util.CacheDiskUtils
import com.tencent.qqmusic.innovation.common.util.CacheMemoryUtils
import com.tencent.qqmusic.openapisdk.model.util.FileUtil

object MirInfoCacheManager {

    /**
     * Named "mir" memory cache with a limit of 20.
     */
    private val memoryCacheLazy = lazy {
        CacheMemoryUtils.getInstance("mir", 20)
    }

    /**
     * Disk cache under QPlayEdge/mir, capped at 50 MB.
     */
    private val diskCacheLazy = lazy {
        CacheDiskUtils.getInstance(
            FileUtil.combinePaths("QPlayEdge", "mir"), 50L * 1024 * 1024, 80
        )
    }

    private val mirInfoMemoryCache: CacheMemoryUtils by memoryCacheLazy
    private val mirInfoDiskCache: CacheDiskUtils by diskCacheLazy

    fun getMirInfo(songId: String, songMid: String): String? {
        // Empty strings are treated as misses in both layers.
        var mirInfo = mirInfoMemoryCache.get(songId) as String?
        mirInfo = mirInfo?.takeIf { it.isNotEmpty() }
        // Entries read from disk hold the raw data and are converted before being returned.
        val needMerge = mirInfo == null
        if (mirInfo == null) {
            mirInfo = mirInfoDiskCache.getString(songId)
            mirInfo = mirInfo?.takeIf { it.isNotEmpty() }
        }
        if (mirInfo == null) return null
        // A disk hit is converted but not put back into memory.
        return if (needMerge) MirInfoManager.getDecryptJson(mirInfo, songId, songMid) else mirInfo
    }

    /**
     * Stores the converted json in memory and the raw data on disk, because getMirInfo expects
     * each layer in that form.
     */
    fun saveMirInfo(songId: String, data: String, json: String) {
        mirInfoMemoryCache.put(songId, json)
        mirInfoDiskCache.put(songId, data)
    }

}
