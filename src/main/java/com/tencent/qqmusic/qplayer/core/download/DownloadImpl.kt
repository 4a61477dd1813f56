/*
 * Implements the download API as a thin front over DownloadManager, DownloadPermissionHelper and
 * DownloadDataStoreManager. Each method first reads one bit of SwordSwitches.switches5. When that
 * array exists and the bit is set, the arguments go to SwordProxy, and a supported result ends the
 * call, returned with a cast where the method has a return type. Otherwise the call falls through
 * to the plain logic. Loads of stored songs and tasks run off the main thread and deliver their
 * lists on it. The class holds no state of its own beyond the log tag.
 */
package com.tencent.qqmusic.qplayer.core.download

import androidx.annotation.Keep
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.LogInitTools
import com.tencent.qqmusic.openapisdk.core.download.DownloadApi
import com.tencent.qqmusic.openapisdk.core.download.DownloadError
import com.tencent.qqmusic.openapisdk.core.download.DownloadListener
import com.tencent.qqmusic.openapisdk.core.download.DownloadTask
import com.tencent.qqmusic.openapisdk.model.PayAccessInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.player.datastore.DownloadDataStoreManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Keep
class DownloadImpl : DownloadApi {

    override fun downloadSong(info: SongInfo, quality: Int) {
        // Hotfix hook: when the switch bit is set, a patch may take over the call
        val switches5 = SwordSwitches.switches5
        // The test shifts the byte right and masks the lowest bit: a byte of 0b00000100 shifted by
        // 2 gives 1, so the proxy is tried. Because && short-circuits, SwordProxy is called only
        // when the bit is set.
        if (switches5 != null && (switches5[142].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(info, quality), this, 45939).isSupported) return
        DownloadManager.downloadSong(info, quality, false)
    }

    /**
     * This overload is not part of DownloadApi and ignores quality. It relies only on the song's
     * own canDownload() rather than the permission helper used by the two-argument version.
     */
    fun canSongDownload(info: SongInfo): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[141].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(info, this, 45933)
            // The result is cast with as Boolean, so the proxy must return a Boolean here or the
            // cast throws.
            if (result.isSupported) return result.result as Boolean
        }
        return info.canDownload()
    }

    override fun canSongDownload(info: SongInfo, quality: Int): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[141].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(info, quality), this, 45934)
            if (result.isSupported) return result.result as Boolean
        }
        // Every DownloadError other than OK collapses to false, so the reason a song cannot be
        // downloaded is not visible to callers of this method.
        return DownloadPermissionHelper.checkCanDownload(info, quality) == DownloadError.OK
    }

    override fun getDownloadAccessByQuality(info: SongInfo, quality: Int): PayAccessInfo {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[141].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(info, quality), this, 45935)
            if (result.isSupported) return result.result as PayAccessInfo
        }
        return DownloadPermissionHelper.getDownloadAccess(info, quality)
    }

    override fun setDownloadDirPath(path: String): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[141].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(path, this, 45936)
            if (result.isSupported) return result.result as Boolean
        }
        // The directory is checked for writability first, so an unwritable path never reaches
        // DownloadManager and whatever directory it held before is left as it was.
        val canWrite = LogInitTools.dirCanWrite(path)
        MLog.d(TAG, "setDownloadPath(), path: ${path}, canWrite: ${canWrite}")
        return if (canWrite) {
            DownloadManager.setDownloadDirPath(path)
            true
        } else {
            false
        }
    }

    /**
     * DownloadManager holds the listeners, and this class keeps no copy of them.
     */
    override fun registerDownloadListener(listener: DownloadListener) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[141].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(listener, this, 45931).isSupported) return
        DownloadManager.registerDownloadListener(listener)
    }

    override fun unregisterDownloadListener(listener: DownloadListener) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[141].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(listener, this, 45932).isSupported) return
        DownloadManager.unregisterDownloadListener(listener)
    }

    override fun addSongsToDownloadList(songs: List<SongInfo>, quality: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[142].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(songs, quality), this, 45940).isSupported) return
        DownloadManager.addSongsToDownloadList(songs, quality)
    }

    override fun isSongDownloaded(info: SongInfo): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[144].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(info, this, 45959)
            if (result.isSupported) return result.result as Boolean
        }
        return DownloadManager.isSongDownloaded(info)
    }

    override fun deleteDownloadSong(info: SongInfo, callback: ((Boolean) -> Unit)?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[142].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(info, callback), this, 45941).isSupported) return
        // A single delete is wrapped in a one-element list, so single and batch deletes share one
        // path and the batch method's own switch guard.
        deleteDownloadSongList(listOf(info), callback)
    }

    override fun deleteDownloadSongList(songs: List<SongInfo>, callback: ((Boolean) -> Unit)?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[143].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(songs, callback), this, 45945).isSupported) return
        // An empty list has nothing to delete, so the callback is told success at once.
        if (songs.isEmpty()) {
            callback?.invoke(true)
            return
        }
        DownloadManager.deleteDownloadSongList(songs, callback)
    }

    override fun getDownloadSongs(callback: (result: List<SongInfo>) -> Unit) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[143].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(callback, this, 45947).isSupported) return
        // launchBG moves the load off the caller's thread, and withContext(Dispatchers.Main) hands
        // the list back on the main thread. The callback therefore runs later, never before this
        // method returns, and may touch UI.
        AppScope.launchBG {
            val list = DownloadDataStoreManager.loadDownloadSongs()
            withContext(Dispatchers.Main) {
                callback(list)
            }
        }
    }

    override fun getDownloadTasks(callback: (result: List<DownloadTask>) -> Unit) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[143].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(callback, this, 45949).isSupported) return
        // This method uses launchIO instead of launchBG, but the callback is again invoked on the
        // main thread after the load.
        AppScope.launchIO {
            val list = DownloadDataStoreManager.loadDownloadTasks()
            withContext(Dispatchers.Main) {
                callback(list)
            }
        }
    }

    override fun pause(task: DownloadTask) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[143].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(task, this, 45951).isSupported) return
        // Only the song name is logged before forwarding, and any change to the task's state is
        // left to DownloadManager.
        MLog.d(TAG, "pause(), song: ${task.songInfo.songName}")
        DownloadManager.pause(task)
    }

    override fun resume(task: DownloadTask) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[144].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(task, this, 45955).isSupported) return
        // The current status is logged too, which records the state the task was resumed from.
        MLog.d(TAG, "resume(), song: ${task.songInfo.songName}, status: ${task.status}")
        DownloadManager.resume(task)
    }

    companion object {
        /**
         * This tag is used by the MLog calls in setDownloadDirPath, pause and resume.
         */
        private const val TAG = "DownloadImpl"
    }
}
