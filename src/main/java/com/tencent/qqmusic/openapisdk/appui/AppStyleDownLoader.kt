/*
 * Fetches an app style package to local storage, verifies it and unpacks it, reporting only
 * success or failure. download is the entry point. It recreates the id folder unless the call
 * comes from an md5 change, then copies a bundled asset when no URL is given, or else downloads
 * through DownloadProxyService, suspending until a listener callback arrives. The file's MD5 is
 * compared with the expected value, the zip is extracted into a directory named by the MD5, and
 * the archive is then deleted. isResourceExist only checks for the file at the path
 * AppStyleFileUtils builds from the MD5 and id.
 */
package com.tencent.qqmusic.openapisdk.appui

import android.os.Bundle
import android.text.TextUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.compress.ZipUtils
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.module.common.file.FileUtil
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.qplayer.core.player.proxy.DownloadProxyService
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.suspendCancellableCoroutine

object AppStyleDownLoader {
    private const val TAG = "AppStyleDownLoader"
    /**
     * Computed once, when the object is first used, and shared by every path built below.
     */
    private val styleRootDir = AppStyleFileUtils.getAppStyleDir()

    /**
     * Copies assets/appstyle/<resourceName> to targetPath and returns false only when an
     * IOException occurs, which is logged; use closes both streams even on failure.
     */
    private fun copyFromAssets(resourceName: String, targetPath: String): Boolean {
        try {
            val resFile = resourceName

            val inputStream =
                UtilContext.getApp().assets.open("appstyle${File.separator}$resFile")
            inputStream.use {
                val fileOutputStream = FileOutputStream(targetPath)
                fileOutputStream.use {
                    val buffer = ByteArray(1024)
                    var byteCount: Int
                    // read returns -1 at end of stream, and each pass writes exactly the bytes
                    // read, so a final short chunk of, say, 300 bytes is not padded to 1024.
                    while (inputStream.read(buffer).also { byteCount = it } != -1) {
                        fileOutputStream.write(buffer, 0, byteCount)
                    }
                }
            }
            return true
        } catch (e: IOException) {
            MLog.e(TAG, "copySkinFromAssert", e)
        }
        return false
    }

    /**
     * Returns false at once for a null or empty URL or path. Otherwise it suspends until the
     * listener resumes it with true from onFinish or false from onUnFinish.
     */
    private suspend fun startDownload(
        url: String?,
        targetPath: String?,
        listener: IStyleSetupListener?
    ): Boolean {
        if (url.isNullOrEmpty() || targetPath.isNullOrEmpty()) {
            return false
        }
        MLog.i(TAG, "start download")
        // resumeIfActive turns a callback that arrives after cancellation, or a second callback,
        // into a no-op instead of a second resume, which would throw.
        return suspendCancellableCoroutine {
            val task = RequestMsg(url)
            task.isDownload = true
            MLog.i(TAG, "start download,$url,$targetPath")
            DownloadProxyService.startDownload(
                UtilContext.getApp(),
                task,
                3,
                targetPath,
                object : DownloadServiceListener() {
                    override fun onFinish(
                        resultState: Int,
                        respCode: Int,
                        errorCode: Int,
                        destPath: Bundle?
                    ) {
                        MLog.i(
                            TAG, "download onFinish resultState = $resultState, respCode = $respCode, errorCode = $errorCode, key = $destPath"
                        )
                        // Any finish callback counts as success; the result, response and error
                        // codes are only logged.
                        it.resumeIfActive(true)
                    }

                    override fun onUnFinish(
                        resultState: Int,
                        respCode: Int,
                        errorCode: Int,
                        destPath: Bundle?
                    ) {
                        MLog.i(
                            TAG, "download onUnFinish resultState = $resultState, respCode = $respCode, errorCode = $errorCode, key = $destPath"
                        )
                        it.resumeIfActive(false)
                    }

                    override fun onDownloading(
                        request: Bundle?,
                        accLen: Long,
                        totalLen: Long
                    ): Boolean {
                        // For example, 512 of 2048 bytes gives 25.0; an unknown total (0 or less)
                        // reports no progress.
                        if (totalLen <= 0) {
                            return true
                        }
                        val progress = (accLen * 1.0f) / totalLen * 100
                        MLog.d(
                            TAG, "[onDownloading] progress: ${String.format("%.2f", progress)}%"
                        )
                        // Progress goes to the listener with null as its first argument.
                        listener?.onSetupProgress(null, progress)
                        return true
                    }
                })
        }
    }

