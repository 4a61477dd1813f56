/*
 * Two-tier cache of MirInfo keyed by song ID: memory keeps ready JSON, while disk keeps raw data
 * that MirInfoManager.getDecryptJson turns into JSON with the song ID and Mid on each read.
 * Lookups try memory, then disk, and a disk hit is not copied back to memory.
 */
package com.tencent.qqmusic.business.playernew.view.playersong.definedplayer.lyric.audiomix

import com.tencent.qqmusic.innovation.common.util.CacheDiskUtils
import com.tencent.qqmusic.innovation.common.util.CacheMemoryUtils
import com.tencent.qqmusic.openapisdk.business_common.utils.MirInfoManager
import com.tencent.qqmusiccommon.util.FileUtils

/**
 * Business 模块的 MirInfo 缓存管理，见 [CacheMemoryUtils]、[CacheDiskUtils]
 */
object MirInfoCacheManager {

    // 内存缓存，最大缓存 20 条
    private val mirInfoMemoryCache: CacheMemoryUtils by lazy {
        CacheMemoryUtils.getInstance("mir", 20)
    }

    // 磁盘缓存，最大缓存 50M
    private val mirInfoDiskCache: CacheDiskUtils by lazy {
        CacheDiskUtils.getInstance(FileUtils.getCacheDir("QPlayEdge", "mir"), 50 * 1024 * 1024, 80)
    }


    /**
     * 从缓存中解析 MirInfo
     *
     * @param songId 歌曲 ID
     * @param songMid 歌曲 Mid
     * @return 若存在对应 songId 的非空缓存，则返回 MirInfo 的 Json String（磁盘缓存会先经过拼装），否则返回 null
     */
    fun resolveMirInfo(songId: String, songMid: String): String? {
        var fromDisk = false

        // 1. 从内存缓存中获取，空串视为未命中
        var jsonString: String? = (mirInfoMemoryCache.get(songId) as String?)?.takeIf { it.isNotEmpty() }
        if (jsonString != null) {
            return combineJson(fromDisk, jsonString, songId, songMid)
        }

        // 2. 从磁盘缓存中获取
        jsonString = mirInfoDiskCache.getString(songId)
        if (jsonString != null) {
            fromDisk = true
            return jsonString.takeIf { it.isNotEmpty() }?.let { combineJson(fromDisk, it, songId, songMid) }
        }

        // 3. 缓存中不存在，返回 null
        return null
    }

    /**
     * Stores two different forms: json goes to memory and is read back as is, while data goes to
     * disk and must be what getDecryptJson accepts with the song's ID and Mid.
     */
    fun cacheMirInfo(songId: String, data: String, json: String) {
        // 缓存到内存
        mirInfoMemoryCache.put(songId, json)
        // 缓存到磁盘
        mirInfoDiskCache.put(songId, data)
    }

    /**
     * Only disk entries are converted; memory entries are returned as stored.
     */
    private fun combineJson(fromDisk: Boolean, str: String, songId: String, songMid: String) =
        if (fromDisk) MirInfoManager.getDecryptJson(str, songId, songMid) else str
}
