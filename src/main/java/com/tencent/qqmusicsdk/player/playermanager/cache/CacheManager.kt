/*
 * Keeps an in-memory list of cached song records, loaded from CacheTable, and uses it to find
 * cached files, record new HTTP and P2P caches and trim disk use to a limit in megabytes. init
 * runs on an IO coroutine and does several steps in order: it reads the limit from MMKVSP, sets
 * the P2P limits, loads the records, drops records whose file is gone, then schedules a trim.
 * cacheSongFile, addNewP2PCache and setMaxSize each schedule a trim too. Each schedule cancels the
 * pending trim job and waits ten seconds, so a burst of calls produces one trim.
 */
package com.tencent.qqmusicsdk.player.playermanager.cache

import com.tencent.mediaplayer.crypto.MediaCrypto
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.FileUtils
import com.tencent.qqmusic.mediaplayer.upstream.AudioStreamP2PConfig
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicplayerprocess.util.MMKVSP
import com.tencent.qqmusicsdk.player.playermanager.AudioStreamEKeyManager
import com.tencent.qqmusicsdk.player.playermanager.CacheSongManager
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PController
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PHelper
import com.tencent.qqmusicsdk.player.playermanager.p2p.CacheInfoInDB
import com.tencent.qqmusicsdk.player.playermanager.p2p.TP2PCacheTag
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.SDKLog
import com.tencent.qqmusicsdk.threadcache.PlayerScope
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

object CacheManager {

    private const val TAG = "CacheManager"

    /**
     * Shared by coroutines and callers. Iterating a CopyOnWriteArrayList walks a snapshot, so
     * removals during a loop do not throw. After loading, the list is ordered oldest access first,
     * and new records are appended at the end, so checkAndDeleteCache deletes the least recently
     * used entries first.
     */
    private val cacheInfoList = CopyOnWriteArrayList<CacheInfoInDB>()
    /**
     * The trim waiting to run. Every checkAndDeleteCache call replaces it.
     */
    private var cleanupJob: Job? = null
    /**
     * Limit in MB. init swaps a stored value of 0 or less for the default, but setMaxSize stores
     * its argument unchanged, so 0 or less turns trimming off until the next init.
     */
    private var maxSizeMb = 0 // 0 表示无限制

    /**
     * 将数据库中的条目和实际文件比对，文件不存在则删除数据库条目
     */
    private fun syncFileAndDB() {
        val cacheList = cacheInfoList.toList()
        for (cache in cacheList) {
            var needRemove = false
            // P2P records are located by fileId through AudioStreamP2PHelper, and HTTP records by
            // their stored path. A null or empty fileId gives a null path, which marks the record
            // for removal.
            val filepath = if (cache.isP2P) {
                val fileId = cache.fileId
                if (fileId.isNullOrEmpty()) {
                    null
                } else {
                    AudioStreamP2PHelper.getLocalFilePath(fileId)
                }
            } else {
                cache.cachePath
            }
            try {
                if (filepath == null) {
                    needRemove = true
                } else {
                    val file = QFile(filepath)
                    if (!file.exists()) {
                        needRemove = true
                    }
                }
            } catch (error: Exception) {
                needRemove = true
                MLog.e(TAG, "[syncFileAndDB] failed", error)
            } finally {
                if (needRemove) {
                    MLog.d(TAG, "[syncFileAndDB] delete cache from db, cache: $cache")
                    cacheInfoList.remove(cache)
                    if (cache.isP2P) {
                        // The CacheTable call uses the same key that located the file: fileId for
                        // P2P records and cachePath for HTTP records.
                        cache.fileId?.let { CacheTable.countByFileId(it) }
                    } else {
                        cache.cachePath?.let { CacheTable.countByCachePath(it) }
                    }
                }
            }
        }
    }

    private fun clearSongCache() {
        CacheSongManager.getInstance().clearCacheInSp()
    }

