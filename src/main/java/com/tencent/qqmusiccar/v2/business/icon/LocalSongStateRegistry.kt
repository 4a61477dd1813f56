/*
 * Collects local-song change signals from three sources and passes them to registered listeners on
 * the main thread. The sources are OpenApiSDK download events, match-manager completion and local
 * broadcasts for scan end or refresh. Hooking into these sources is deferred until the first
 * listener is added, through a lazy property whose initializer runs once. The registry implements
 * the listener interface itself, so its own callbacks are what rebroadcast to every listener. A
 * serviceExit broadcast removes all three hookups.
 */
package com.tencent.qqmusiccar.v2.business.icon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.business.userdata.localmatch.MatchManager
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.download.DownloadEvent
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccommon.util.runOnMainThread
import java.util.concurrent.CopyOnWriteArrayList

object LocalSongStateRegistry : ILocalSongStateInterface {
    private const val TAG = "LocalSongStateRegistry"

    /**
     * Copy-on-write lets forEach walk a snapshot while other threads add or remove listeners, and
     * addIfAbsent keeps one entry per listener.
     */
    private val listeners = CopyOnWriteArrayList<ILocalSongStateInterface>()

    private val downloadListener = object : com.tencent.qqmusic.openapisdk.core.download.DownloadListener {
        override fun onDownloadEvent(event: DownloadEvent, task: com.tencent.qqmusic.openapisdk.core.download.DownloadTask?) {
            // Without a task there is no song to report, so the event is dropped.
            if (task == null) return
            val songInfo = task.songInfo
            MLog.d(TAG, "onEvent, event: $event, songInfo: ${songInfo.songName}")
            when (event) {
                DownloadEvent.DOWNLOAD_SUCCESS -> {
                    // The local cache is updated before listeners are notified, so it already
                    // holds the song when their callbacks run.
                    LocalSongManager.getInstance().musicCacheHelper.putSong(songInfo)
                    onLocalSongDownload(songInfo)
                }
                DownloadEvent.DOWNLOAD_TASK_REMOVED -> {
                    // Removing a download task is treated as deleting the local song, so the cache
                    // entry is removed and listeners get a delete event.
                    LocalSongManager.getInstance().musicCacheHelper.removeSong(songInfo)
                    onLocalSongDelete(songInfo)
                }
                else -> {}
            }
        }
        override fun onSongError(info: SongInfo, e: com.tencent.qqmusic.openapisdk.core.download.DownloadError) {
            MLog.e(TAG, "onCreateTaskError, song: ${info.songName}, err: ${e}")
        }
        // Task errors are neither logged nor forwarded; only song errors are logged.
        override fun onTaskError(task: com.tencent.qqmusic.openapisdk.core.download.DownloadTask, e: com.tencent.qqmusic.openapisdk.core.download.DownloadError) {
        }
    }

    private val matchCallback = object : MatchManager.MatchCallback() {
        override fun onFinish() {
            super.onFinish()
            // A finished match is reported as a general media refresh rather than a per-song
            // event.
            onLocalMediaRefresh()
        }
    }

    private val localStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: return
            MLog.i(TAG, "receive action: $action")
            when (action) {
                // Scan end and local refresh are both reported to listeners as the same refresh
                // callback.
                BroadcastAction.fileScanEnd, BroadcastAction.localRefresh -> {
                    onLocalMediaRefresh()
                }
                BroadcastAction.serviceExit -> {
                    unregisterCallbacks()
                }
            }
        }
    }

    private fun unregisterCallbacks() {
        try {
            LocalBroadcastManager.getInstance(MusicApplication.getContext()).unregisterReceiver(localStateReceiver)
            MatchManager.getInstance().removeCallback(matchCallback)
            OpenApiSDK.getDownloadApi().unregisterDownloadListener(downloadListener)
        } catch (e: Exception) {
            MLog.e(TAG, "unregister local state broadcast exception.", e)
        }
    }

    /**
     * The initializer body runs once, and its true result is cached. If the broadcast registration
     * fails, the failure is only logged, and the download listener and match callback are still
     * attached.
     */
    private val runOnce by lazy {
        MLog.i(TAG, "register receiver.")
        val filter = android.content.IntentFilter().apply {
            addAction(BroadcastAction.fileScanEnd)
            addAction(BroadcastAction.localRefresh)
            addAction(BroadcastAction.serviceExit)
        }
        try {
            LocalBroadcastManager.getInstance(MusicApplication.getContext())
                .registerReceiver(localStateReceiver, filter)
        } catch (e: Exception) {
            MLog.e(TAG, "register local state broadcast exception.", e)
        }
        OpenApiSDK.getDownloadApi().registerDownloadListener(downloadListener)
        MatchManager.getInstance().addCallback(matchCallback)
        true
    }

    private val isRegistered: Boolean
        get() = runOnce

    private fun ensureRegistered() {
        // hashCode is called only to force the lazy property to evaluate, and its result is
        // discarded.
        isRegistered.hashCode()
    }

    /**
     * 本地歌曲删除后通知所有监听者
     * */
    override fun onLocalSongDelete(info: SongInfo) {
        // Each listener gets its own post to the main thread, so one listener's callback runs
        // separately from the others.
        listeners.forEach { listener -> runOnMainThread { listener.onLocalSongDelete(info) } }
    }

    override fun onLocalMediaRefresh() {
        listeners.forEach { listener -> runOnMainThread { listener.onLocalMediaRefresh() } }
    }

    /**
     * 本地歌曲下载完成后通知所有监听者
     */
    override fun onLocalSongDownload(info: SongInfo) {
        listeners.forEach { listener -> runOnMainThread { listener.onLocalSongDownload(info) } }
    }

    /**
     * 新增监听者
     */
    fun addListener(listener: ILocalSongStateInterface) {
        // The first call to add a listener triggers hookup to all three sources before the
        // listener is stored.
        ensureRegistered()
        listeners.addIfAbsent(listener)
    }

    /**
     * 移除监听者
     */
    fun removeListener(listener: ILocalSongStateInterface) {
        // Removing the last listener leaves the source hookups in place; events are still received
        // but reach no one.
        listeners.remove(listener)
    }
}
