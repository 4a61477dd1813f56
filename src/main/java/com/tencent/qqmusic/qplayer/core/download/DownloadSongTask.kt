/*
 * Runs a single song download from its start to its finished, failed, paused or cancelled state,
 * and keeps the task's status and events in step with DownloadDataStoreManager and
 * DownloadManager. startDownload goes through prepareDownload to DownloadDataStoreManager.addTask,
 * whose callback starts the transfer into a ".tmp" file; the downloader then reports back through
 * downloadListener. Progress callbacks update the shared byte counters and speed snapshot, and a
 * success callback hands the file to SongStrategy for processing. Every status change goes through
 * updateStatus, so listeners hear of it only after the store has been updated. Each method first
 * checks one bit of SwordSwitches.switches5, and if that bit is set and SwordProxy reports the
 * call as supported, it returns or skips with the proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.module.common.http.HttpUtil
import com.tencent.qqmusic.openapisdk.core.download.DownloadError
import com.tencent.qqmusic.openapisdk.core.download.DownloadEvent
import com.tencent.qqmusic.openapisdk.core.download.DownloadSpeedInfo
import com.tencent.qqmusic.openapisdk.core.download.DownloadTask
import com.tencent.qqmusic.openapisdk.core.download.ErrInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.download.DownloadStatus
import com.tencent.qqmusic.qplayer.core.player.datastore.DownloadDataStoreManager
import com.tencent.qqmusic.qplayer.core.player.datastore.EKeyDatabaseManager
import com.tencent.qqmusic.qplayer.report.report.DownloadReport
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import android.util.Base64
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusicsdk.player.playermanager.AudioStreamEKeyManager
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Serves as the DownloadTask seen by callers, as the downloader-side task, and as the processor
 * that receives the final file location. All its mutable state lives in this instance, and its
 * listener callbacks arrive from the downloader rather than from the caller.
 */