    /**
     * 检测并删除缓存文件
     */
    private fun checkAndDeleteCache() {
        // Cancelling first means that only the most recent request survives the ten-second delay.
        cleanupJob?.cancel()
        cleanupJob = PlayerScope.launchIO {
            delay(10000) // 延迟10秒后执行删除操作
            // getCacheSize returns whole megabytes, so it compares directly with maxSizeMb. For
            // example, with a limit of 500 and a size of 620 the trim goes on, while a limit of 0
            // returns here.
            var curSize = getCacheSize()
            if (curSize <= maxSizeMb || maxSizeMb <= 0) { // 没有超过最大限制
                return@launchIO
            }
            // If the size is over the limit but no records are in memory, the list is reloaded so
            // there is something to delete.
            if (cacheInfoList.isEmpty()) {
                loadCacheListFromDB()
            }
            // The loop walks from the oldest access. Once curSize falls to the limit, the
            // remaining iterations do nothing.
            for (cacheInfo in cacheInfoList) {
                if (curSize > maxSizeMb) { // 继续删除
                    try {
                        if (cacheInfo.isP2P) { // 删除p2p缓存文件
                            val fileId = cacheInfo.fileId
                            if (fileId != null && fileId.isNotEmpty()) {
                                // The size is read before removeFile, because it cannot be read
                                // after. Bytes become MB by integer division, so 3,500,000 bytes
                                // subtracts 3 and a file under 1 MB subtracts 0.
                                val fileSize = AudioStreamP2PHelper.getFileSize(fileId)
                                AudioStreamP2PHelper.removeFile(fileId)
                                curSize -= fileSize / 1024 / 1024
                                MLog.d(TAG, "[checkAndDeleteCache] after delete, curSize: $curSize MB, fileSize: $fileSize")
                                CacheTable.countByFileId(fileId)
                            } else {
                                MLog.d(TAG, "[checkAndDeleteCache] p2p cache info $cacheInfo has no fileId")
                            }
                        } else { // 删除普通下载的缓存文件
                            val cachePath = cacheInfo.cachePath
                            if (cachePath == null) {
                                MLog.d(TAG, "[checkAndDeleteCache] http cache info $cacheInfo has no cachePath")
                            } else {
                                val file = QFile(cachePath)
                                // A file that is already gone subtracts nothing, but its record is
                                // still removed below.
                                if (file.exists()) {
                                    val filelen = file.length()
                                    file.deleteFile()
                                    CacheTable.countByCachePath(cachePath)
                                    curSize -= filelen / 1024 / 1024
                                }
                            }
                        }
                        // This is reached even when the record had no fileId or path, so such
                        // records are dropped. When an exception is thrown, this line is skipped
                        // and the record stays.
                        cacheInfoList.remove(cacheInfo)
                        SDKLog.debug(TAG, "[deleteCache] after delete cacheInfo: $cacheInfo, curSize: $curSize MB")
                    } catch (e: Exception) {
                        SDKLog.error(TAG, "[deleteCache] error: $e")
                        e.printStackTrace()
                    }
                }
            }
            SDKLog.debug(TAG, "[deleteCache] finish! curSize: $curSize MB")
            // The size can still be over the limit after the whole list has been walked, for
            // example from files in the folders that have no record, or from sub-MB truncation. In
            // that case everything is wiped.
            if (maxSizeMb > 0 && curSize > maxSizeMb) {
                SDKLog.warn(
                    TAG,
                    "[deleteCache] after delete, curSize still > $maxSizeMb MB, clear cache"
                )
                clearCache()
            }
        }
    }

    /**
     * 查找歌曲缓存
     * @return Pair<Boolean, String> first:是否存在缓存 second:缓存路径
     */
    @JvmStatic
    fun findCachedFile(songId: Long?, quality: Int, enableOgg: Boolean): Pair<Boolean, String?> {
        // A null songId or enableOgg gives (false, null) without looking at the list.
        if (songId == null || enableOgg) {
            return Pair(false, null)
        }
        val httpCacheInfoList = ArrayList<CacheInfoInDB>()
        cacheInfoList.forEach {
            if (!it.isP2P) {
                httpCacheInfoList.add(it)
            }
        }
        // songId and bitrate must both be positive and match, and the path must not be empty. The
        // first match in list order wins, and the file's existence is not checked. For example,
        // songId 42 with quality 128 matches a record with songId 42 and bitrate 128.
        val result = httpCacheInfoList.firstOrNull { it.songId > 0
                && it.songId == songId
                && it.bitrate > 0
                && it.bitrate == quality
                && !it.cachePath.isNullOrEmpty() }
        return Pair(result != null, result?.cachePath)
    }

    /**
     * 获取歌曲缓存
     * @return 缓存路径
     */
    @JvmStatic
    fun getCachedFilePath(songId: Long?, quality: Int, enableOgg: Boolean): String? {
        // A null result means that no record matched.
        return findCachedFile(songId, quality, enableOgg).second
    }

    private fun getSongCachePath(
        song: SongInfomation,
        quality: Int,
        encrypt: Boolean
    ): String {
        return CacheSongManager.getCachePathByType(song, quality, encrypt)
    }

