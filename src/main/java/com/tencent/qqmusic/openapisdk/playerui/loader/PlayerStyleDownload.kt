/*
 * Downloads a player-style zip, checks it against the expected MD5, unpacks it into a directory
 * named after that MD5 under baseDir and leaves a marker file there. download() drives the path:
 * network check, URL check, downloadZip() suspending until the download listener reports an end,
 * MD5 comparison, extension check, unZipResourceFile(), then writeToFile() for the marker.
 * isResourceExist() is a separate check that answers from the built-in style IDs or from a file
 * path derived from the MD5.
 */
package com.tencent.qqmusic.openapisdk.playerui.loader

import android.os.Bundle
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.compress.ZipUtils
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.module.common.file.FileUtil
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.utils.localStyleIdList
import com.tencent.qqmusic.qplayer.core.player.proxy.DownloadProxyService
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.FileUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.JvmStatic

object PlayerStyleDownload {
    private const val TAG = "PlayerStyleDownload"

    /**
     * Read once, when the object is first used; both the zip path and the unpack directory are
     * built from it.
     */
    private val baseDir = PlayerStyleFileUtils.getDir()

    /**
     * Returns false at once, without starting a download, when the URL or path is null or empty;
     * otherwise suspends until the listener resumes the continuation.
     */
    private suspend fun downloadZip(
        url: String?,
        path: String?,
        listener: PlayerStyleManager.PlayerStyleLoaderListener?
    ) = if (url != null && url.isNotEmpty() && path != null && path.isNotEmpty()) {
        MLog.i(TAG, "start download")
        // The download listener's callbacks resume this continuation; resumeSafely drops any that
        // arrive after cancellation or an earlier resume.
        suspendCancellableCoroutine { continuation ->
            val request = RequestMsg(url).apply {
                isDownload = true
            }
            MLog.i(TAG, "start download,$url,$path")
            DownloadProxyService.startDownload(UtilContext.getApp(), request, 3, path,
                object : DownloadServiceListener() {

                    override fun onDownloading(
                        info: Bundle?,
                        downloadedSize: Long,
                        totalSize: Long
                    ): Boolean {
                        // Percentage with two decimals, e.g. 512 of 2048 bytes gives "25.00". An
                        // unknown total (0 or less) reports no progress.
                        if (totalSize <= 0) {
                            return true
                        }
                        val progress = String.format(
                            "%.2f",
                            downloadedSize * 1.0f / totalSize * 100
                        )
                        MLog.d(TAG, "[onDownloading] progress: $progress%")
                        // The listener gets the unrounded float, not the formatted string logged
                        // above.
                        listener?.onProgress(
                            downloadedSize * 1.0f / totalSize * 100
                        )
                        return true
                    }

                    override fun onFinish(status: Int, extra: Int, errorCode: Int, info: Bundle?) {
                        // Reported as success whatever status or errorCode hold; the MD5 check in
                        // download() is what rejects a bad file.
                        continuation.resumeSafely(true)
                    }

                    override fun onUnFinish(
                        status: Int,
                        extra: Int,
                        errorCode: Int,
                        info: Bundle?
                    ) {
                        continuation.resumeSafely(false)
                    }
                })
        }
    } else {
        false
    }

    @JvmStatic
    fun isResourceExist(id: Long, md5: String?): Boolean {
        MLog.i(TAG, "isResourceExist start id  = $id md5=$md5")
        // Built-in styles count as present without any MD5 or file check.
        return if (localStyleIdList.contains(id)) {
            MLog.i(TAG, "isResourceExist true LOCAL_STYLE_ID_LIST contains")
            true
        } else if (TextUtils.isEmpty(md5)) {
            MLog.i(TAG, "isResourceExist false md5 = null")
            false
        } else {
            // md5 is non-empty here, so the elvis fallback is never used.
            val file = QFile(PlayerStyleFileUtils.getFilePath(md5 ?: ""))
            if (file.exists()) {
                true
            } else {
                MLog.i(TAG, " does not exist ${file.absolutePath}")
                false
            }
        }
    }

