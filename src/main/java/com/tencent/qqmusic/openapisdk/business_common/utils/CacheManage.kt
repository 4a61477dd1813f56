/*
 * Builds one shared two-level lyric cache on the first getLyricCache call, pairing an in-memory
 * cache with a disk cache in a cache directory.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.innovation.common.util.CacheDiskUtils
import com.tencent.qqmusic.innovation.common.util.CacheDoubleUtils
import com.tencent.qqmusic.innovation.common.util.CacheMemoryUtils
import com.tencent.qqmusiccommon.util.FileUtils

object CacheManage {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build a single
     * instance.
     */
    private val lyricCacheLazy: Lazy<CacheDoubleUtils> = lazy {
        // toLong binds to 30 only, but the whole product, 31,457,280, is still computed as a Long.
        CacheDoubleUtils.getInstance(
            CacheMemoryUtils.getInstance("lyric",256),
            CacheDiskUtils.getInstance(FileUtils.getCacheDir("QPlayEdge", "lyric"), 1024 * 1024 * 30.toLong(), 1024)
        )
    }

    fun getLyricCache(): CacheDoubleUtils {
        return lyricCacheLazy.value
    }
}
