/*
 * Runs song downloads through a shared P2P downloader, fetched once at construction, and reports
 * results to an optional IP2PSongDownloader.P2PDownloadListener. startPlay takes a file id from
 * the first URL and builds task parameters with buildDownloadParams. For TP2P, those parameters
 * include an expected time from computeExpectedDownloadTimeMs. startPlay then starts a PLAY task
 * on the downloader. The inner tpDownloadListener turns task callbacks into listener calls, and
 * the volatile downloading flag gates error reports. Every method first checks a SwordSwitches
 * bit; if the bit is set and SwordProxy reports the call supported, the method returns early, with
 * the proxy's result where it has one.
 */
package com.tencent.qqmusicsdk.player.playermanager.downloader

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import com.tencent.qqmusicsdk.player.playermanager.AudioFirstPieceManager
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PController
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PHelper
import com.tencent.qqmusicsdk.player.playermanager.p2p.DownloadSpeedLimitType
import com.tencent.qqmusicsdk.player.playermanager.p2p.IQMP2PDownloadTaskListener
import com.tencent.qqmusicsdk.player.playermanager.p2p.IQMP2PDownloader
import com.tencent.qqmusicsdk.player.playermanager.p2p.P2PTrafficCollectManager
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PDownloaderType
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PTaskType
import com.tencent.qqmusicsdk.player.playermanager.p2p.TP2PCacheTag
import com.tencent.qqmusicsdk.protocol.SongInfomation

import java.util.HashMap

class P2PSongDownloader : IP2PSongDownloader {

    companion object {
        private const val TAG = "P2PSongDownloader"
    }

    /**
     * Receives every callback forwarded by tpDownloadListener; all calls use safe access, so
     * nothing is reported while this is null.
     */
    private var listener: IP2PSongDownloader.P2PDownloadListener? = null

    /**
     * When non-null, onFinish passes these to startPlay and reports the resulting path; when null,
     * onFinish reports nothing.
     */
    private var songFileIds: List<String>? = null

    /**
     * Written from task callbacks; onProgress reports an error only while this is true and clears
     * it first, and onFinish always clears it.
     */
    @Volatile
    private var downloading = false
    /**
     * Holds the id returned by the latest startTask call; each startPlay overwrites it, and it
     * stays null if there is no downloader.
     */
    private var playId: Int? = null

    /**
     * Passed to buildDownloadParams and the traffic bundle; when null, TP2P parameters get a fixed
     * 60000 P2P timeout instead of a duration and expected time.
     */
    private var songInfo: SongInfomation? = null

    /**
     * Defaults to TP2P and is replaced in init by the downloader's own type; only TP2P gets any
     * entries from buildDownloadParams.
     */
    private var downloaderType = QMP2PDownloaderType.TP2P
    private var downloadTaskId: Int = -1
    /**
     * Used as the speed value for each parameter build and traffic bundle in startPlay.
     */
    private var defaultSpeedKB = 320

    private val minSpeedLimit = AudioStreamP2PController.getMinSpeedLimit()
    private val maxSpeedLimit = AudioStreamP2PController.getMaxSpeedLimit()

    private var taskId = -1

    private var downloader: IQMP2PDownloader? = null

    /**
     * If the helper gives no downloader, downloaderType keeps its default, and startPlay still
     * builds parameters but starts no task and returns null.
     */
    init {
        downloader = AudioStreamP2PHelper.getOrCreateDownloader()
        downloaderType = downloader?.getDownloaderType() ?: downloaderType
    }

