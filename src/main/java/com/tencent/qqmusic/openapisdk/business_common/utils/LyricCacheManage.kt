/*
 * Caches lyric strings in a memory layer and a disk layer under QPlayEdge/lyric. Each lyric is
 * wrapped in a CacheItem that carries an absolute expiry time. Expiry is checked only on read: get
 * removes an expired item and reports a miss, so stale lyrics linger until someone asks for them.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.innovation.common.util.CacheDiskUtils
import com.tencent.qqmusic.innovation.common.util.CacheDoubleUtils
import com.tencent.qqmusic.innovation.common.util.CacheMemoryUtils
import com.tencent.qqmusic.openapisdk.model.util.FileUtil
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import java.util.Calendar

object LyricCacheManage {

    /**
     * The cache is built lazily, so the disk directory is set up only when a cache method is first
     * called.
     */
    private val lyricCache by lazy {
        CacheDoubleUtils.getInstance(
            CacheMemoryUtils.getInstance("lyric", 256),
            CacheDiskUtils.getInstance(FileUtil.combinePaths("QPlayEdge", "lyric"), 30L * 1024 * 1024, 1024)
        )
    }

    fun clearCache() {
        QLog.info("LyricCacheManage", "clearCache")
        lyricCache.clear()
    }

    fun removeLyric(key: String) {
        lyricCache.remove(key)
    }

    fun get(key: String): String? {
        // Any read failure, such as an unreadable stored parcel, is logged and treated as a miss.
        val item: CacheItem? = try {
            lyricCache.getParcelable(key, CacheItem.CREATOR, null)
        } catch (e: Exception) {
            QLog.error("LyricCacheManage", "get $key lyric error", e)
            null
        }
        return item?.run {
            if (isExpired) {
                lyricCache.remove(key)
                null
            } else {
                this.value
            }
        }
    }

    // 缓存 7 天
    fun putLyric(key: String, lyric: String) {
        // The expiry time is now plus 604,800,000 ms (7 × 24 × 60 × 60 × 1000), measured from the
        // moment of the put.
        lyricCache.put(key, CacheItem(lyric, Calendar.getInstance().timeInMillis + 7L * 24 * 60 * 60 * 1000))
    }
}
