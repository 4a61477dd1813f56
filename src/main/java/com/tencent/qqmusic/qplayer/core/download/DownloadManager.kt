package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.core.download.DownloadError
import com.tencent.qqmusic.openapisdk.core.download.DownloadEvent
import com.tencent.qqmusic.openapisdk.core.download.DownloadListener
import com.tencent.qqmusic.openapisdk.core.download.DownloadTask
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.download.DownloadStatus
import com.tencent.qqmusic.qplayer.core.player.datastore.DeleteDownloadSongsLambda
import com.tencent.qqmusic.qplayer.core.player.datastore.DownloadDataStoreManager
import com.tencent.qqmusic.qplayer.core.player.datastore.DownloadDataStoreManagerInit
import com.tencent.qqmusic.qzdownloader.QZDownloader
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Song download coordinator: keeps the waiting queue, the running items and the tasks by song id,
 * fans task events out to the registered listeners and starts the next queued song whenever a
 * running one ends (success, error, pause or removal).
 */
object DownloadManager {

    private const val TAG = "DownloadManager"

    /**
     * Qualities a download can reach, from low to high; the last one is the highest.
     */
    private val downloadQualities = listOf(
        SongInfo.QUALITY_STANDARD,
        SongInfo.QUALITY_HQ,
        SongInfo.QUALITY_SQ,
        SongInfo.QUALITY_HIRES
    )

    private val scope: CoroutineScope = DownloadScopeFactory()
    private val listeners = CopyOnWriteArrayList<DownloadListener>()
    private val queue = ConcurrentLinkedQueue<DownloadQueueItem>()
    private val running = ConcurrentHashMap<Long, DownloadQueueItem>()
    private val tasks = ConcurrentHashMap<Long, DownloadSongTask>()

    @Volatile
    private var downloadDirPath: String? = null

    @Volatile
    private var downloadService: QZDownloader? = null

    val instance: DownloadManager
        get() = this

    /**
     * One waiting song. Two items are the same when song id and quality match, whatever the rest
     * of the song holds.
     */
    class DownloadQueueItem(
        val song: SongInfo,
        val quality: Int,
        val flag: Boolean = false
    ) {
        val songId: Long
            get() = song.songId

        override fun equals(other: Any?): Boolean =
            other is DownloadQueueItem && other.songId == songId && other.quality == quality

        override fun hashCode(): Int = songId.hashCode() * 31 + quality
    }

    /**
     * Marks the tasks left running by the last run as paused, then calls [onInitialized].
     */
    fun init(onInitialized: () -> Unit) {
        scope.launch {
            DownloadDataStoreManagerInit().invoke()
            onInitialized()
        }
    }

    fun getScope(): CoroutineScope = scope

    fun getDownloadScope(): CoroutineScope = scope

    fun downloadQueue(): ConcurrentLinkedQueue<DownloadQueueItem> = queue

    fun getDownloadQueue(): ConcurrentLinkedQueue<DownloadQueueItem> = queue

    fun taskMap(): MutableMap<Long, DownloadSongTask> = tasks

    fun highestQualities(): List<Int> = downloadQualities

    fun getDownloadService(): QZDownloader? = downloadService

    /**
     * Takes the shared downloader and, when nothing is running, starts the first queued song.
     */
    fun ensureServiceStarted() {
        if (downloadService == null) {
            downloadService = QZDownloaderManager.getDownloader()
        }
        startNextIfIdle()
    }

    /**
     * Directory that new downloads go to, always ending with a separator.
     */
    fun downloadDir(): String {
        val dir = downloadDirPath ?: File(UtilContext.getApp().filesDir, "download").path
        return if (dir.endsWith(File.separator)) dir else dir + File.separator
    }

    fun setDownloadDirPath(path: String) {
        downloadDirPath = path
    }

    fun isDownloadPath(path: String?): Boolean =
        !path.isNullOrEmpty() && path.startsWith(downloadDir())

    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    fun isDownloadedFile(path: String?): Boolean = isDownloadPath(path) && isFileExists(path)

    fun isSongDownloaded(song: SongInfo): Boolean = isDownloadedFile(song.filePath)

    /**
     * The quality the song was downloaded in, or null when it has no downloaded file.
     */
    fun getDownloadedQuality(song: SongInfo?): Int? =
        if (song != null && isSongDownloaded(song)) song.downloadQuality else null

    /**
     * Path and quality of the downloaded file, or null when the song has none.
     */
    fun getDownloadedFileInfo(song: SongInfo?): Pair<String, Int>? {
        val quality = getDownloadedQuality(song) ?: return null
        return Pair(song!!.filePath!!, quality)
    }

    /**
     * First: a file in the same or a higher quality than [quality] is already there; second: the
     * quality of the downloaded file, null when there is none.
     */
    fun checkExisting(song: SongInfo, quality: Int): Pair<Boolean, Int?> {
        val downloaded = getDownloadedQuality(song) ?: return Pair(false, null)
        return Pair(qualityRank(downloaded) >= qualityRank(quality), downloaded)
    }

    private fun qualityRank(quality: Int): Int = downloadQualities.indexOf(quality)

