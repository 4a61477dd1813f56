package com.tencent.qqmusic.qplayer.core.player.datastore

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.download.DownloadTask
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.download.DownloadManager
import com.tencent.qqmusic.qplayer.core.download.DownloadSongTask
import com.tencent.qqmusiccommon.room.dao.DownloadDao
import com.tencent.qqmusiccommon.room.entity.DownloadEntity
import com.tencent.qqmusiccommon.room.entity.toSongEntity
import com.tencent.qqmusiccommon.room.entity.toSongInfo
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps the download list in the download table and an in-memory copy of it, keyed by song id.
 * Every write goes through [mutex], so adds, updates, deletes and the startup pass never
 * interleave. Task statuses: 1 success, 2 error, 3 canceled, 4 queued, 5 downloading, 6 paused.
 */
object DownloadDataStoreManager {
    private const val TAG = "DownloadDataStoreManager"

    val mutex: Mutex = Mutex()

    fun mutex(): Mutex = mutex

    val downloadDao: DownloadDao
        get() = DownloadDaoProvider()

    fun dao(): DownloadDao = downloadDao

    private val scope = DownloadDataStoreManagerScope()

    /** In-memory copy of the table, by song id. */
    private val entities = ConcurrentHashMap<Long, DownloadEntity>()

    @Volatile
    private var loaded = false

    @Volatile
    private var initialized = false

    fun setInitialized(value: Boolean) {
        initialized = value
    }

    /** A new record for the task, stamped with the current time. */
    fun createEntity(task: DownloadSongTask): DownloadEntity =
        toEntity(task).apply { createTime = task.getStartTime() ?: System.currentTimeMillis() }

    /** The record for the task, keeping what only the stored copy knows (creation time, size). */
    fun toEntity(task: DownloadSongTask): DownloadEntity {
        val song = task.getSongInfo()
        val old = entities[song.songId]
        val file = task.getFilePath()
        return DownloadEntity(
            songIdKey = song.songId,
            downloadStatus = task.getStatus(),
            quality = qualityOf(task, old),
            errCode = task.getErrorCode(),
            downloadUrl = task.getDownloadUrl(),
            ekey = task.getEKey(),
            fileDir = task.getDirectory(),
            fileName = task.getWantedFileName(),
            totalFileSize = File(file).takeIf { it.exists() }?.length() ?: old?.totalFileSize,
            createTime = old?.createTime ?: task.getStartTime(),
            weiYunFileId = task.getWeiYunFileId(),
            song = song.toSongEntity()
        )
    }

    private fun qualityOf(task: DownloadSongTask, old: DownloadEntity?): Int {
        val songId = task.getSongInfo().songId
        return DownloadManager.downloadQueue().firstOrNull { it.songId == songId }?.quality
            ?: old?.quality
            ?: task.getSongInfo().downloadQuality
    }

    /** Fills what a record needs before its first insert. */
    fun prepareEntity(entity: DownloadEntity) {
        if (entity.createTime == null) {
            entity.createTime = System.currentTimeMillis()
        }
        syncEntity(entity)
    }

    /** Puts the record into the in-memory copy. */
    fun syncEntity(entity: DownloadEntity) {
        entities[entity.songIdKey] = entity
    }

    /**
     * The stored records, oldest first. Reads the table only the first time or when [forceUpdate].
     */
    suspend fun loadDownloads(forceUpdate: Boolean): List<DownloadEntity> {
        if (forceUpdate || !loaded) {
            val list = dao().getAllDownloads() ?: emptyList()
            entities.clear()
            list.forEach { entities[it.songIdKey] = it }
            loaded = true
        }
        return entities.values.sortedBy { it.createTime ?: 0L }
    }

    private fun toTask(entity: DownloadEntity): DownloadSongTask {
        val dir = entity.fileDir ?: DownloadManager.downloadDir()
        val path = entity.fileName?.let { File(dir, it).path }
        return DownloadSongTask(
            entity.song.toSongInfo(),
            entity.downloadUrl,
            path,
            entity.quality,
            dir,
            entity.fileName,
            entity.weiYunFileId
        ).apply {
            setDownloadStatus(entity.downloadStatus)
            setErrorCode(entity.errCode)
            setStartTime(entity.createTime)
        }
    }

    private suspend fun findEntity(song: SongInfo): DownloadEntity? {
        loadDownloads(false)
        return entities[song.songId]
    }

    /** The running task of the song, else one rebuilt from its stored record. */
    suspend fun findSongTask(song: SongInfo): DownloadSongTask? {
        DownloadManager.taskMap()[song.songId]?.let { return it }
        return findEntity(song)?.let { toTask(it) }
    }

    /** A stored task of the song that has not finished yet, to continue it. */
    suspend fun findDownloadTask(song: SongInfo): DownloadSongTask? =
        findSongTask(song)?.takeIf { it.getStatus() != 1 }

    /** The stored task of the song, whatever its state. */
    suspend fun findTaskBySong(song: SongInfo): DownloadTask? = findSongTask(song)

    /** A task rebuilt from the song's stored record; null when the song has none. */
    suspend fun createDownloadTask(song: SongInfo): DownloadSongTask? = findEntity(song)?.let { toTask(it) }

    /** Inserts a new record. */
    fun saveEntity(entity: DownloadEntity) {
        scope.launch {
            mutex.withLock {
                prepareEntity(entity)
                dao().insertDownload(entity)
            }
        }
    }

    /** Stores the task: inserted when it has no record yet, else updated; then [onRefreshed]. */
    fun addTask(task: DownloadSongTask, onRefreshed: (() -> Unit)?) {
        scope.launch {
            if (findEntity(task.getSongInfo()) == null) {
                AddDownloadSongToDbLambda(task, onRefreshed).invoke(this)
            } else {
                DownloadDataStoreManagerUpdateItem(task, onRefreshed).invoke()
            }
        }
    }

    /** Stores the task's changed state, then [finishAction]. */
    fun updateTask(task: DownloadSongTask, finishAction: (() -> Unit)?) {
        scope.launch {
            DownloadDataStoreManagerUpdateItem(task, finishAction).invoke()
        }
    }

    /** Stores the task back in the waiting state, then [callback]. */
    fun addWaitStatusCallback(task: DownloadSongTask, callback: () -> Unit) {
        updateTask(task, callback)
    }

    /**
     * Deletes the task's file and, when [deleteRecord], its record; then [action]. Runs under the
     * caller's lock, so it takes no lock itself.
     */
    suspend fun deleteSongFile(task: DownloadSongTask, deleteRecord: Boolean, action: () -> Unit) {
        task.cancel()
        val file = File(task.getFilePath())
        if (file.exists() && !file.delete()) {
            MLog.e(TAG, "deleteSongFile, fail to delete ${file.path}")
        }
        if (deleteRecord) {
            val songId = task.getSongInfo().songId
            (entities.remove(songId) ?: toEntity(task)).let { dao().deleteDownload(it) }
            DownloadManager.taskMap().remove(songId)
        }
        action()
    }

    /** Songs whose download finished. */
    suspend fun getDownloadSongs(): List<SongInfo> =
        loadDownloads(false).filter { it.downloadStatus == 1 }.map { entity ->
            toTask(entity).let { task -> task.getSongInfo().apply { filePath = task.getFilePath() } }
        }

    suspend fun loadDownloadSongs(): List<SongInfo> = getDownloadSongs()

    /** Every stored task, the running instance where there is one. */
    suspend fun loadDownloadTasks(): List<DownloadTask> =
        loadDownloads(false).map { entity ->
            DownloadManager.taskMap()[entity.songIdKey] ?: toTask(entity)
        }
}
