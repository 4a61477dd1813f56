/*
 * Holds FavStatics objects in an LRU cache of 100 entries, keyed by string, so that one caller can
 * save one and a later caller can take it exactly once. A take removes the entry whether or not it
 * was found, so a second take for the same key returns null until the key is saved again.
 */
package com.tencent.qqmusiccommon.statistics

import android.util.LruCache
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object FavStaticsHelper {
    private val cache: LruCache<String, FavStatics> = LruCache(100)

    fun takeFavStatics(key: String): FavStatics? {
        // When bit 5 of switches1[342] is set and the proxy reports isSupported, the proxy's
        // result replaces the cache lookup entirely.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[342].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(key, this, 2742)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as FavStatics?
            }
        }
        val favStatics = cache[key] ?: run {
            cache.remove(key)
            MLog.d("FavStaticsHelper", "get fav statics:" + key + " have:" + false)
            return null
        }
        cache.remove(key)
        MLog.d("FavStaticsHelper", "get fav statics:" + key + " have:" + (true))
        return favStatics
    }

    fun saveTempFavStatics(key: String, favStatics: FavStatics) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[342].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf<Any>(key, favStatics),
                this,
                2741
            ).isSupported
        ) {
            return
        }
        MLog.d("FavStaticsHelper", "tmp save fav statics:" + key)
        cache.put(key, favStatics)
    }
}