    fun registerDownloadListener(listener: DownloadListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregisterDownloadListener(listener: DownloadListener) {
        listeners.remove(listener)
    }

    fun downloadSong(song: SongInfo, quality: Int, isPlayTop: Boolean) {
        val item = DownloadQueueItem(song, quality, isPlayTop)
        queue.remove(item)
        markRunning(item)
        startItemDownload(song, quality, isPlayTop)
    }

    fun addSongsToDownloadList(songs: List<SongInfo>, quality: Int) {
        scope.launch {
            com.tencent.qqmusic.qplayer.core.download.addSongsToDownloadList(songs, quality)
            startNextIfIdle()
        }
    }

    fun startItemDownload(song: SongInfo, quality: Int, isPlayTop: Boolean) {
        scope.launch {
            DownloadSongAction(song, quality, isPlayTop).invoke()
        }
    }

    fun markRunning(item: DownloadQueueItem) {
        running[item.songId] = item
    }

    private fun finishRunning(songId: Long) {
        running.remove(songId)
        startNextIfIdle()
    }

    private fun startNextIfIdle() {
        if (running.isEmpty() && queue.isNotEmpty()) {
            scope.launch {
                StartNextDownloadAction().invoke()
            }
        }
    }

    fun pause(task: DownloadTask) {
        val songId = task.songInfo.songId
        queue.removeAll { it.songId == songId }
        (task as? DownloadSongTask ?: tasks[songId])?.pause()
        finishRunning(songId)
    }

    /**
     * Puts the task back in the waiting queue and tells the listeners its waiting state changed.
     */
    fun resume(task: DownloadTask) {
        if (!DownloadStatus.canResume(task.status)) {
            return
        }
        val item = DownloadQueueItem(task.songInfo, task.progress)
        if (!queue.contains(item)) {
            queue.add(item)
        }
        ResumeDownloadAction(task).invoke()
        ensureServiceStarted()
    }

    fun deleteDownloadSongList(songs: List<SongInfo>, callback: ((Boolean) -> Unit)?) {
        val ids = songs.map { it.songId }.toSet()
        queue.removeAll { it.songId in ids }
        scope.launch {
            DeleteDownloadSongsLambda(songs, DeleteSongsOnFinished(callback)::onDeleteFinished) { task ->
                val songId = task.getSongInfo().songId
                tasks.remove(songId)
                DeleteSongsOnTaskRemoved.onTaskRemoved(task)
                finishRunning(songId)
            }.invoke(this)
        }
    }

    /**
     * A stored record for a song waiting in the queue; a song without download permission is
     * stored as failed.
     */
    fun createDownloadEntity(song: SongInfo, quality: Int, noPermission: Boolean) =
        DownloadDataStoreManager.createEntity(
            DownloadSongTask(song, "", null, quality, downloadDir()).apply {
                if (noPermission) {
                    setErrorCode(DownloadError.SONG_CANNOT_DOWNLOAD.code)
                    setDownloadStatus(DownloadStatus.FAILED)
                }
            }
        )

    /**
     * Saves the song while it plays: the player writes the file, the task records it as
     * downloaded. Returns the path the file goes to.
     */
    @JvmStatic
    fun saveSong(
        song: SongInfo,
        url: String,
        urlVKey: String,
        qualityGuid: String,
        quality: Int,
        chargeCache: Boolean
    ): String? {
        MLog.d(TAG, "saveSong(), song: ${song.songName}, quality: $quality, guid: $qualityGuid")
        val task = DownloadSongTask(song, url, urlVKey, quality, downloadDir())
        tasks[song.songId] = task
        val path = task.saveWhenPlay()
        if (chargeCache) {
            scope.launch {
                PayDownloadHelper.notifyAfterDownload(song, quality)
            }
        }
        return path
    }

    fun refreshDownloadState(songs: List<SongInfo>) {
        updateDownloadState(songs)
    }

    /**
     * Brings each song's file path and quality in line with the finished downloads: a song with a
     * finished task gets its file, a song whose downloaded file is gone loses the path.
     */
    @JvmStatic
    fun updateDownloadState(songs: List<SongInfo>?) {
        songs?.forEach { song ->
            val task = tasks[song.songId]
            if (task != null && task.getStatus() == DownloadStatus.SUCCESS && isFileExists(task.getFilePath())) {
                song.filePath = task.getFilePath()
                song.downloadQuality = task.getProgress()
            } else if (isDownloadPath(song.filePath) && !isFileExists(song.filePath)) {
                song.filePath = null
            }
        }
    }

    fun dispatchEvent(event: DownloadEvent, task: DownloadTask?) {
        listeners.forEach { it.onDownloadEvent(event, task) }
        if (task == null) {
            return
        }
        val songId = task.songInfo.songId
        when (event) {
            DownloadEvent.DOWNLOAD_SUCCESS -> {
                scope.launch { UpdatePlayListAction(task.songInfo).invoke() }
                finishRunning(songId)
            }
            DownloadEvent.DOWNLOAD_PAUSED -> finishRunning(songId)
            else -> Unit
        }
    }

    fun notifyStatus(event: DownloadEvent, task: DownloadTask?) {
        listeners.forEach { it.onDownloadEvent(event, task) }
    }

    fun dispatchError(task: DownloadSongTask, error: DownloadError) {
        MLog.e(TAG, "task error, song: ${task.getSongInfo().songName}, error: $error")
        listeners.forEach { it.onTaskError(task, error) }
        finishRunning(task.getSongInfo().songId)
    }

    /**
     * A song that failed before any task was started for it.
     */
    fun reportFailure(song: SongInfo, quality: Int, error: DownloadError) {
        MLog.e(TAG, "download fail, song: ${song.songName}, quality: $quality, error: $error")
        listeners.forEach { it.onSongError(song, error) }
        finishRunning(song.songId)
    }

    /**
     * Stops the transfers and forgets the queue; stored tasks stay and are paused at next init.
     */
    fun destroy() {
        tasks.values.forEach {
            if (it.getStatus() == DownloadStatus.DOWNLOADING) {
                it.pause()
            }
        }
        scope.coroutineContext.cancelChildren()
        queue.clear()
        running.clear()
        tasks.clear()
        listeners.clear()
        downloadService = null
    }
}