    private fun unZipResourceFile(downloadPath: String, zipMd5: String): String? {
        MLog.i(TAG, "[unZipResourceFile] downloadPath = $downloadPath")
        val downloadFile = QFile(downloadPath)
        if (!downloadFile.exists()) {
            MLog.i(TAG, "[unZipResourceFile] file is not exist")
            return null
        }
        // Joined without a separator, so this path lies inside baseDir only when baseDir ends with
        // one.
        val unZipPath = baseDir + zipMd5
        @Suppress("deprecation")
        val unZipFile = QFile(unZipPath)
        // Clears any earlier unpack of the same MD5 so stale files cannot mix with the new
        // contents.
        val deleteUnZipFileResult = Util4File.deleteFile(unZipFile)
        MLog.i(TAG, "delete unZipFile = $unZipFile, result = $deleteUnZipFileResult")
        Util4File.mkDirs(unZipPath)
        // Exceptions from unzip are mapped to -1, so only a return of 0 counts as success below.
        val result = kotlin.runCatching {
            ZipUtils.unzip(downloadPath, unZipPath)
        }.getOrElse {
            MLog.e(TAG, "[unZipResourceFile] $it")
            -1
        }
        MLog.i(TAG, "[unZipResourceFile]:unZipFile result = $result unZipPath=$unZipPath")
        return if (result == 0) {
            FileUtils.i(downloadFile)
            unZipPath
        } else {
            null
        }
    }

    private fun writeToFile(content: String, path: String): Boolean {
        // Empty content returns false without touching any existing file at path.
        if (TextUtils.isEmpty(content)) {
            return false
        }

        var bos: BufferedOutputStream? = null
        try {
            val file = QFile(path)
            if (file.exists()) {
                // An old file is removed and a fresh one created, so the write replaces rather
                // than appends.
                file.deleteFile()
            }
            file.createNewFile()
            bos = BufferedOutputStream(FileOutputStream(file.file))
            bos.write(content.toByteArray())
            bos.flush()
            return true
        } catch (th: Throwable) {
            MLog.e(TAG, "[write2File]catch throwable[%s]", th)
        } finally {
            // Closing happens on every path, including after a caught failure.
            bos?.let {
                FileUtil.closeQuietly(it)
            }
        }
        return false
    }

    private fun isZipFile(fileName: String) = fileName.lowercase().endsWith(".zip")


    /**
     * Returns true only when the download, the MD5 match and the unpack all succeed; each failing
     * step yields false.
     */
    suspend fun download(
        playerStyle: PlayerStyleData,
        listener: PlayerStyleManager.PlayerStyleLoaderListener?
    ): Boolean = if (!ApnManager.isNetworkAvailable()) {
        MLog.i(TAG, "isNetworkAvailable false ")
        false
    } else {
        val zipUrl = playerStyle.zipUrl
        // A null zipMd5 becomes the text "null" here and names the zip and unpack directory, while
        // the MD5 check below is skipped for it.
        val zipMd5 = playerStyle.zipMd5.toString()
        var result = false

        @Suppress("deprecation")
        val fileZip = QFile("$baseDir/$zipMd5.zip")
        val filePath = fileZip.absolutePath
        val targetMD5 = playerStyle.zipMd5
        if (zipUrl == null || zipUrl.isEmpty()) {
            MLog.i(TAG, "download fail,fileUrl is null")
            false
        } else {
            MLog.i(TAG, "download start $playerStyle")
            val downloadResult = downloadZip(zipUrl, filePath, listener)
            if (!downloadResult) {
                MLog.i(TAG, "download fail,$playerStyle")
                false
            } else {
                val fileMd5 = FileUtil.getFileMd5Mapped(File(filePath))
                // A mismatching download is deleted so a later call starts clean; with no expected
                // MD5 any file is accepted.
                if (targetMD5 != null && fileMd5 != targetMD5) {
                    fileZip.deleteFile()
                    MLog.e(
                        TAG,
                        "download md5VerifyFail targetMD5=$targetMD5, fileMd5=$fileMd5"
                    )
                    false
                } else {
                    val fileName = fileZip.name
                    // Compared case-insensitively, e.g. "ABC.ZIP" passes.
                    if (!isZipFile(fileName)) {
                        MLog.e(TAG, "download fail, zip file invalid")
                        false
                    } else {
                        val unZipPath = unZipResourceFile(filePath, zipMd5)
                        if (unZipPath != null) {
                            // The marker is named after the computed MD5 and contains it; its
                            // write result does not change the outcome.
                            writeToFile(
                                fileMd5,
                                unZipPath + File.separator + fileMd5
                            )
                            MLog.i(TAG, "write2File fileMd5 $fileMd5")
                            // Only this branch sets result, so it stays false when unpacking
                            // fails.
                            result = downloadResult
                        } else {
                            MLog.i(TAG, "unZipResourceFile fail")
                        }
                        MLog.i(
                            TAG,
                            "download result = $result,${playerStyle.id},${playerStyle.zipMd5}"
                        )
                        result
                    }
                }
            }
        }
    }

}
