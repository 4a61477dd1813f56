/*
 * Manages the player's local song cache: it sizes the cache from free disk space, clears every
 * cache store, reports which songs are cached and passes cache events on to registered listeners.
 * init registers the private SongCacheHolder with SongCacheFileManager, refreshes the cache and
 * then sizes it. The holder keeps an in-memory set of cached song ids. Each event updates that set
 * on a background job and is then forwarded to every callback in the shared list. Queries either
 * ask SongCacheFileManager directly or read the holder's set under a read lock. In IPC mode init
 * returns early, so nothing here fills that set.
 */
package com.tencent.qqmusic.openapisdk.player_impl

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.storage.StorageUtils
import com.tencent.qqmusic.mediaplayer.upstream.AudioStreamP2PConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager
import com.tencent.qqmusic.openapisdk.business_common.utils.LyricCacheManage
import com.tencent.qqmusic.openapisdk.core.player.SongCacheApi
import com.tencent.qqmusic.openapisdk.core.player.SongCacheCallback
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.deleteChildRecursively
import com.tencent.qqmusic.qplayer.core.cache.SongCacheFileManager
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.supersound.largeModel.LargeModelEffectManager
import com.tencent.qqmusicsdk.player.playermanager.cache.CacheManager
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PController
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

object SongCacheImpl : SongCacheApi {
    private val cacheHolder = SongCacheHolder()
    private val callbacks = CopyOnWriteArrayList<SongCacheCallback>()

