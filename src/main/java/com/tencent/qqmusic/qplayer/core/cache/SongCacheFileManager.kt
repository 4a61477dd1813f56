package com.tencent.qqmusic.qplayer.core.cache

import com.google.gson.reflect.TypeToken
import android.os.FileObserver
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.mediaplayer.upstream.AudioStreamP2PConfig
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.core.player.SongCacheCallback
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusiccommon.room.QQMusicDatabase
import com.tencent.qqmusiccommon.room.dao.CacheDao
import com.tencent.qqmusiccommon.room.entity.CacheSongEntity
import com.tencent.qqmusiccommon.room.entity.toSongEntity
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Songs the player has cached while playing (P2P or HTTP cache files), kept in memory and in the
 * cache table of the database. A song counts as cached while at least one of its cache files is
 * still on disk.
 */
object SongCacheFileManager {

    private const val TAG = "SongCacheFileManager"

    /** Cache file written by the P2P downloader. */
    const val TYPE_P2P = 1

    /** Cache file written by the HTTP cache. */
    const val TYPE_HTTP = 2

    /**
     * One cache file of a song; the song is held weakly so the map does not keep it alive.
     */
    class CacheFileInfo(val type: Int, val path: String, val songInfo: WeakReference<SongInfo>)

    /** Cache files of each song, by song id. */
    internal val cacheInfoMap = ConcurrentHashMap<Long, List<SongCacheInfoItem?>>()

    /** Cached songs by song id. */
    private val cachedSongs = ConcurrentHashMap<Long, SongInfo>()

    internal val p2pCacheFileInfos = ConcurrentHashMap<String, CacheFileInfo>()

    internal val httpCacheFileInfos = ConcurrentHashMap<String, CacheFileInfo>()

    @Volatile
    internal var songCacheCallback: SongCacheCallback? = null

    internal val songCacheDao: CacheDao?
        get() = try {
            QQMusicDatabase.database.cacheDao()
        } catch (e: Exception) {
            MLog.e(TAG, "cacheDao unavailable", e)
            null
        }

    private val cacheInfoListType = object : TypeToken<List<SongCacheInfoItem>>() {}.type

    fun setCacheCallback(callback: SongCacheCallback?) {
        songCacheCallback = callback
    }

    /**
     * Reloads the cache list from the database in the background, then tells the callback.
     */
    fun refreshCache() {
        AppScope.launchIO {
            onInitTask()
        }
    }

    /**
     * Reads every cached song from the database and keeps those with a cache file still on disk;
     * rows whose files are all gone are deleted.
     */
    internal fun loadCacheInfo() {
        val dao = songCacheDao ?: return
        val entities = try {
            dao.getAllSongs().orEmpty()
        } catch (e: Exception) {
            MLog.e(TAG, "loadCacheInfo failed", e)
            return
        }
        cacheInfoMap.clear()
        cachedSongs.clear()
        entities.forEach { entity ->
            val items = parseCacheInfo(entity.cacheInfoJson).filter { File(it.fileName).exists() }
            if (items.isEmpty()) {
                try {
                    dao.deleteSongById(entity.songIdKey)
                } catch (e: Exception) {
                    MLog.e(TAG, "delete stale cache row ${entity.songIdKey} failed", e)
                }
            } else {
                cacheInfoMap[entity.songIdKey] = items
                cachedSongs[entity.songIdKey] = entity.song.toSongInfo()
            }
        }
        MLog.i(TAG, "loadCacheInfo, cached songs: ${cachedSongs.size}")
        songCacheCallback?.onSongFinished()
    }

    private fun parseCacheInfo(json: String?): List<SongCacheInfoItem> {
        if (json.isNullOrEmpty()) {
            return emptyList()
        }
        return GsonHelper.safeFromJsonType<List<SongCacheInfoItem>>(json, cacheInfoListType).orEmpty()
    }

    /**
     * The database row for [songInfo] with its cache files [infos].
     */
    internal fun createCacheEntity(songInfo: SongInfo, infos: List<SongCacheInfoItem>): CacheSongEntity {
        return CacheSongEntity(
            songIdKey = songInfo.songId,
            cacheInfoJson = GsonHelper.safeObjectToString(infos),
            song = songInfo.toSongEntity()
        )
    }

    /**
     * Records that [bytesRead] bytes of [songInfo] were cached to [cacheFilePath]; [type] is
     * [TYPE_P2P] or [TYPE_HTTP].
     */
    fun addCacheFile(cacheFilePath: String, bytesRead: Int, songInfo: SongInfo, type: Int) {
        if (cacheFilePath.isEmpty()) {
            return
        }
        cachedSongs[songInfo.songId] = songInfo
        AppScope.launchIO {
            try {
                songCacheDao?.getSongById(songInfo.songId)?.let { songCacheDao?.deleteSong(it) }
                updateCacheTask(songInfo, bytesRead, cacheFilePath, type)
            } catch (e: Exception) {
                MLog.e(TAG, "addCacheFile failed, path = $cacheFilePath", e)
                songCacheCallback?.onSongError(songInfo)
            }
        }
    }