    private fun loadCacheListFromDB() {
        cacheInfoList.clear()
        cacheInfoList.addAll(CacheTable.getAllCacheInfos())
        if (cacheInfoList.size > 1) { // 按最近访问时间升序排序
            // Ascending lastAccTS puts the oldest access first, which is the order
            // checkAndDeleteCache deletes in.
            cacheInfoList.sortWith { p0, p1 -> compareValues(p0.lastAccTS, p1.lastAccTS) }
        }
        MLog.d(TAG, "[loadCacheListFromDB] size: ${cacheInfoList.size}")
    }

    private fun saveHttpCache(tempFile: QFile, song: SongInfomation, quality: Int): String {
        var pathToSave = getSongCachePath(song, quality, false)
        // The temp file is moved into place, with encryption decided by song.isNeedEncrypt. A
        // record is added only if the move succeeds.
        if (MediaCrypto.renameFile(tempFile, pathToSave, song.isNeedEncrypt, false)) {
            addHttpCacheInfo(song, quality, pathToSave)
            SDKLog.debug(TAG, "[saveHttpCache] suc, song: $song, bitrate: $quality, pathToSave: $pathToSave")
        } else {
            SDKLog.error(TAG, "[saveHttpCache] fail, song: $song, bitrate: $quality, pathToSave: $pathToSave")
            // An empty string tells callers that the save failed. cacheSongFile passes it back as
            // is.
            pathToSave = ""
        }
        return pathToSave
    }

    private fun addHttpCacheInfo(song: SongInfomation, quality: Int, pathToSave: String) {
        // The current time marks the new record as the most recently accessed. Because it is
        // appended at the end of the list, it is the last to be trimmed.
        val cachex = CacheInfoInDB( song.songId, quality, "", pathToSave, false, System.currentTimeMillis())
        CacheTable.saveCacheInfo(song, cachex)
        cacheInfoList.add(cachex)
    }

    private fun saveHttpCacheWithEKey(
        tempFile: QFile,
        song: SongInfomation,
        quality: Int,
        fileEKey: String
    ): String {
        // An empty key falls back to the plain save, which does not register a key.
        if (fileEKey.isEmpty()) {
            return saveHttpCache(tempFile, song, quality)
        }
        var pathToSave = getSongCachePath(song, quality, true)
        if (pathToSave != null && CacheSongManager.moveFileTo(
                tempFile,
                pathToSave,
                4
            )
        ) {
            addHttpCacheInfo(song, quality, pathToSave)
            SDKLog.debug(
                TAG,
                "[saveHttpCacheWithEKey] suc, song: " + song.name + ", bitrate: " + quality + ", pathToSave: " + pathToSave
            )
            // The key is registered only after the move succeeds, and it is keyed by the final
            // path.
            AudioStreamEKeyManager.setFileEKey(song, pathToSave, AudioStreamEKeyManager.FileType.TYPE_OTHER, fileEKey, quality)
        } else {
            pathToSave = ""
        }
        return pathToSave
    }

    private fun saveP2PCacheToDB(song: SongInfomation, quality: Int, fileId: String) {
        MLog.d(TAG, "[saveP2PCacheToDB], song: ${song.name}, songId: ${song.songId}, fileId: $fileId")
        val cache = CacheInfoInDB(song.songId, quality, fileId, "", true,System.currentTimeMillis())
        CacheTable.saveCacheInfo(song, cache)
        cacheInfoList.add(cache)
    }

    @JvmStatic
    fun saveWhenPlay(tempFile: QFile, song: SongInfomation, quality: Int, fileEKey: String?) {
        try {
            val oldBitrate = song.downloadBitRate
            song.downloadBitRate = quality
            val oldFilePath = song.filePath
            val tempPath = tempFile.absolutePath
            song.filePath = tempPath
            if (tempPath.isNullOrEmpty()) {
                return
            }
            val playerProcess = QQPlayerServiceNew.getMainProcessInterface()
            val newFilePath = playerProcess.getSongExtra(song, fileEKey, tempPath)
            if (newFilePath != null) {
                song.filePath = newFilePath
                SDKLog.debug(TAG, "[saveWhenPlay] success, song: $song, bitrate: $quality, pathToSave: $newFilePath")
            } else {
                song.filePath = oldFilePath
                song.downloadBitRate = oldBitrate
            }
        } catch (e: Exception) {
            SDKLog.logThrowable(TAG, e)
            saveHttpCache(tempFile, song, quality)
        } finally {
            // The temp file is deleted on every path, including the early return and the fallback
            // save.
            tempFile.deleteFile()
        }
    }

    private fun configureP2PLimits() {
        // p2p 缓存上限 1GB
        AudioStreamP2PHelper.setCacheSize(1024 * 1024 * 1024L)
        AudioStreamP2PController.setBufferSize(1024 * 1024)
    }

