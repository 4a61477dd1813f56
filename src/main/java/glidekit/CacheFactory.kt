package glidekit

import android.content.Context
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import java.io.File

/**
 * Glide's disk cache of the framework: Glide's default cache folder and size, in the app's internal
 * cache dir.
 */
class CacheFactory(context: Context) : DiskLruCacheFactory(
    { File(context.applicationContext.cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR) },
    DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE.toLong()
)
