/*
 * Connects a downloader's callbacks to a suspended coroutine that downloads and unpacks a festival
 * ornament package. On failure it deletes the downloaded file and resumes with false. On success
 * it checks that the image view is still alive, checks the file's MD5 against the config, unzips
 * into the target folder, deletes the archive and resumes with the unzip result. Each failure or
 * success path resumes the continuation once, and a coroutine continuation may be resumed only
 * once.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.compress.ZipUtils
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusiccommon.storage.Util4File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class FestivalDataSourceDownloadListener(
    private val downloadPath: String,
    private val continuation: Continuation<Boolean>,
    private val conf: OrnamentConf,
    private val unzipFolder: String,
) : Downloader.DownloadListener() {
    override fun onDownloadFailed(url: String?, result: DownloadResult?) {
        val deleteGeneralFileResult = Util4File.deleteGeneralFile(downloadPath)
        MLog.i("FestivalDataSource", "downloadAndUnzipSkinRes onDownloadFailed result = $result, deleteGeneralFileResult = $deleteGeneralFileResult")
        continuation.resume(false)
    }

    override fun onDownloadSucceed(url: String?, result: DownloadResult?) {
        // If the image view reference is missing or has been cleared, the package is not verified
        // or unpacked.
        if (FestivalDataSource.imageView?.get() == null) {
            MLog.e("FestivalDataSource", "activity destroyed")
            continuation.resume(false)
            return
        }
        if (!FestivalDataSource.isFileMd5Matched(downloadPath, conf.ornamentPackMD5)) {
            MLog.e("FestivalDataSource", "downloadAndUnzipSkinRes onDownloadSucceed is file not exist md5 = ${conf.ornamentPackMD5}, downloadFilePath = $downloadPath")
            continuation.resume(false)
            return
        }
        val resultUnzipToFolder = try {
            // A return code of 0 from ZipUtils.unzip counts as success; any other code, or a
            // thrown exception, gives false.
            ZipUtils.unzip(downloadPath, unzipFolder) == 0
        } catch (e: Exception) {
            MLog.e("FestivalDataSource", "downloadAndUnzipSkinRes unzipToFolder exception", e)
            false
        }
        // The archive is deleted whether or not unzipping succeeded, so only the unpacked folder
        // remains.
        val deleteGeneralFileResult = Util4File.deleteGeneralFile(downloadPath)
        MLog.i("FestivalDataSource", "downloadAndUnzipSkinRes deleteGeneralFileResult = $deleteGeneralFileResult, result = $resultUnzipToFolder")
        continuation.resume(resultUnzipToFolder)
    }

    /**
     * Progress is ignored, so the continuation is resumed only by the success and failure
     * callbacks.
     */
    override fun onDownloadProgress(url: String?, downloaded: Long, total: Long, speed: Long) {
    }
}