    /**
     * Adapts the downloader's task callbacks to IP2PSongDownloader.P2PDownloadListener calls.
     */
    private val tpDownloadListener: IQMP2PDownloadTaskListener = object : IQMP2PDownloadTaskListener {

        override fun onProgress(moduleID: Int, errorCode: Int) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[112].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(moduleID, errorCode), this, 68104).isSupported
            ) {
                return
            }
            MLog.e(TAG, "onDownloadError moduleID = $moduleID errorCode = $errorCode")
            // Checking and then clearing the flag means repeated calls only log until downloading
            // is set true again.
            if (downloading) {
                downloading = false
                listener?.onDownloadError(errorCode, null)
            }
        }

        override fun onFinish() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[112].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 68103).isSupported
            ) {
                return
            }
            MLog.i(TAG, "download finish")
            // The flag is cleared even when songFileIds is null and no finish is reported.
            downloading = false
            songFileIds?.let {
                // Starts a new PLAY task for the same URLs; the path passed on is startPlay's
                // return value, which is null for an empty list.
                val path = startPlay(it)
                listener?.onDownloadFinished(path)
            }
        }

        override fun onReport(reportJobType: Int, jobNo: Long, result: Long) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[112].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(reportJobType, jobNo, result), this, 68102).isSupported
            ) {
                return
            }

            // The three values are forwarded in order as progress, totalSize and currentOffset,
            // with no file path.
            listener?.onDownloadProgress(reportJobType, jobNo, result, null)
        }

        override fun getEndOffset(): Long {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[113].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 68106)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Long
                }
            }

            // Without a proxy result, the interface's default offset is returned; getStartOffset
            // below does the same.
            return super.getEndOffset()
        }

        override fun getStartOffset(): Long {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[113].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 68107)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Long
                }
            }

            return super.getStartOffset()
        }
    }

    /**
     * 预计下载时间
     */
    private fun getExpectedDownloadTime(song: SongInfomation, speedKB: Int): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[114].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(song, speedKB), this, 68119)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Always estimates with the AUTO_AVG limit type.
        return computeExpectedDownloadTimeMs(song, speedKB, DownloadSpeedLimitType.AUTO_AVG)
    }

    private fun computeExpectedDownloadTimeMs(
        song: SongInfomation,
        speedKB: Int,
        downloadSpeedLimitType: DownloadSpeedLimitType,
    ): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[114].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(song, speedKB, downloadSpeedLimitType),
                this,
                68120
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // The result of computeQQMusicMaxSpeed is the divisor for both size-based estimates below.
        val tp2PExpectDownloadedTimeMs = AudioStreamP2PController.computeQQMusicMaxSpeed(
            speedKB,
            downloadSpeedLimitType
        )
        MLog.i(
            TAG,
            "getTP2PExpectDownloadedTimeMs speedKB = $tp2PExpectDownloadedTimeMs"
        )
        var downloadTime: Int
        val fileSize = QQMusicConfigNew.getFileSize(song, speedKB)
        val fileDuration = song.duration
        // Three cases: with a known size, size is divided by the speed value; otherwise, with a
        // known duration, bytes are estimated from the bit rate; otherwise a fixed 120000 is
        // returned.
        if (fileSize > 0) {
            downloadTime = (fileSize / tp2PExpectDownloadedTimeMs).toInt()
            if (fileDuration > 0) {
                // 文件大小与时长之比越小，预计时间放大倍数越大
                val l = fileSize / fileDuration
                downloadTime *= if (l < 20) {
                    3
                } else if (l < 30) {
                    2
                } else {
                    1
                }
            }
        } else if (fileDuration > 0) {
            // Duration times bit rate, divided by 8, turns bits into bytes before dividing by the
            // speed value.
            downloadTime = (fileDuration *
                    AudioFirstPieceManager.getActualFileBitRate(speedKB, song) / 8 / tp2PExpectDownloadedTimeMs).toInt()
        } else {
            downloadTime = 120000
        }
        return downloadTime
    }


    /**
     * Returns an empty map for any downloader type other than TP2P.
     */
    private fun buildDownloadParams(
        fileId: String,
        songInfo: SongInfomation?,
        speedKB: Int,
        downloaderType: QMP2PDownloaderType,
    ): java.util.HashMap<String, Any?> {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[114].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(fileId, songInfo, speedKB, downloaderType),
                this,
                68118
            )
            if (proxyResult.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return proxyResult.result as java.util.HashMap<String, Any?>
            }
        }
        return java.util.HashMap<String, Any?>().apply {
            when (downloaderType) {
                QMP2PDownloaderType.TP2P -> {
                    // With song info, the P2P timeout is 0 and an expected download time is
                    // supplied; without it, the timeout is 60000 and no expected time is set.
                    if (songInfo != null) {
                        put("fileDuration", songInfo.duration)
                        put(
                            "ExpectDownloadedTime",
                            getExpectedDownloadTime(songInfo, speedKB)
                        )
                        put("DownloadP2PTimeOut", 0)
                    } else {
                        put(
                            "DownloadP2PTimeOut",
                            60000
                        )
                    }

                    put("cacheTag", TP2PCacheTag.TAG_AUDIO.getCacheTag())
                    put("customReportTag", TP2PCacheTag.TAG_AUDIO.getReportTag())

                    // TaskTimeOut is added only when the controller returns a positive value, so
                    // zero or a negative value leaves the key out.
                    val taskTimeOut = AudioStreamP2PController.getTaskTimeOut()
                    if (taskTimeOut > 0) {
                        put("TaskTimeOut", taskTimeOut)
                    }
                }

                else -> {

                }
            }
        }
    }


    /**
     * 播放指定地址
     * @param filePath 网络url，默认仅支持单一的url，不支持多url地址
     */
    fun startPlayFromPath(filePath: String?): String? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[113].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(filePath, this, 68111)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        // A null path becomes a null list, which makes startPlay return null.
        val list = if (filePath == null) null else listOf(filePath)
        return startPlay(list)
    }

    /**
     * 播放指定地址
     * @param urlList 网络地址列表
     */
    fun startPlay(urlList: List<String>?): String? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[113].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(urlList, this, 68112)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        // Uses the file name of the first URL as the task id; a null or empty list, or a null file
        // name, returns null before any task starts.
        val fileId = urlList?.firstOrNull()?.let(Util4File::getFileNameFromUrl) ?: return null
        MLog.i(TAG, "startPlay fileId $fileId")

        // All URLs, not just the first, are copied and passed to the task as its playing URLs.
        val list = mutableListOf<String>().also {
            it.addAll(urlList)
        }
        val params = buildDownloadParams(fileId, songInfo, defaultSpeedKB, downloaderType)
        var url: String? = null
        // No task starts when downloader is null, so url stays null and playId keeps its old
        // value.
        downloader?.apply {
            playId = startTask(
                url = fileId,
                playingUrls = ArrayList(list),
                taskType = QMP2PTaskType.PLAY,
                taskExtraInfo = params as MutableMap<String, Any>,
                promptlyTaskListener = null,
                chunkBuffer = P2PTrafficCollectManager.buildDownloadBundle(
                    urlList, songInfo, defaultSpeedKB, true
                )
            ).also {
                // The string returned is the downloader's getErrorMessage for the new task id;
                // startPlay, startPlayFromPath and onFinish all pass it on.
                url = getErrorMessage(it)
            }
        }
        MLog.i(TAG, "playId $playId")
        MLog.i(TAG, "localProxyUrl $url")
        return url
    }
}