class DownloadSongTask(
    song: SongInfo,
    downloadUrl: String,
    filePath: String?,
    downloadQuality: Int,
    fileDir: String,
    fileName: String? = null,
    weiYunFileId: String = ""
) : DownloadTask,
    DownloadTaskInterface,
    IDownloadedFiledProcessor {

    private var songInfo = song
    private var downloadUrl = downloadUrl
    /**
     * Kept apart from the computed download path; getEKey returns this field as it was set in the
     * constructor or by setFilePath.
     */
    private var filePath = filePath
    private var downloadQuality = downloadQuality
    private val fileDir = fileDir
    /**
     * A null or empty value makes getFileName fall back to the last URL segment;
     * handleUpgradeQuality clears it for exactly that reason.
     */
    private var fileName = fileName
    private var weiYunFileId = weiYunFileId

    private var startTime: Long? = null
    /**
     * Starts at 4, which prepareDownload also sets. Later values are 5 once progress arrives, 6
     * after pause, 3 after cancel, 2 after an error and 1 after success.
     */
    private var downloadStatus = 4
    /**
     * Stays -1 until the downloader returns an id, so a cancel before that passes -1.
     */
    private var taskId: Int = -1
    /**
     * These callbacks come from the downloader and lead into onDownloadError, onDownloadFinish or
     * the speed update, so they are the only way a transfer changes this task.
     */
    private val downloadListener = object : Downloader.DownloadListener() {
        override fun onDownloadCanceled(url: String?) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[234].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(url, this, 46680).isSupported) return
            MLog.d(TAG, "onDownloadCanceled")
        }

        override fun onDownloadFailed(url: String?, downloadResult: DownloadResult?) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[234].toInt() shr 1 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, downloadResult), this, 46674).isSupported) return
            MLog.d(TAG, "onDownloadFailed")
            val err = DownloadError.DOWNLOAD_TASK_FAIL
            // The downloader's status code is attached to the error; it is null when the result or
            // its status is missing.
            err.extraCode = downloadResult?.status?.code
            onDownloadError(err)
        }

        override fun onDownloadProgress(url: String?, downloadedBytes: Long, totalBytes: Long, progress: Long) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[234].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, downloadedBytes, totalBytes, progress), this, 46678).isSupported) return
            // Only the first progress callback after prepareDownload sees status 4, so
            // DOWNLOAD_START is sent once for each queued run.
            if (downloadStatus == 4) {
                notifyEvent(DownloadEvent.DOWNLOAD_START)
            }
            // Once a task has been paused (status 6), late progress callbacks must not move it
            // back to 5.
            if (downloadStatus != 6) {
                downloadStatus = 5
            }
            this@DownloadSongTask.downloadedBytes = downloadedBytes
            updateSpeed(totalBytes)
        }

        override fun onDownloadSucceed(url: String?, downloadResult: DownloadResult?) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[234].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, downloadResult), this, 46675).isSupported) return
            MLog.d(TAG, "onDownloadSucceed")
            onDownloadFinish()
        }
    }

    /**
     * Written from the downloader callback thread and read by updateSpeed and the speed snapshot,
     * hence volatile.
     */
    @Volatile
    private var downloadedBytes = 0L
    private var lastDownloadedBytes = 0L
    private var speed = 0L

    private var errorCode: Int? = 0
    private var errorMessage: String? = null

    /**
     * A single instance is updated in place and returned by getSpeedInfo, so callers see the
     * latest values without a new object.
     */
    private val speedInfo = DownloadSpeedInfo(0, 0, 0)

    private var lastUpdateTime = 0L

    /**
     * Picks the local file name in one of three ways: the Base64-decoded stored path for outer
     * WeiYun songs, the song name when that path is missing, or otherwise the explicit fileName or
     * the URL.
     */
    private fun getFileName(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[268].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46947)
            if (result.isSupported) return result.result as String
        }
        if (songInfo.isWeiYunOuterSong()) {
            // 微云外链
            songInfo.extraInfo?.filePath?.let {
                // Base64 flag 0 is the default alphabet. Only the last path element of the decoded
                // path is kept as the name.
                return String(Base64.decode(it, 0)).let { path ->
                    QFile(path).name
                }
            }
            return songInfo.songName
        }
        // The query is cut off first, then the last path segment is taken: "a/b/song.flac?x=1"
        // gives "song.flac". An empty fileName string also falls back to the URL.
        return (fileName ?: downloadUrl.substringBefore("?").substringAfterLast("/") ).let {
            if (it.isNullOrEmpty()) {
                downloadUrl.substringBefore("?").substringAfterLast("/")
            } else it
        }
    }

    private fun getDownloadPath(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[265].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46926)
            if (result.isSupported) return result.result as String
        }
        // fileDir is joined without a separator, so it must already end with one for the path to
        // be valid.
        return "$fileDir${getFileName()}".also {
            MLog.d(TAG, "getDownloadPath: $it")
        }
    }

    /**
     * Recomputes the speed at most once every 500 ms and fires DOWNLOAD_SIZE_CHANGE only when the
     * value is accepted.
     */
    private fun updateSpeed(totalBytes: Long) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[269].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(totalBytes, this, 46954).isSupported) return
        val now = System.currentTimeMillis()
        // lastUpdateTime starts at 0, so the first call sees a very large interval; the rate comes
        // out near 0, that value is accepted, and an event fires.
        val interval = now - lastUpdateTime
        var shouldUpdate = false
        if (interval > 500L) {
            lastUpdateTime = now
            // Bytes per millisecond over the interval: 1,200,000 new bytes over 600 ms gives 2000.
            val newSpeed = (downloadedBytes - lastDownloadedBytes) / interval
            // && binds tighter than ||. A new value is taken when the old speed is 0, or when it
            // differs from the old one by more than 15. A negative value, from the byte count
            // going down, is never taken.
            if ((speed == 0L && newSpeed >= 0) || (speed != 0L && abs(newSpeed - speed) > 15) && newSpeed >= 0) {
                speed = newSpeed
                shouldUpdate = true
            }
            // The baseline moves forward even when the speed is rejected, so the next interval
            // measures only new bytes.
            lastDownloadedBytes = downloadedBytes
        }
        if (!shouldUpdate) return
        with(speedInfo) {
            setDownloadedSize(downloadedBytes)
            setTotalSize(totalBytes)
            // The per-millisecond value is multiplied by 1024, so 2000 is stored as 2,048,000.
            setSpeed(speed shl 10)
        }
        notifyEvent(DownloadEvent.DOWNLOAD_SIZE_CHANGE)
    }

    /**
     * Builds the request for the temp file. An existing partial file turns into a Range parameter
     * built from its size, so an interrupted download continues instead of starting again.
     */
    private fun buildRequestMsg(downloadPath: String, downloadQuality: Int): RequestMsg {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[258].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(downloadPath, downloadQuality), this, 46872)
            if (result.isSupported) return result.result as RequestMsg
        }
        val requestMsg = RequestMsg(downloadUrl)
        val downloadStart = Util4File.getFileSize(downloadPath)
        if (downloadStart > 0) {
            MLog.d(TAG, "startDownload(), downloadPath: $downloadPath, Range start: $downloadStart")
            requestMsg.addParam("Range", HttpUtil.rangeHeader(downloadStart, -1))
        }
        // WeiYun Songs
        if (!songInfo.weiYunCookie().isNullOrEmpty()) {
            requestMsg.addParam("Cookie", songInfo.weiYunCookie())
        }
        requestMsg.cancelled = true
        requestMsg.needResponse = true
        requestMsg.playStatus = RequestMsg.PlayStatus().apply {
            this.duration = 1
            this.playing = false
            // Wi-Fi puts 10 into bufferProgress; any other network puts 11.
            this.bufferProgress = if (ApnManager.isWifiNetwork()) 10 else 11
            // Quality 0 or 4 maps to 2, quality 6 maps to 6, and anything else maps to 0.
            this.currentPosition = when (downloadQuality) {
                0, 4 -> 2
                6 -> 6
                else -> 0
            }
        }
        return requestMsg
    }

    /**
     * Used when the store already holds a task for the same song. It deletes the old task's file
     * before this task is queued again.
     */
    private fun handleUpgradeQuality(
        oldTask: DownloadTask,
        prepareDownload: () -> Unit
    ) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[263].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(oldTask, prepareDownload), this, 46911).isSupported) return
        MLog.d(
            TAG, "handleUpgradeQuality(), oldQuality: ${oldTask.getProgress()}, oldFilePath: " +
                oldTask.getFilePath()
        )
        Util4File.deleteGeneralFile(oldTask.getFilePath())
        // With fileName cleared, getFileName derives the name from the new URL, so the new file
        // does not reuse the old name.
        fileName = null
        // For a fresh task the status is already 4, so updateStatus runs prepareDownload at once
        // without writing to the store.
        updateStatus(4) {
            prepareDownload.invoke()
        }
    }

    /**
     * The onRefreshed callback is what starts the real transfer in startDownload, so the download
     * begins only when addTask invokes it.
     */
    private fun prepareDownload(onRefreshed: (() -> Unit)? = null, printErr: Boolean = false) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[262].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(onRefreshed, printErr), this, 46902).isSupported) return
        // startTime is reset on every queueing, and status returns to 4 so that the next progress
        // callback fires DOWNLOAD_START again.
        startTime = System.currentTimeMillis()
        downloadStatus = 4
        DownloadDataStoreManager.addTask(this, onRefreshed)
    }

    private fun reportDownload(isSuccess: Boolean, errorNum: Int? = null) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[251].toInt() shr 3 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(isSuccess, errorNum), this, 46812).isSupported) return
        // A missing error number is reported as an empty string, and quality is sent as its
        // decimal text.
        DownloadReport(
            songInfo.songId.toString(),
            songInfo.songName,
            isSuccess,
            errorNum?.toString() ?: "",
            downloadQuality.toString()
        ).withSongInfo(songInfo).report()
    }

    /**
     * Writes to the store only on an actual change and lets updateTask run finishAction. When the
     * status is unchanged, finishAction runs at once, so the event follows in either case.
     */
    private fun updateStatus(status: Int, finishAction: (() -> Unit)?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[262].toInt() shr 7 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(status, finishAction), this, 46904).isSupported) return
        if (downloadStatus != status) {
            downloadStatus = status
            MLog.d(TAG, "updateDB: $status")
            DownloadDataStoreManager.updateTask(this, finishAction)
        } else {
            finishAction?.invoke()
        }
    }

    fun getStartTime(): Long? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[248].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46787)
            if (result.isSupported) return result.result as Long?
        }
        return startTime
    }

    fun getTempPath(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[268].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46945)
            if (result.isSupported) return result.result as String
        }
        // The transfer writes to this temp name beside the final path, and buildRequestMsg
        // measures it to decide whether to resume.
        return getDownloadPath() + ".tmp"
    }

    override fun pause() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[255].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 46846).isSupported) return
        // 开始暂停当前任务
        if (DownloadStatus.canPause(downloadStatus)) {
            MLog.d(TAG, "pauseTask(), downloadStatus: $downloadStatus")
            // cancel first moves the status to 3 and stops the transfer. The later change to 6
            // then differs from 3, so the store is written and DOWNLOAD_PAUSED is sent.
            cancel()
            updateStatus(6) {
                notifyEvent(DownloadEvent.DOWNLOAD_PAUSED)
            }
        }
    }

    fun getDownloadUrl(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[247].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46781)
            if (result.isSupported) return result.result as String
        }
        return downloadUrl
    }

    fun getErrorCode(): Int? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[248].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46785)
            if (result.isSupported) return result.result as Int?
        }
        return errorCode
    }

    fun getSong(): SongInfo {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[247].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46779)
            if (result.isSupported) return result.result as SongInfo
        }
        return songInfo
    }

    override fun setEncryptInfo(eKeyInfo: AudioStreamEKeyManager.EKeyEncryptFileInfo) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[272].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(eKeyInfo, this, 46980).isSupported) return
        // The key info goes straight to EKeyDatabaseManager and nothing is kept on the task.
        EKeyDatabaseManager.insert(eKeyInfo)
    }

    override fun getSongInfo(): SongInfo {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[271].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46971)
            if (result.isSupported) return result.result as SongInfo
        }
        return songInfo
    }

    override fun getDirectory(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[270].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46965)
            if (result.isSupported) return result.result as String
        }
        return fileDir
    }

    fun getWeiYunFileId(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[247].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46783)
            if (result.isSupported) return result.result as String
        }
        return weiYunFileId
    }

    override fun onFileReady(dir: String?, name: String?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[271].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(dir, name), this, 46974).isSupported) return
        // dir and name are joined as they are, so dir must carry its trailing separator.
        songInfo.filePath = dir + name
        songInfo.downloadQuality = downloadQuality
    }

    fun onDownloadError(err: DownloadError) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[252].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(err, this, 46819).isSupported) return
        // The song's file path is cleared so that a failed task does not point at a partial or
        // missing file.
        songInfo.filePath = null
        errorCode = err.code
        errorMessage = err.msg
        // Status 2 is stored before the error is sent, so getErrInfo already returns the code and
        // message when listeners react.
        updateStatus(2) {
            DownloadManager.dispatchError(this, err)
        }
        // The failure is reported after the status change, using the errorCode just taken from
        // err.
        reportDownload(false, errorCode)
    }

    fun onDownloadFinish() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[249].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 46796).isSupported) return
        // A cancelled task (status 3) ignores any success that arrives late, so the file is not
        // processed.
        if (downloadStatus == 3) {
            MLog.d(TAG, "onDownloadFinish but task has been canceled!")
            return
        }
        // processDownloadFile returns 0 on success; any other code becomes PROCESS_FILE_ERROR with
        // that code attached, and then follows the normal error path.
        SongStrategy.processDownloadFile(this, songInfo).let { errorCode ->
            if (errorCode == 0) {
                updateStatus(1) {
                    notifyEvent(DownloadEvent.DOWNLOAD_SUCCESS)
                }
                reportDownload(true)
            } else {
                // 文件处理失败
                MLog.d(TAG, "onDownloadFinish, processDownloadFile fail! $errorCode")
                val err = DownloadError.PROCESS_FILE_ERROR
                err.extraCode = errorCode
                onDownloadError(err)
            }
        }
    }

    fun setStartTime(startTime: Long?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[248].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(startTime, this, 46788).isSupported) return
        this.startTime = startTime
    }

    fun setDownloadUrl(url: String) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[247].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(url, this, 46782).isSupported) return
        downloadUrl = url
    }

    fun setFilePath(path: String?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[269].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(path, this, 46955).isSupported) return
        filePath = path
    }

    override fun getFilePath(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[270].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46964)
            if (result.isSupported) return result.result as String
        }
        return getDownloadPath()
    }

    fun setErrorCode(code: Int?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[248].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(code, this, 46786).isSupported) return
        errorCode = code
    }

    fun setSongInfo(song: SongInfo) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[247].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(song, this, 46780).isSupported) return
        songInfo = song
    }

    fun setWeiYunFileId(fileId: String) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[247].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(fileId, this, 46784).isSupported) return
        weiYunFileId = fileId
    }

    override fun getProgress(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[271].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46970)
            if (result.isSupported) return result.result as Int
        }
        return downloadQuality
    }

    fun setDownloadQuality(quality: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[269].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(quality, this, 46956).isSupported) return
        downloadQuality = quality
    }

    fun notifyEvent(event: DownloadEvent) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[249].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(event, this, 46794).isSupported) return
        DownloadManager.dispatchEvent(event, this)
    }

    fun saveWhenPlay(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[269].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46960)
            if (result.isSupported) return result.result as String
        }
        // The played file (the song's file path, in the play cache) is moved to the download
        // path, and the task is queued; its completion marks it as successful right away without
        // a separate network transfer. The final path, not the temp path, is returned.
        VipDownloadHelper.copyFile(songInfo.filePath, getDownloadPath())
        // The final directory and name are recorded on songInfo, along with this task's quality,
        // before the task is queued.
        onFileReady(fileDir, getFileName())
        prepareDownload({
            updateStatus(1) {
                notifyEvent(DownloadEvent.DOWNLOAD_SUCCESS)
            }
        })
        // getDownloadPath is computed again here, so a name change between these calls would be
        // reflected in the returned path.
        return getDownloadPath()
    }

    override fun getEKey(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[272].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46979)
            if (result.isSupported) return result.result as String?
        }
        // Returns the stored filePath field, not the download path that getFilePath computes.
        return filePath
    }

    /**
     * Always returns the same speedInfo instance that updateSpeed changes.
     */
    override fun getSpeedInfo(): DownloadSpeedInfo? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[270].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46962)
            if (result.isSupported) return result.result as DownloadSpeedInfo?
        }
        return speedInfo
    }

    override fun getWantedFileName(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[270].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46966)
            if (result.isSupported) return result.result as String
        }
        return getFileName()
    }

    override fun cancel() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[254].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 46833).isSupported) return
        try {
            // Status 3 is recorded before the cancel runs, so a success callback arriving
            // afterwards is ignored by onDownloadFinish. A taskId of -1 means no transfer was ever
            // started. Any exception is logged and swallowed.
            updateStatus(3) {
                QZDownloaderManager.getDownloader().cancel(taskId)
            }
        } catch (error: Exception) {
            MethodCallLogger.logException(error, "com/tencent/qqmusic/qplayer/core/download/DownloadSongTask", "cancelTask")
            MLog.e(TAG, "cancelTask() err: $error")
        }
    }

    override fun needEncrypt(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[270].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46968)
            if (result.isSupported) return result.result as Boolean
        }
        return true
    }

    /**
     * An error object exists only while the status is 2; a null code is reported as 0.
     */
    override fun getErrInfo(): ErrInfo? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[270].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46963)
            if (result.isSupported) return result.result as ErrInfo?
        }
        if (downloadStatus == 2) {
            return ErrInfo(errorCode ?: 0, errorMessage)
        }
        return null
    }

    override fun hasEncryptKey(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[270].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46967)
            if (result.isSupported) return result.result as Boolean
        }
        return false
    }

    /**
     * The name passed in is ignored here, so file names always come from getFileName.
     */
    override fun setTargetFileName(name: String?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[271].toInt() shr 3 and 1) > 0) {
            SwordProxy.proxyOneArg(name, this, 46972)
        }
        // do nothing
    }

    override fun needsDecrypt(path: String?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[271].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(path, this, 46969)
            if (result.isSupported) return result.result as Boolean
        }
        return false
    }

    override fun getStatus(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[270].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 46961)
            if (result.isSupported) return result.result as Int
        }
        return downloadStatus
    }

    /**
     * Sets the status directly, with no store update and no event, unlike updateStatus.
     */
    fun setDownloadStatus(status: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[269].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(status, this, 46958).isSupported) return
        downloadStatus = status
    }

    /**
     * Runs on Dispatchers.IO. Save-while-play skips the upgrade check; otherwise any existing task
     * for the song has its file removed before this task is queued.
     */
    override suspend fun startDownload(isSaveWhenPlay: Boolean) {
        withContext(Dispatchers.IO) {
            // Defined here but run only as prepareDownload's callback. It starts the transfer into
            // the temp path and records the returned taskId.
            val beginDownloadImmediately: () -> Unit = {
                val downloadPath = getTempPath()
                MLog.d(
                    TAG, "startDownload(), filePath: $downloadPath, url: " +
                        getDownloadUrl()
                )
                try {
                    val taskId = QZDownloaderManager.getDownloader().startDownload(
                        buildRequestMsg(downloadPath, downloadQuality),
                        0,
                        downloadPath,
                        downloadListener
                    )
                    // taskId is set before DOWNLOAD_TASK_ADDED is sent, so a cancel made in
                    // response can reach the right transfer.
                    this@DownloadSongTask.taskId = taskId
                    notifyEvent(DownloadEvent.DOWNLOAD_TASK_ADDED)
                } catch (error: Exception) {
                    MethodCallLogger.logException(
                        error,
                        "com/tencent/qqmusic/qplayer/core/download/DownloadSongTask\$startDownload\$2\$downloadBlock\$1",
                        "invoke"
                    )
                    MLog.e(TAG, "startDownload() err: $error")
                    // 创建任务失败
                    cancel()
                    onDownloadError(DownloadError.DOWNLOAD_SERVICE_ERROR)
                }
            }

            if (isSaveWhenPlay) {
                // 边听边存/抢占式下载
                prepareDownload(beginDownloadImmediately, true)
            } else {
                // before Queued, check if it's an upgrade
                val oldTask = DownloadDataStoreManager.findTaskBySong(getSong())
                if (oldTask != null) {
                    handleUpgradeQuality(oldTask) {
                        prepareDownload(beginDownloadImmediately)
                    }
                } else {
                    prepareDownload(beginDownloadImmediately)
                }
            }
        }
    }

    companion object {
        private const val TAG = "DownloadSongTask"
    }
}