    /**
     * Deletes the cache file at [path] and forgets it; a song left without files is dropped.
     */
    internal fun removeFile(path: String?, type: Int) {
        if (path.isNullOrEmpty()) {
            return
        }
        try {
            File(path).takeIf { it.exists() }?.delete()
        } catch (e: Exception) {
            MLog.e(TAG, "removeFile failed, path = $path, type = $type", e)
        }
        p2pCacheFileInfos.remove(path)
        httpCacheFileInfos.remove(path)
        val iterator = cacheInfoMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val left = entry.value.filter { it != null && it.fileName != path }
            if (left.size != entry.value.size) {
                if (left.isEmpty()) {
                    iterator.remove()
                    cachedSongs.remove(entry.key)
                    songCacheDao?.deleteSongById(entry.key)
                } else {
                    entry.setValue(left)
                }
            }
        }
    }

    /**
     * Deletes every cache file of [songs] and forgets those songs.
     */
    fun deleteCacheSongs(songs: List<SongInfo>) {
        songs.forEach { song ->
            cacheInfoMap[song.songId]?.forEach { item ->
                item?.let { removeFile(it.fileName, 0) }
            }
        }
    }

    /**
     * Forgets every cached song (memory and database) in the background, then tells the callback.
     */
    fun clearCache() {
        cacheInfoMap.clear()
        cachedSongs.clear()
        p2pCacheFileInfos.clear()
        httpCacheFileInfos.clear()
        AppScope.launchIO {
            clearCacheTask()
        }
    }

    private fun hasExistingFile(songId: Long): Boolean {
        return cacheInfoMap[songId]?.any { it != null && File(it.fileName).exists() } ?: false
    }

    /**
     * For each song, whether it has a cache file on disk.
     */
    fun checkSongsCached(songList: List<SongInfo>): List<Boolean> {
        return songList.map { hasExistingFile(it.songId) }
    }

    fun getCachedSongList(): List<SongInfo> {
        return cachedSongs.values.toList()
    }

    /**
     * The cached songs; with [checkFile] only those whose cache file is still on disk.
     */
    fun getCacheSongList(checkFile: Boolean): List<SongInfo> {
        return if (checkFile) {
            cachedSongs.filterKeys { hasExistingFile(it) }.values.toList()
        } else {
            getCachedSongList()
        }
    }

    /** Paths of cache files written to the end. */
    private val completeRecords: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Paths of cache files still being written. */
    private val partialRecords: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Download percentage of each cache file still being written, by path. */
    private val cacheProgress = ConcurrentHashMap<String, Int>()

    fun getCompleteRecords(): MutableSet<String> = completeRecords

    fun getPartialRecords(): MutableSet<String> = partialRecords

    /**
     * Files [path] under [records] (the complete or the partial set); a file is in one set at a
     * time, and a complete file has no progress left to track.
     */
    fun updateCacheRecord(path: String, records: MutableSet<String>) {
        if (path.isEmpty()) {
            return
        }
        if (records !== completeRecords) completeRecords.remove(path)
        if (records !== partialRecords) partialRecords.remove(path)
        records.add(path)
        if (records === completeRecords) {
            cacheProgress.remove(path)
        }
    }

    /** Stores how far (0..100) the cache file at [path] has been written. */
    fun updateCacheProgress(path: String, percentage: Int) {
        if (path.isEmpty()) {
            return
        }
        cacheProgress[path] = percentage
    }

    /** Directory the player's HTTP stream cache writes to (see CommonPlayer, "stream_cache"). */
    fun httpCacheDir(): String = File(UtilContext.getApp().cacheDir, "stream_cache").absolutePath

    /**
     * Watches one cache directory; a cache file deleted from outside (cleaner, user) is forgotten
     * like one removed through [removeFile].
     */
    class CacheFsObserver(private val dir: String, private val type: Int) :
        @Suppress("DEPRECATION") FileObserver(dir, DELETE or MOVED_FROM) {
        override fun onEvent(event: Int, path: String?) {
            if (path == null) {
                return
            }
            val fullPath = dir + File.separator + path
            MLog.i(TAG, "cache file gone, type = $type, path = $fullPath")
            completeRecords.remove(fullPath)
            partialRecords.remove(fullPath)
            cacheProgress.remove(fullPath)
            removeFile(fullPath, type)
        }
    }

    object CacheFsObserverFactory {
        /** An observer of the [TYPE_P2P] or [TYPE_HTTP] cache directory. */
        fun createCacheFileObserver(type: Int): CacheFsObserver {
            val dir = if (type == TYPE_P2P) AudioStreamP2PConfig.getDataDir() else httpCacheDir()
            return CacheFsObserver(dir, type)
        }
    }

    /**
     * Whether [songInfo] has a complete cache file of [quality]: a file on disk as large as the
     * song's file of that quality.
     */
    fun hasCache(songInfo: SongInfo, quality: Int): Boolean {
        val expectedSize = SongQualityManager.getQualitySize(songInfo, quality)
        return cacheInfoMap[songInfo.songId]?.any { item ->
            item != null && File(item.fileName).exists() && expectedSize > 0 && item.getFileSize().toLong() == expectedSize
        } ?: false
    }
}
