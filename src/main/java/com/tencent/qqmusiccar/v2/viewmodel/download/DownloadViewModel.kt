/*
 * Keeps a StateFlow of the download tasks read from the OpenApiSDK download API, paired with the
 * time of the read, and offers actions on those tasks. A listener is registered at construction
 * and unregistered in onCleared. Task errors and download events re-read the whole list, and
 * delete calls re-read it in their callback. Reads arrive through getDownloadTasks callbacks, so
 * the flow updates asynchronously; loadDownloadList wraps the same read in a coroutine. The count
 * flow, isDownloading and clearAll all work from the last stored list.
 */
package com.tencent.qqmusiccar.v2.viewmodel.download

import androidx.lifecycle.ViewModel
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.download.DownloadError
import com.tencent.qqmusic.openapisdk.core.download.DownloadEvent
import com.tencent.qqmusic.openapisdk.core.download.DownloadListener
import com.tencent.qqmusic.openapisdk.core.download.DownloadTask
import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The song download list: the current download tasks, re-read from the download API on every
 * download event, and the actions on them (start, delete, clear).
 */
class DownloadViewModel : ViewModel() {

    /**
     * Starts as an empty list with time 0 until the first read returns. The timestamp makes each
     * read a new value even when the tasks are equal, since a StateFlow drops a value equal to the
     * current one.
     */
    private val downloadState =
        MutableStateFlow<Pair<List<DownloadTask>, Long>>(emptyList<DownloadTask>() to 0L)

    /** The download tasks with the time they were read. */
    val downloadFlow: StateFlow<Pair<List<DownloadTask>, Long>> = downloadState.asStateFlow()

    private val downloadListener = object : DownloadListener {
        override fun onTaskError(task: DownloadTask, error: DownloadError) {
            refreshTasks()
        }

        override fun onDownloadEvent(event: DownloadEvent, task: DownloadTask?) {
            refreshTasks()
        }

        override fun onSongError(song: SongInfo, error: DownloadError) {
        }
    }

    init {
        OpenApiSDK.getDownloadApi().registerDownloadListener(downloadListener)
        // The initial read fills the flow before any download event arrives.
        refreshTasks()
    }

    private fun refreshTasks() {
        // Stores a fresh ArrayList copy of what the callback passes, together with the read time.
        OpenApiSDK.getDownloadApi().getDownloadTasks { tasks ->
            downloadState.value = ArrayList(tasks) to System.currentTimeMillis()
        }
    }

    fun downloadStateFlow(): StateFlow<Pair<List<DownloadTask>, Long>> = downloadFlow

    /** Number of tasks in the download list. */
    fun getDownloadingCountFlow(): Flow<Int> {
        // Each read changes the timestamp, so map alone would repeat counts. distinctUntilChanged
        // emits only when the size differs: sizes 3, 3, 2 give 3, 2.
        return downloadFlow.map { it.first.size }.distinctUntilChanged()
    }

    /** Reads the download tasks now. */
    suspend fun loadDownloadList(): List<DownloadTask> = suspendCancellableCoroutine { continuation ->
        OpenApiSDK.getDownloadApi().getDownloadTasks { tasks ->
            downloadState.value = ArrayList(tasks) to System.currentTimeMillis()
            // The callback can arrive after the caller was cancelled. Resuming is then skipped,
            // but the stored state is still updated.
            if (continuation.isActive) {
                continuation.resume(tasks)
            }
        }
    }

    /** True while a task is downloading or waiting to (status 4 or 5). */
    fun isDownloading(): Boolean {
        // Checks the last stored list, not a fresh read, so the answer reflects the latest
        // finished refresh.
        return downloadState.value.first.any { it.status == STATUS_DOWNLOADING || it.status == STATUS_WAITING }
    }

    /** Starts or resumes a task. */
    fun startDownload(task: DownloadTask) {
        OpenApiSDK.getDownloadApi().resume(task)
    }

    fun deleteTask(task: DownloadTask) {
        // Deletes by song, and the list is re-read in the callback whatever success says.
        OpenApiSDK.getDownloadApi().deleteDownloadSong(task.songInfo) { success ->
            MLog.i(TAG, "deleteTask ${task.songInfo.songId} success=$success")
            refreshTasks()
        }
    }

    /** Deletes every task of the download list. */
    fun clearAll() {
        // Songs come from the last stored list, so tasks added since that read are not included.
        val songs = downloadState.value.first.map { it.songInfo }
        if (songs.isEmpty()) {
            return
        }
        OpenApiSDK.getDownloadApi().deleteDownloadSongList(songs) { success ->
            MLog.i(TAG, "clearAll size=${songs.size} success=$success")
            refreshTasks()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the listener registered in init, so download events no longer trigger refreshes
        // for this view model.
        OpenApiSDK.getDownloadApi().unregisterDownloadListener(downloadListener)
    }

    private companion object {
        const val TAG = "DownloadViewModel"
        const val STATUS_DOWNLOADING = 4
        const val STATUS_WAITING = 5
    }
}
