/*
 * Fetches a style's zip package and unpacks it. When the style has no URL, the zip is copied from
 * app assets; otherwise it is downloaded through the player downloader service. The file's MD5 is
 * then checked, the zip is extracted into a folder beside it, and the archive is deleted once
 * extraction succeeds. download is the entry point. startDownload turns the service's callbacks
 * into a suspending call. downloadTaskIndexes holds the running task index for each download type;
 * startDownload aborts the earlier task of the same type before it starts a new one.
 */
package com.tencent.qqmusic.openapisdk

import android.os.Bundle
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.compress.ZipUtils
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.module.common.file.FileUtil
import com.tencent.qqmusic.module.common.http.HttpUtil
import com.tencent.qqmusic.openapisdk.business_common.utils.ApnManager
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IPlayerDownloaderService
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.qplayer.qqmusiccommon.FileUtils
import com.tencent.qqmusic.qplayer.qqmusiccommon.QFile
import com.tencent.qqmusic.qplayer.qqmusiccommon.Util4File
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.suspendCancellableCoroutine

internal object DressUpCenterDownloader {
    private const val TAG = "DressUpCenterDownloader"
    private val downloadTaskIndexes = ConcurrentHashMap<Int, Int>().apply {
        put(0, -1)
        put(1, -1)
        put(2, -1)
    }

    /**
     * Resolved once, on first use. When it is null, the service calls below are skipped through
     * the safe-call operator.
     */
    private val playerService: IPlayerDownloaderService? by lazy {
        HologramManager.getService(IPlayerDownloaderService::class.java)
    }

    suspend fun download(
        styleData: StyleData,
        config: DressUpDownloadConfigData,
        listener: OnDressUpDownloadListener? = null
    ): Boolean {
        val downloadSuccess: Boolean
        val url = styleData.zipUrl
        val targetMD5 = styleData.zipMd5.toString()
        // The strings are joined as written. With rootDir "/skins/", md5 "abc" and id 7, the MD5
        // layout gives "/skins//abc.zip" and the id layout gives "/skins/7/abc.zip". A null zipMd5
        // turns into the text "null".
        val path = run {
            if (config.useMD5AsFolderName) {
                QFile("${config.rootDir}/${targetMD5}.zip")
            } else {
                QFile("${config.rootDir}${styleData.id}/${targetMD5}.zip")
            }
        }
        val savePath = path.path
        val zipMd5 = styleData.zipMd5
        // When there is no URL, the package must already be in assets, under the MD5-based file
        // name.
        if (url.isNullOrEmpty()) {
            // 从assets获取
            downloadSuccess = copySkinFromAssets(
                fileName = "$targetMD5.zip",
                destPath = savePath!!,
                assetsFolder = config.assetsFolderName
            )
        } else if (!ApnManager.isNetworkConnected()) {
            MLog.e(TAG, "download error isNetworkAvailable false")
            downloadSuccess = false
        } else {
            downloadSuccess = startDownload(styleData, url, savePath, listener)
        }
        // Any failure at this point returns before the MD5 check or extraction, so nothing further
        // is touched.
        if (!downloadSuccess) {
            MLog.i(TAG, "download fail,$styleData")
            return false
        }
        // 校验MD5
        val fileMD5 = FileUtil.getFileMd5Mapped(File(savePath))
        // A null zipMd5 skips verification. On a mismatch the file is deleted, because a later
        // startDownload would otherwise take the file's length as a resume offset and build on
        // corrupt bytes.
        if (zipMd5 != null && fileMD5 != zipMd5) {
            path.delete()
            MLog.e(
                TAG,
                "download md5VerifyFail targetMD5=$zipMd5, fileMd5=$fileMD5"
            )
            return false
        }
        // 解压缩
        val zipFile = !isZipFile(path.name)
        if (zipFile) {
            MLog.e(TAG, "download fail, zip file invalid")
            return false
        }
        val unzipDirName = targetMD5
        // Extracts into a folder named by the MD5 beside the archive. A null or empty returned
        // path counts as failure.
        val unZipPath = unZipResourceFile(savePath!!, unzipDirName)
        val result = unZipPath != null && unZipPath.isNotEmpty()
        MLog.i(
            TAG,
            "download result = $result,${styleData.id},${styleData.zipMd5}"
        )
        return result
    }

    fun abort(downloadType: Int) {
        // A missing key is read as -1. The slot is reset before the service call, so a second
        // abort for the same type does not pass the same index again.
        val downloadTaskIndex = downloadTaskIndexes[downloadType] ?: -1
        downloadTaskIndexes[downloadType] = -1
        MLog.i(
            TAG,
            "abort downloadType = $downloadType, downloadTaskIndex = $downloadTaskIndex"
        )
        if (downloadTaskIndex >= 0) {
            playerService?.initDownloader(UtilContext.getApp(), downloadTaskIndex)
        }
    }

    /**
     * Returns -1 for an empty or null path or a missing file, and the file's byte length
     * otherwise. startDownload uses this value as the resume offset.
     */
    fun getFileLength(path: String?): Long {
        if (TextUtils.isEmpty(path)) {
            return -1
        }
        val file = QFile(path)
        return if (!file.exists()) {
            -1
        } else file.length()
    }

