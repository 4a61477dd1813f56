/*
 * Keeps an in-memory copy of the P2P cache table, keyed by file id, and loads it from the database
 * the first time a lookup, write or size total needs it. Loading keeps only rows whose file
 * AudioStreamP2PHelper reports with a size above 0, and deletes the other rows from the table.
 * setP2PCacheInfo writes a record through to both the map and the table only when it differs from
 * the cached one, and getP2PCacheEKey reads the key back. Both of these reject an empty fileId and
 * turn any Throwable into a log entry. trimCache totals the sizes of the cached files and passes
 * the budget left over to CacheSongManager.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.playermanager.CacheSongManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object AudioStreamP2PCacheManager {
    private const val TAG = "P2PCacheManager"

    /**
     * Guards loadFromDb so the table is read until one load succeeds, even with concurrent
     * callers.
     */
    private val loaded = AtomicBoolean(false)

    // p2p_cache_info_table 中的缓存信息，以 fileId 为 key
    private val infoMap = ConcurrentHashMap<String, AudioStreamP2PCacheInfo>(0)

    private val keyMap = ConcurrentHashMap<Long, String>()

    /**
     * Returns null when the file id is not cached; it loads the table first if no load has
     * finished yet.
     */
    private fun getInfo(fileId: String): AudioStreamP2PCacheInfo? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[125].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(fileId, this, 68203)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as AudioStreamP2PCacheInfo?
            }

        }
        loadFromDb()
        return infoMap[fileId]
    }

    /**
     * Sums the files' current on-disk sizes, not stored values, and skips any file reported at 0
     * or less; e.g. sizes 2 MiB, 0 and 3 MiB total 5 MiB.
     */
    private fun getTotalCacheSize(): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[125].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 68205)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Long
            }
        }
        loadFromDb()
        var cnt = 0L
        for (fileId in infoMap.keys) {
            val fileSize = AudioStreamP2PHelper.getFileSize(fileId)
            if (fileSize > 0) {
                cnt += fileSize
            }
        }
        return cnt
    }

    /**
     * DB 只需要加载一次
     */
    private fun loadFromDb() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[125].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 68201)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // One caller loads under the lock; others wait until the load completes. The flag is set
        // only after a successful load.
        if (!loaded.get()) synchronized(this) {
            // Second check under the lock: a caller that waited while another thread loaded
            // returns here without reading again.
            if (loaded.get()) return
            // 从 table：p2p_cache_info_table 表中加载缓存信息
            val list = ArrayList<AudioStreamP2PCacheInfo>(0)
            // If queryAll throws, loaded stays false and the map has not been cleared yet, so the
            // next call retries the load.
            list.addAll(AudioStreamP2PCacheInfoTable.queryAll())
            // Clears entries left by an earlier load that failed partway through the loop.
            infoMap.clear()
            for (info in list) {
                if (AudioStreamP2PHelper.getFileSize(info.getFileId()) > 0) {
                    // 更新到 map 中
                    infoMap[info.getFileId()] = info
                } else {
                    // A record whose file is gone or empty is removed from the table as well as
                    // being left out of the map.
                    AudioStreamP2PCacheInfoTable.deleteByFileId(info.getFileId())
                }
            }
            // Set only after the loop, so an exception from a delete leaves the flag false and the
            // load is retried.
            loaded.set(true)
            MLog.i(TAG, "loadFromDB p2PCacheInfoMap size = ${infoMap.size}")
        }
    }

    private fun putInfo(info: AudioStreamP2PCacheInfo) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[125].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(info, this, 68202)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        loadFromDb()
        // Equality ignores bitrate, so a record with the same fileId and ekey causes no database
        // write; a fileId not yet cached always compares unequal and is saved.
        if (info != infoMap[info.getFileId()]) {
            // 更新到 map 中
            infoMap[info.getFileId()] = info
            AudioStreamP2PCacheInfoTable.save(info)
        }
    }

    fun getP2PCacheEKey(fileId: String): String? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[125].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(fileId, this, 68206)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        // An empty id is rejected before any database access happens.
        if (fileId.isEmpty()) {
            MLog.e(TAG, "getP2PCacheEKey fileId is empty!")
            return null
        }
        return try {
            getInfo(fileId)?.getEkey()
        } catch (e: Throwable) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusicsdk/player/playermanager/p2p/AudioStreamP2PCacheManager",
                "getP2PCacheEKey"
            )
            MLog.e(TAG, "getP2PCacheEKey e = $e")
            null
        }
    }

    fun trimCache() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[125].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 68204)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        val cacheSizeLimit = AudioStreamP2PHelper.getCacheSizeLimit()
        // The limit is scaled by 1024*1024 and the difference is divided by 1024, e.g. limit 500
        // with 104,857,600 bytes cached gives (524,288,000 − 104,857,600) / 1024 = 409,600; the
        // result is negative when the cache exceeds the limit.
        val cacheLimitSize = (cacheSizeLimit * 1024L * 1024L - getTotalCacheSize()) / 1024L
        CacheSongManager.getInstance().onBitrateChanged(cacheLimitSize.toInt())
    }

    fun setP2PCacheInfo(fileId: String, ekey: String?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[125].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(fileId, ekey), this, 68207)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        if (fileId.isEmpty()) {
            MLog.e(TAG, "setP2PCacheInfo fileId is empty!")
            return
        }
        try {
            // 将 fileId 以及 ekey 缓存起来
            putInfo(AudioStreamP2PCacheInfo(fileId, ekey,null))
        } catch (e: Throwable) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusicsdk/player/playermanager/p2p/AudioStreamP2PCacheManager",
                "setP2PCacheInfo"
            )
            MLog.e(TAG, "setP2PCacheInfo e = $e")
        }
    }
}