    /**
     * JvmStatic lets Java call this as a static method on AppStyleDownLoader.
     */
    @JvmStatic
    fun isResourceExist(styleData: StyleData): Boolean {
        // A null id is treated as 0 when the path is built.
        val id = styleData.id ?: 0L
        val md5 = styleData.zipMd5
        MLog.i(TAG, "isResourceExist start id  = $id md5=$md5")
        // An empty or null md5 returns false without touching the disk.
        if (TextUtils.isEmpty(md5)) {
            MLog.i(TAG, "isResourceExist false md5 = null")
            return false
        }
        QFile(AppStyleFileUtils.getStyleResourcePath(md5, id)).let { file ->
            return if (!file.exists()) {
                MLog.i(TAG, " does not exist ${file.absolutePath}")
                false
            } else true
        }
    }

    /**
     * The check ignores case, so "STYLE.ZIP" also passes.
     */
    private fun isZipFile(fileName: String): Boolean {
        return fileName.lowercase().endsWith(".zip")
    }

    /**
     * Leaves an empty folder for the id, deleting any earlier one. A null id only logs an error
     * and changes nothing on disk.
     */
    private fun clearDownloadFolder(id: Long?) {
        if (null != id) {
            var pathDirFile = QFile("$styleRootDir/$id")
            if (pathDirFile.exists()) {
                FileUtils.delete(pathDirFile)
            }
            pathDirFile.mkdirs()
        } else {
            MLog.e(TAG, "makeSureTheFolderIsEmptyBeforeDownload id is null")
        }
    }

    /**
     * Returns the extraction directory, or null when the archive is missing or unzip does not
     * return 0.
     */
    private fun unZipResourceFile(downloadPath: String, md5: String): String? {
        MLog.i(TAG, "[unZipResourceFile] downloadPath = $downloadPath")
        val file = QFile(downloadPath)
        if (!file.exists()) {
            MLog.i(TAG, "[unZipResourceFile] file is not exist")
            return null
        }
        // 解压
        val unZipPath = "${file.parentPath}$md5"
        val unZipFile = QFile(unZipPath)
        // Removes any earlier extraction first, so stale files are not mixed with the new
        // contents.
        val result = Util4File.deleteFile(unZipFile)
        MLog.i(TAG, "delete unZipFile = $unZipFile, result = $result")
        Util4File.mkDirs(unZipPath)
        // An exception thrown by unzip is logged and treated as result -1, meaning failure.
        val unZipResult = runCatching {
            ZipUtils.unzip(downloadPath, unZipPath)
        }.onFailure {
            MLog.e(TAG, "[unZipResourceFile] $it")
        }.getOrDefault(-1)

        MLog.i(TAG, "[unZipResourceFile]:unZipFile result = $unZipResult unZipPath=$unZipPath")
        if (unZipResult == 0) {
            // After a successful extraction the archive is deleted, and only the extracted
            // directory remains.
            FileUtils.delete(QFile(downloadPath))
            return unZipPath
        }
        return null
    }

    /**
     * Returns true only if the copy or download, the MD5 check and the extraction all succeed. The
     * folder is cleared before the network check, so an offline call can still empty it.
     */
    suspend fun download(
        styleData: StyleData,
        listener: IStyleSetupListener?,
        from: String
    ): Boolean {
        // md5 更新引起的下载，不需要清空文件夹
        if (from != "md5 change") {
            clearDownloadFolder(styleData.id)
        }
        val url = styleData.zipUrl
        // The string template turns a null zipMd5 into the text "null", which then names both the
        // archive and the extraction directory.
        val md5FileName = "${styleData.zipMd5}"
        val targetPathFile = QFile("$styleRootDir${styleData.id}/$md5FileName.zip")
        val targetPath = targetPathFile.absolutePath
        val targetMd5 = styleData.zipMd5
        MLog.i(TAG, "download start $styleData")
        // An empty URL means a bundled asset, and that path skips the network check.
        val success = if (url.isNullOrEmpty()) {
            copyFromAssets("$md5FileName.zip", targetPath)
        } else {
            if (!ApnManager.isNetworkAvailable()) {
                MLog.i(TAG, "isNetworkAvailable false ")
                return false
            }
            startDownload(url, targetPath, listener)
        }
        if (!success) {
            MLog.i(TAG, "download fail,$styleData")
            return false
        }
        val md5 = FileUtil.getFileMd5Mapped(File(targetPath))
        // Verification is skipped when no expected MD5 is given. A mismatch, compared as exact
        // strings, deletes the downloaded file.
        if(targetMd5 != null) {
            if(md5 != targetMd5) {
                targetPathFile.deleteFile()
                MLog.e(TAG, "download md5VerifyFail targetMD5=$targetMd5, fileMd5=$md5")
                return false
            }
        }
        if (!isZipFile(targetPathFile.name)) {
            MLog.e(TAG, "download fail, zip file invalid")
            return false
        }
        val dstPath = unZipResourceFile(targetPath, "$md5FileName")
        // A null or empty extraction path counts as failure.
        val result = dstPath?.isNotEmpty() ?: false
        MLog.i(TAG, "download result = $result,${styleData.id},${styleData.zipMd5}")
        return result
    }
}