    fun addNewP2PCache(song: SongInfomation, quality: Int, fileId: String) {
        // The record is saved before the trim is scheduled, but the trim measures the folders on
        // disk, not the records.
        PlayerScope.launchIO {
            saveP2PCacheToDB(song, quality, fileId)
            checkAndDeleteCache()
        }
    }

    fun clearCache() {
        MLog.d(TAG, "[clearCache] !!!")
        // 清除 P2P 缓存
        AudioStreamP2PHelper.clearP2PCache()

        val cachePath = CacheSongManager.getInstance().cacheDir
        // 删除本地缓存音频
        try {
            Util4File.deleteRecursively(QFile(cachePath))
            // 移除 database 里的缓存信息
            CacheTable.countAll()
            cacheInfoList.clear()

        } catch (e: Exception) {
            MLog.e(TAG, "clearCache error: ${e.message}")
        }
    }

    fun getCacheSize(): Long {
        val httpFolderPath = CacheSongManager.getInstance().cacheDir
        // 普通缓存下载的文件目录
        val httpPathSize = FileUtils.getFolderSize(httpFolderPath)
        // 获取SDK内部记录的缓存文件大小
        var p2pSizeFromTP2P = AudioStreamP2PHelper.getCacheSize()
        // 获取音频流缓存目录的文件总大小
        val p2pCachePath = AudioStreamP2PConfig.getDataDir()
        val p2pPathSize = FileUtils.getFolderSize(p2pCachePath)
        // 记录的大小小于0时，使用目录文件大小来代替
        if (p2pSizeFromTP2P < 0) {
            SDKLog.info(TAG, "getCacheSize, size from p2p path is: $p2pPathSize")
            p2pSizeFromTP2P = p2pPathSize
        }
        SDKLog.info(
            TAG,
            "getCacheSize, httpFolderPath=" + httpFolderPath + " , httpPathSize: " + httpPathSize
                    + "; p2pCachePath=" + p2pCachePath + ",  p2pSizeFromTP2P=" + p2pSizeFromTP2P
        )
        // 获取mv缓存大小
        val mg = AudioStreamP2PHelper.getOrCreateDownloader()
        // The video cache size is only logged. It is not part of the returned total.
        val mvSize = mg?.getCacheSize(TP2PCacheTag.TAG_VIDEO)
        SDKLog.info(TAG, "getCacheSize, p2pPathSize: $p2pPathSize, mvSize: $mvSize")

        // Bytes are converted to whole MB. For example, 524,288,000 plus 104,857,600 bytes is
        // 629,145,600 bytes, which gives 600.
        return (httpPathSize + p2pSizeFromTP2P) / 1024 / 1024
    }

    fun init() {
        PlayerScope.launchIO {
            SDKLog.debug(TAG, "[init]")
            // This key is also written by setMaxSize, so a limit set there is read back on the
            // next init.
            maxSizeMb = MMKVSP.getInt("max_cache_size_mb", CacheSongManager.defaultCacheSize)
            if (maxSizeMb <= 0) {
                maxSizeMb = CacheSongManager.defaultCacheSize
            }
            configureP2PLimits()
            // Records are loaded before the sync so the sync has records to check. The sync runs
            // before the trim so the trim starts from records whose files exist.
            loadCacheListFromDB()
            SDKLog.debug(TAG, "[init] maxSizeMb: $maxSizeMb")
            clearSongCache()
            syncFileAndDB()

            checkAndDeleteCache()
            SDKLog.debug(TAG, "[init] finish")
        }
    }

    fun cacheSongFile(
        tempFile: QFile,
        song: SongInfomation,
        quality: Int,
        fileEKey: String?
    ): String? {
        // The trim is scheduled before the save, but because it waits ten seconds, the new file is
        // normally in place by the time the folders are measured.
        checkAndDeleteCache()
        if (fileEKey.isNullOrEmpty()) {
            return saveHttpCache(tempFile, song, quality)
        } else {
            return saveHttpCacheWithEKey(tempFile, song, quality, fileEKey)
        }
    }

    /**
     * The value is stored and used as given. A value of 0 or less turns trimming off for this run.
     */
    fun setMaxSize(sizeMB: Int, deleteFileOnCacheFull: Boolean) {
        MLog.d(TAG, "[setMaxSize], sizeMB: $sizeMB")
        configureP2PLimits()
        AudioStreamP2PController.setDeleteFileOnCacheFull(deleteFileOnCacheFull)
        maxSizeMb = sizeMB
        MMKVSP.putInt("max_cache_size_mb", sizeMB)
        checkAndDeleteCache()
    }
}
