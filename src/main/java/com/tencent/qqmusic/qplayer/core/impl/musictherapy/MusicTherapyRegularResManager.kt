/*
 * Fetches a music therapy track from the open API and stages its audio in the app cache, under a
 * directory per therapy item with "white_noise" and "song" subfolders. prepareRes handles white
 * noise first and songs second, and returns two empty lists if either step yields nothing. A file
 * that already exists is reused. Otherwise it is fetched through a callback-based downloader
 * wrapped as a suspend call, which checks white-noise downloads against their MD5. A song that
 * fails to download is still emitted, as JSON play info with an empty path.
 */
package com.tencent.qqmusic.qplayer.core.impl.musictherapy

import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.file.MD5Util
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyTrackData
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapySongInfo
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyWhiteNoise
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.download.QZDownloaderManager
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusicsdk.musictherapy.RegularPlayInfo
import com.tencent.qqmusicsdk.sdklog.SDKLog
import com.tencent.qqmusiccommon.storage.Util4File
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object MusicTherapyRegularResManager {
    private const val TAG = "MusicTherapyRegularResManager"
    @get:JvmName("musicTherapyPathLazy")
    private val musicTherapyPath by lazy {
            UtilContext.getApp().cacheDir.absolutePath + File.separator + "music_therapy" + File.separator}

    /**
     * Resumes with whatever response the callback delivers, error or not; if the callback never
     * fires, the caller stays suspended.
     */
    suspend fun fetchMusicTherapyTrack(therapyId: Int): OpenApiResponse<MusicTherapyTrackData> =
        suspendCoroutine {
            Global.getOpenApi().fetchMusicTherapyTrack(therapyId) { response ->
                it.resume(response)
            }
        }

    /**
     * Returns white-noise file paths first and song play-info JSON second. For item id 42, songs
     * land under <cache>/music_therapy/42/song/.
     */
    suspend fun prepareRes(
        therapyItem: TherapyItem,
        therapySongInfoList: ArrayList<TherapySongInfo>,
    ): Pair<ArrayList<String>, ArrayList<String>> {
        val musicTherapyPath = getMusicTherapyPath()
        val musicTherapyItemPath = musicTherapyPath + therapyItem.id + File.separator
        val musicTherapySongPath = musicTherapyItemPath + "song" + File.separator
        val musicTherapyWhiteNoisePath = musicTherapyItemPath + "white_noise" + File.separator

        val prepareWhiteNoiseResResult = prepareWhiteNoiseRes(musicTherapyWhiteNoisePath, therapyItem.whiteVoiceList)
        QLog.info(TAG, "prepareRes prepareWhiteNoiseResResult = ${prepareWhiteNoiseResResult.size}")
        // An item with an empty whiteVoiceList also lands here, so its songs are never prepared.
        if (prepareWhiteNoiseResResult.isEmpty()) {
            QLog.error(TAG, "prepareRes prepareWhiteNoiseResResult isEmpty")
            return Pair(ArrayList(), ArrayList())
        }

        val prepareSongResResult = prepareSongRes(therapySongInfoList, musicTherapySongPath)
        QLog.info(TAG, "prepareRes prepareSongRes = ${prepareSongResResult.size}")
        if (prepareSongResResult.isEmpty()) {
            QLog.error(TAG, "prepareRes prepareSongResResult isEmpty")
            return Pair(ArrayList(), ArrayList())
        }
        return Pair(prepareWhiteNoiseResResult, prepareSongResResult)
    }


    /**
     * Stops at the first failed download and returns an empty list, discarding the paths gathered
     * so far; files already downloaded stay on disk for reuse.
     */
    private suspend fun prepareWhiteNoiseRes(rootPath: String, whiteVoiceList: List<TherapyWhiteNoise>): ArrayList<String> {
        val whiteNoiseResResult = ArrayList<String>()
        for (therapyWhiteNoise in whiteVoiceList) {
            val fileUrl = therapyWhiteNoise.noiseFile.fileUrl
            val downloadFilePath = rootPath + getFileName(therapyWhiteNoise.noiseFile.fileUrl)
            // No MD5 is passed here, so any existing file counts as valid; the deletion in
            // downloadFile is what keeps a mismatched file from being reused.
            if (isFileValid(downloadFilePath)) {
                whiteNoiseResResult.add(downloadFilePath)
            } else {
                val downloadResult = downloadFile(fileUrl, downloadFilePath ,therapyWhiteNoise.noiseFile.md5)
                if (downloadResult == MusicTherapyStatus.getSuccess()) {
                    whiteNoiseResResult.add(downloadFilePath)
                } else {
                    QLog.error(TAG, "prepareWhiteNoiseRes error url = $fileUrl")
                    return ArrayList()
                }
            }
        }
        return whiteNoiseResResult
    }

    private suspend fun prepareSongRes(
        therapySongInfoList: ArrayList<TherapySongInfo>,
        rootPath: String
    ): ArrayList<String> {
        val regularPlayInfoJsonList = ArrayList<String>()

        // An empty input list is reported as a failure, which makes prepareRes return two empty
        // lists.
        if (therapySongInfoList.isEmpty()) {
            SDKLog.error(TAG, "prepareSongRes therapySongInfoList isEmpty")
            return regularPlayInfoJsonList
        }

        // 1. Download Song
        for (therapySongInfo in therapySongInfoList) {
            // Holds a local file path despite its name. On a failed download it becomes "", so the
            // output still has one entry per input song, in input order.
            var songUrl = rootPath + getFileName(therapySongInfo.playUrl)
            if (!isFileValid(songUrl)) {
                val downloadResult = downloadFile(therapySongInfo.playUrl, songUrl)
                if (downloadResult != MusicTherapyStatus.getSuccess()) {
                    songUrl = ""
                    QLog.info(TAG, "prepareSongRes error url = ${therapySongInfo.playUrl}")
                }
            }
            // A missing gain or peak is serialized as 0.0.
            val regularPlayInfo = RegularPlayInfo(songUrl, therapySongInfo.volumeGain ?: 0.0, therapySongInfo.volumePeak ?: 0.0)
            val regularPlayInfoJson = GsonHelper.safeToJson(regularPlayInfo)
            regularPlayInfoJsonList.add(regularPlayInfoJson)
        }
        return regularPlayInfoJsonList
}

    /**
     *  will return false if file is not valid
     */
    private fun isFileValid(path: String ,md5: String = ""): Boolean {
        val file = File(path)
        if (file.exists()) {
            if (md5.isEmpty()) {
                return true
            }
            val fileMd5 = MD5Util.getFileMd5Mapped(file)
            if (md5 == fileMd5) {
                return true
            }
        }
        return false
    }

    /**
     * fileName is the full destination path. Exactly one of the two callbacks resumes the
     * coroutine, and progress events are ignored.
     */
    private suspend fun downloadFile(url: String, fileName: String ,md5: String = "") =
        suspendCoroutine<MusicTherapyStatus> {
            QZDownloaderManager.getDownloader().download(url,
                fileName,
                object : Downloader.DownloadListener() {
                    override fun onDownloadProgress(url: String?, progress: Long, total: Long, period: Long) {
                    }

                    override fun onDownloadSucceed(url: String?, p1: DownloadResult?) {
                        val fileNameByMd5 = fileName
                        // With the default empty md5 (the song case), this only confirms that the
                        // file exists.
                        val isFileExists = isFileValid(fileNameByMd5,md5)
                        QLog.info(
                            TAG,
                            "download onDownloadSucceed p1 = $p1, isFileExists = $isFileExists， downloadFilePath = $fileName"
                        )
                        if (isFileExists) {
                            it.resume(MusicTherapyStatus.getSuccess().setMsg("success"))
                        } else {
                            // Removes the file that failed the check; otherwise the next prepare
                            // call would accept it by existence alone.
                            Util4File.deleteGeneralFile(fileName)
                            it.resume(MusicTherapyStatus.getResourceCheckFailed())
                        }
                    }

                    override fun onDownloadFailed(url: String?, p1: DownloadResult?) {
                        QLog.info(TAG, "download onDownloadFailed p1 = $p1")
                        // Partial output is deleted so that a retry starts from nothing. The
                        // message carries the downloader's status code, or "null" if none is
                        // given.
                        Util4File.deleteGeneralFile(fileName)
                        return it.resume(MusicTherapyStatus.getFailure().setMsg("下载失败：${p1?.status?.code}"))
                    }
                })
        }

    private fun getFileName(url: String): String {
        val paramIndex = url.indexOf('?')
        val fileName: String = try {
            if (paramIndex < 0) {
                url.substring(url.indexOf('/') + 2).also {
                    QLog.info(TAG, "getFileName = $it")
                }
            } else {
                url.substring(url.indexOf('/') + 2, paramIndex).also {
                    QLog.info(TAG, "getFileName with end = $it")
                }
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/qplayer/core/impl/musictherapy/MusicTherapyRegularResManager",
                "getFileName"
            )
            url.hashCode().toString()
        }
        return fileName
    }

/**
 * Reads the lazy property through its renamed JVM getter.
 */
private fun getMusicTherapyPath(): String {
   return musicTherapyPath
}
}