    private suspend fun startDownload(
        data: StyleData,
        url: String?,
        path: String?,
        listener: OnDressUpDownloadListener?
    ): Boolean {
        // Returns false with no service call when either argument is empty.
        if (url.isNullOrEmpty() || path.isNullOrEmpty()) {
            return false
        }
        MLog.i(TAG, "start download")
        return suspendCancellableCoroutine<Boolean> { continuation ->
            val request = RequestMsg(url)
            request.cancelled = false
            // 断点续传
            val cacheLength = getFileLength(path)
            if (cacheLength > 0) {
                request.addParam(
                    "Range",
                    HttpUtil.rangeHeader(cacheLength, -1)
                )
            }
            MLog.i(TAG, "start download,$url,$path")
            // Aborts any task still recorded for this download type, so two downloads of the same
            // type do not run at once.
            abort(data.toDownloadType())
            val downloadTaskIndex = playerService?.startDownload(
                UtilContext.getApp(),
                request,
                3,
                path,
                object : DownloadServiceListener() {
                    override fun onDownloading(
                        bundle: Bundle?,
                        downloaded: Long,
                        total: Long
                    ): Boolean {
                        // Gives a percentage, e.g. 512 of 2048 bytes is 25.0; an unknown total (0
                        // or less) reports no progress.
                        if (total <= 0) {
                            return true
                        }
                        val progress = (downloaded * 1.0F / total) * 100
                        val format = String.format("%.2f", progress)
                        MLog.d(
                            TAG,
                            "[onDownloading] progress: $format%"
                        )
                        listener?.onDownloadProgress(data, downloaded, total, progress)
                        return true
                    }

                    // Resumes with true whatever resultState or respCode are. Bad content is
                    // caught later by the MD5 check in download. Removing the key means a later
                    // abort finds no task.
                    override fun onFinish(
                        resultState: Int,
                        respCode: Int,
                        errorCode: Int,
                        bundle: Bundle?
                    ) {
                        MLog.i(
                            TAG,
                            "download onFinish resultState = $resultState, respCode = $respCode, errorCode = $errorCode, key = $bundle"
                        )
                        downloadTaskIndexes.remove(data.toDownloadType())
                        continuation.resumeSafely(true)
                    }

                    // Resumes with false, and download then returns without verifying or
                    // extracting. resumeSafely ignores the call if the continuation has already
                    // been resumed or cancelled.
                    override fun onUnFinish(
                        resultState: Int,
                        respCode: Int,
                        errorCode: Int,
                        bundle: Bundle?
                    ) {
                        MLog.i(
                            TAG,
                            "download onUnFinish resultState = $resultState, respCode = $respCode, errorCode = $errorCode, key = $bundle"
                        )
                        downloadTaskIndexes.remove(data.toDownloadType())
                        continuation.resumeSafely(false)
                    }
                }
            ) ?: -1
            MLog.i(
                TAG,
                "start download success downloadTaskIndex = $downloadTaskIndex"
            )
            // Stored after startDownload returns, and only while still waiting, so a callback that
            // already finished does not have its key re-added here.
            if (continuation.isActive) {
                downloadTaskIndexes[data.toDownloadType()] = downloadTaskIndex
            }
        }
    }

    /**
     * 解压缩
     * @param downloadPath 下载地址
     * @return 解压缩后的文件路径
     */
    private fun unZipResourceFile(downloadPath: String, unzipDirName: String): String? {
        MLog.i(TAG, "[unZipResourceFile] downloadPath = $downloadPath")
        val file = QFile(downloadPath)
        if (!file.exists()) {
            MLog.i(TAG, "[unZipResourceFile] file is not exist")
            return null
        }
        val unZipPath = file.parentPath + unzipDirName
        // 先移除旧的文件
        val unZipFile = QFile(unZipPath)
        // Clears any earlier extraction first, so files from an older package cannot remain next
        // to the new ones.
        val deleted = Util4File.deleteRecursively(unZipFile)
        MLog.i(
            TAG,
            "delete unZipFile = $unZipFile, result = $deleted"
        )
        Util4File.makeDirs(unZipPath)
        // A thrown error is mapped to -1, so only a clean return of 0 counts as success.
        val unZipFile1 = try {
            ZipUtils.unzip(downloadPath, unZipPath)
        } catch (e: Throwable) {
            MLog.e(
                TAG,
                "[unZipResourceFile] $e"
            )
            -1
        }
        MLog.i(
            TAG,
            "[unZipResourceFile]:unZipFile result = $unZipFile1 unZipPath=$unZipPath"
        )
        // 如果文件解压成功：删除下载的压缩包
        if (unZipFile1 == 0) {
            FileUtils.deleteFile(QFile(downloadPath))
            return unZipPath
        }
        return null
    }

    /**
     * Creates or overwrites destPath and copies the asset in 1024-byte chunks. It returns false
     * when an IOException is caught, and other exceptions propagate to the caller.
     */
    private fun copySkinFromAssets(fileName: String, destPath: String, assetsFolder: String): Boolean {
        try {
            val assetManager = UtilContext.getApp().assets
            assetManager.open(assetsFolder + File.separator + fileName).use { inputString ->
                FileOutputStream(destPath).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    while ((inputString.read(buffer).also { length = it }) != -1) {
                        outputStream.write(buffer, 0, length)
                    }
                }
            }
            return true
        } catch (e: IOException) {
            // Only IOException is caught; streams are closed by use when an exception is thrown.
            MLog.e(TAG, "copySkinFromAssert", e)
        }
        return false
    }

    /**
     * The check ignores case, so "A.ZIP" passes.
     */
    private fun isZipFile(fileName: String) = fileName.lowercase().endsWith(".zip")
}
