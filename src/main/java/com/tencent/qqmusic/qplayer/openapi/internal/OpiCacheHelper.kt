/*
 * Holds up to 100 successful JSON responses by key in an LRU cache, stamped with NTPTimeManager
 * time; getFromCache returns one only within 15 minutes and removes it once older.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

import androidx.collection.LruCache
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.ntp.NTPTimeManager

internal object OpiCacheHelper {
    private val cache = LruCache<String, OpiCache> (100)  // LruCache会自动处理最近最少使用算法

    fun addToCache(key: String, data: JsonObject) {
        try {
            val ret = data.get("ret")?.asInt
            val subRet = data.get("subRet")?.asInt
            val subRetAlt = data.get("sub_ret")?.asInt
            // A missing ret reads as null and is rejected; after that, e.g. absent subRet with
            // sub_ret 0 still caches.
            if (ret != 0) return
            // 任一子返回码为0即可缓存
            if (subRet != 0 && subRetAlt != 0) return
        } catch (t: Throwable) {
            // A field whose value cannot be read as an int throws; it is logged and nothing is
            // cached.
            MLog.i("OpiCacheHelper", "[addToCache]", t)
            return
        }
        val entry = OpiCache(NTPTimeManager.getCurrentTimeMillis(), data)
        cache.put(key, entry)
    }

    fun clearCache() {
        cache.evictAll()
    }

    fun getFromCache(key: String): JsonObject? {
        val entry = cache.get(key)
        if (entry != null) {
            // 检查缓存是否在15分钟内
            if (NTPTimeManager.getCurrentTimeMillis() - entry.cacheTime <= 15 * 60 * 1000) {
                QLog.debug("OpiCacheHelper", "缓存命中")
                return entry.jsonData;
            } else {
                cache.remove(key)
            }
        }
        return null;
    }
}