    private fun adjustMaxCacheSize() {
        // If this switch bit is set and SwordProxy reports the call as supported, the method stops
        // here and the proxy handles it. Most methods below open with the same guard and return
        // the proxy's result when they have one.
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1063].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 42105).isSupported
        ) return

        // While AudioStreamP2PController is running, the current cache size is left unchanged.
        if (AudioStreamP2PController.isRunning()) {
            return
        }

        val availableSpace: Long = StorageUtils.getDirAvailableSpace(AudioStreamP2PConfig.getDataDir())
        // A zero or negative free-space result also keeps the current size.
        if (availableSpace <= 0) return

        // bytes are truncated to whole MB before converting to GB
        val availableSpaceGB = availableSpace / 1024 / 1024 / 1024.0
        // Example: 7,516,192,768 free bytes become 7168 MB and then 7.0 GB. That is not below 5
        // but is below 10, so the limit is 1536 MB.
        val maxCacheSize =
            when {
                availableSpaceGB < 5.0 -> 800
                availableSpaceGB < 10.0 -> 1536
                availableSpaceGB < 50.0 -> 3072
                availableSpaceGB < 100.0 -> 6144
                else -> 12288
            }
        MLog.d(
            "SongCacheImpl",
            "[adjustMaxCacheSize], availableSpace=$availableSpaceGB GB, maxCacheSize=$maxCacheSize MB",
        )
        // The call is marked as not coming from the app. Every size in the table is at least 800,
        // so it always clears setCacheSize's 50 MB floor.
        setCacheSize(maxCacheSize, false)
    }

    fun init() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1062].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 42103).isSupported
        ) return
        // In IPC mode the holder is never registered, and the size is not adjusted from this
        // process.
        if (IPCSdkManager.isUseIpc()) return
        // The holder is registered before the refresh runs, so it is in place to receive cache
        // events from then on.
        SongCacheFileManager.setCacheCallback(cacheHolder)
        SongCacheFileManager.refreshCache()
        adjustMaxCacheSize()
    }

    override fun clearAllCaches(): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1064].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 42118)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
        }
        // The stores are cleared in this order. If one step throws, the later stores are left
        // untouched and false is returned.
        val success = try {
            MusicPlayerHelper.getInstance().clearCache()
            File(AudioStreamP2PConfig.getDataDir()).deleteChildRecursively()
            LyricCacheManage.clearCache()
            LargeModelEffectManager.getLargeModelEffectCache().clear()
            SongCacheFileManager.clearCache()
            true
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/player_impl/SongCacheImpl", "clearAllCaches")
            QLog.errorWithCause("SongCacheImpl", "clearAllCaches failed", e)
            false
        }
        return success
    }

    /**
     * The cache is usable when its folder exists (or can be made) and the disk has room left. In
     * IPC mode the player process owns the cache, so it is not ready here.
     */
    override fun isCacheReady(): Boolean {
        if (IPCSdkManager.isUseIpc()) return false
        val dir = File(AudioStreamP2PConfig.getDataDir())
        // This check can create the data directory as a side effect.
        if (!dir.exists() && !dir.mkdirs()) return false
        return StorageUtils.getDirAvailableSpace(dir.path) > 0
    }

    /**
     * Songs enter the cache as the player reads them, so starting asks only that the cache can take
     * them; stopping removes them from it.
     */
    override fun cacheSongs(songs: List<SongInfo>, isStart: Boolean): List<Boolean> {
        // Stopping deletes the songs' cache files and reports true for every song without checking
        // each deletion.
        if (!isStart) {
            SongCacheFileManager.deleteCacheSongs(songs)
            return songs.map { true }
        }
        // Readiness is checked once, and the same value is returned for every song. An empty input
        // gives an empty list.
        val ready = isCacheReady()
        return songs.map { ready }
    }

    override fun registerCallback(callback: SongCacheCallback) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1069].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(callback, this, 42157).isSupported
        ) return
        // Adding a callback that is already registered does nothing. The copy-on-write list lets
        // background jobs iterate over the callbacks while new ones are added.
        callbacks.addIfAbsent(callback)
        MLog.d("SongCacheImpl", "registerSongCacheCallback, callback=$callback, size=${callbacks.size}")
    }

    /**
     * Returns 0 when the limit is applied, -2 for sizes under 50 MB (which are rejected) and -1 if
     * CacheManager throws.
     */
    private fun setCacheSize(sizeMb: Int, fromApp: Boolean): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1065].toInt() shr 1 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(sizeMb, fromApp), this, 42122)
            if (proxyMoreArgs.isSupported) return proxyMoreArgs.result as Int
        }
        return try {
            if (sizeMb >= 50) {
                QLog.info("SongCacheImpl", "setCacheSize, sizeMb=$sizeMb, fromApp=$fromApp")
                CacheManager.setMaxSize(sizeMb, fromApp)
                0
            } else {
                QLog.info("SongCacheImpl", "setCacheMaxSize sizeMb:$sizeMb -2")
                -2
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/player_impl/SongCacheImpl", "setMaxCacheSize")
            QLog.errorWithCause("SongCacheImpl", "setCacheSize failed -1", e)
            -1
        }
    }

    /**
     * Asks SongCacheFileManager directly instead of using the in-memory set.
     */
    fun querySongsCached(songList: List<SongInfo>): List<Boolean> {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1068].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(songList, this, 42152)
            if (proxyOneArg.isSupported) return proxyOneArg.result as List<Boolean>
        }
        return SongCacheFileManager.checkSongsCached(songList)
    }

    override fun querySongsCacheState(
        songList: List<SongInfo>,
        useMemoryCache: Boolean,
    ): List<Boolean> {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1069].toInt() and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(songList, useMemoryCache), this, 42153)
            if (proxyMoreArgs.isSupported) return proxyMoreArgs.result as List<Boolean>
        }
        // False goes to the file manager. True reads the holder's set, which reflects only the
        // events it has received so far.
        return if (!useMemoryCache) {
            querySongsCached(songList)
        } else {
            cacheHolder.checkSongsCached(songList)
        }
    }

    /**
     * Mirrors the cached song ids in memory so that cache-state queries avoid the file manager,
     * then passes each event on to the registered callbacks.
     */
    private class SongCacheHolder : SongCacheCallback {
        private val lock = ReentrantReadWriteLock()
        /**
         * Read and written only while holding the lock.
         */
        private val cachedSongIds = mutableSetOf<Long>()

        override fun onSongFinished() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1062].toInt() shr 4 and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 42101).isSupported
            ) return
            // Rebuilds the whole id set from the file manager's current list on a background job.
            AppScope.launchBG {
                val songList = SongCacheFileManager.getCachedSongList()
                // The set is cleared and refilled under one write lock, so a reader never sees it
                // empty or half filled.
                lock.write {
                    cachedSongIds.clear()
                    cachedSongIds.addAll(songList.map { it.songId })
                }
                MLog.d("SongCacheImpl", "onCacheRefreshed finish, cacheSet.size = ${cachedSongIds.size}")
                // Listeners are notified after the set is updated, so a memory query made from
                // inside the callback sees the new state.
                callbacks.forEach {
                    it.onSongFinished()
                }
            }
        }

        override fun onSongProgress(songInfo: SongInfo, bitrate: Int) {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1059].toInt() shr 6 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, bitrate), this, 42079).isSupported
            ) return
            MLog.d("SongCacheImpl", "onCacheSuccess, songInfo=$songInfo, bitrate=$bitrate")
            AppScope.launchBG {
                lock.write {
                    // Only the song's id is recorded. The bitrate is passed to listeners but not
                    // stored.
                    cachedSongIds.add(songInfo.songId)
                }
                callbacks.forEach {
                    it.onSongProgress(songInfo, bitrate)
                }
            }
        }

        override fun onSongError(songInfo: SongInfo?) {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1061].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyOneArg(songInfo, this, 42090).isSupported
            ) return
            MLog.d("SongCacheImpl", "onCacheRemoved, songInfo=$songInfo")
            AppScope.launchBG {
                // Without a song to remove, the whole set is rebuilt instead. Listeners then get
                // onSongFinished from that rebuild rather than onSongError.
                if (songInfo == null) {
                    onSongFinished()
                    return@launchBG
                }
                lock.write {
                    cachedSongIds.remove(songInfo.songId)
                }
                callbacks.forEach {
                    it.onSongError(songInfo)
                }
            }
        }

        fun checkSongsCached(songList: List<SongInfo>): List<Boolean> {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1056].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(songList, this, 42049)
                if (proxyOneArg.isSupported) return proxyOneArg.result as List<Boolean>
            }
            // An empty query returns at once without taking the lock.
            if (songList.isEmpty()) return emptyList()
            // Results keep the order of songList, one Boolean per song. Duplicate songs each get
            // their own entry.
            return lock.read {
                songList.map { cachedSongIds.contains(it.songId) }
            }
        }
    }
}
