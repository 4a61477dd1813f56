/*
 * Keeps a music-therapy resource bundle in the app cache. Readiness is checked through a native
 * SuperSound call; when the bundle is missing, the code downloads a zip, deletes the old unpacked
 * directory, unzips into it and checks again. prepareResource is the entry point: it suspends
 * until one of the download callbacks resumes it with a numeric status, and the shared preparing
 * flag stops a second concurrent call from starting another download. isResourceBroken and
 * decodeResourceFile walk the unpacked files and pass .ogg files to a WAV decoder. Every method
 * first tests one bit of SwordSwitches.switches6; when that bit is set and SwordProxy reports
 * support, the proxy's result is returned instead of the method body.
 */
package com.tencent.qqmusicsdk.musictherapy

import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qzdownloader.QZDownloader
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult
import com.tencent.qqmusic.qzdownloader.downloader.Downloader
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.storage.FileNameUtil
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.MediaFileUtil
import com.tencent.qqmusicsdk.sdklog.SDKLog
import com.tencent.qqmusicsdk.threadcache.PlayerScope
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object MusicTherapyResManager {

    private const val TAG = "MusicTherapyResManager"

    /**
     * Directory the bundle is unpacked into and checked in, under the app cache dir. It is
     * resolved on first access, so UtilContext must already hold a context by then. It has no
     * trailing separator, so callers that need a directory form append "/" themselves.
     */
    private val RES_FULL_DIR by lazy {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[919].toInt() shr 5 and 1) > 0) {
            val sProxyOneArg = SwordProxy.proxyOneArg(null, this, 63358)
            if (sProxyOneArg.isSupported) {
                return@lazy sProxyOneArg.result as String
            }
        }
        val context = UtilContext.getContext()
        "${context.cacheDir.absolutePath}${File.separator}musicTherapyRes${File.separator}6650714"
    }

    private const val resUrl = "https://res.example/music/release/upload/t_mm_file_publish/6650714.zip"

    /**
     * Target path handed to QZDownloader and later read as the zip source by unzipFile; unlike
     * RES_FULL_DIR, it ends with a separator.
     */
    private val downloadPath by lazy {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[921].toInt() shr 3 and 1) > 0) {
            val sProxyOneArg = SwordProxy.proxyOneArg(null, this, 63372)
            if (sProxyOneArg.isSupported) {
                return@lazy sProxyOneArg.result as String
            }
        }
        val context = UtilContext.getContext()
        "${context.cacheDir.absolutePath}${File.separator}music_therapy_res${File.separator}"
    }

    /**
     * Set while a download or unzip is in flight; each path that resumes the continuation clears
     * it before calling resume.
     */
    private val preparing = AtomicBoolean(false)

    /**
     * Filter for directory entries in isResourceBroken; without the proxy it accepts every file.
     */
    private fun acceptFile(file: File): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[927].toInt() shr 4 and 1) > 0) {
            val sProxyOneArg = SwordProxy.proxyOneArg(file, null, 63421)
            if (sProxyOneArg.isSupported) {
                return sProxyOneArg.result as Boolean
            }
        }
        return true
    }

    /**
     * Only files whose extension matches .ogg, ignoring case, are decoded; any other file, or a
     * null path, counts as success. Example: "a/b.OGG" goes to decodeAudioToWavDefault and its
     * result is returned, while "a/b.txt" returns true without decoding.
     */
    private fun decodeResourceFile(filePath: String?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[926].toInt() and 1) > 0) {
            val sProxyOneArg = SwordProxy.proxyOneArg(filePath, this, 63409)
            if (sProxyOneArg.isSupported) {
                return sProxyOneArg.result as Boolean
            }
        }
        var result = true
        filePath?.let {
            val extension = FileNameUtil.getFileExt(it)
            if (".ogg".equals(extension, true)) {
                val decodeResult = MediaFileUtil.decodeAudioToWavDefault(it)
                    if (!decodeResult) {
                        SDKLog.error(TAG, "decodeResourceFile decode failed, filePath = $it")
                    }
                result = decodeResult
            }
        }
        return result
    }

    fun isResourceReady(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[925].toInt() shr 4 and 1) > 0) {
            val sProxyOneArg = SwordProxy.proxyOneArg(null, this, 63405)
            if (sProxyOneArg.isSupported) {
                return sProxyOneArg.result as Boolean
            }
        }
        // The native check receives the directory with a trailing "/" appended, the same string
        // getResDirPath returns.
        return SuperSoundJni.ss_bs_check_resource("$RES_FULL_DIR/")
    }

    /**
     * 资源文件是否被损坏（ogg不能被解码）
     */
    fun isResourceBroken(filePath: String?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[925].toInt() shr 6 and 1) > 0) {
            val sProxyOneArg = SwordProxy.proxyOneArg(filePath, this, 63407)
            if (sProxyOneArg.isSupported) {
                return sProxyOneArg.result as Boolean
            }
        }
        // Starts as broken, so a null path, a missing path, or an existing entry that is neither
        // file nor directory all return true.
        var broken = true
        filePath?.let {
            val file = QFile(it)
            if (file.exists()) {
                // 目录时以最后一个文件或子目录的结果为准
                var decodeSuccess = false
                if (file.isDirectory) {
                    // A null listing is treated as empty, which leaves decodeSuccess false, so an
                    // empty or unreadable directory reports broken.
                    val files = file.listFiles()?.filter { acceptFile(File(it.absolutePath)) } ?: emptyList()
                    // Each entry overwrites decodeSuccess. Example: [x.ogg fails, y.txt] ends
                    // true, because the non-ogg file counts as success, while [y.txt, x.ogg fails]
                    // ends false. File.listFiles gives no guaranteed order, so the outcome can
                    // depend on the filesystem. Subdirectories recurse, so every nested .ogg file
                    // gets decoded along the way.
                    files.forEach { print ->
                        when {
                            print.isFile -> {
                                decodeSuccess = decodeResourceFile(print.absolutePath)
                            }
                            print.isDirectory -> {
                                decodeSuccess = !isResourceBroken(print.absolutePath)
                            }
                        }
                    }
                } else {
                    // 文件，尝试解码ogg文件
                    decodeSuccess = if (file.isFile) {
                        decodeResourceFile(file.absolutePath)
                    } else {
                        false
                    }
                }
                if (decodeSuccess) {
                    broken = false
                }
            }
        }
        return broken
    }

    fun getResDirPath(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[927].toInt() shr 2 and 1) > 0) {
            val sProxyOneArg = SwordProxy.proxyOneArg(null, this, 63419)
            if (sProxyOneArg.isSupported) {
                return sProxyOneArg.result as String
            }
        }
        return "$RES_FULL_DIR/"
    }

    suspend fun prepareResource(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[925].toInt() shr 1 and 1) > 0) {
            val sProxyOneArg = SwordProxy.proxyOneArg(null, this, 63402)
            if (sProxyOneArg.isSupported) {
                return sProxyOneArg.result as Int
            }
        }
        // Suspends the caller until a branch below calls resume. The status is 0 when the bundle
        // is already ready or unpacks successfully, 1 when the download fails, 3 when the old
        // directory cannot be deleted, 4 when unzipping fails, and 6 when the unpacked bundle
        // still fails isResourceReady.
        return suspendCoroutine { continuation ->
            if (preparing.compareAndSet(false, true)) {
                // 已经准备好了，直接返回
                if (isResourceReady()) {
                    SDKLog.info(TAG, "prepareResource already exist")
                    // The flag is cleared before resuming, so a caller that calls again as soon as
                    // it gets the result can pass the compareAndSet.
                    preparing.set(false)
                    continuation.resume(0)
                    return@suspendCoroutine
                }
                // 开始下载
                SDKLog.info(TAG, "prepareResource enter")
                // A new downloader is created per call; once the download is enqueued, only the
                // listener below ends the suspension.
                val downloader = QZDownloader(UtilContext.getContext())
                downloader.enqueue(resUrl, downloadPath, object : Downloader.DownloadListener() {
                    // Progress is not forwarded anywhere; apart from the proxy check, this
                    // callback does nothing.
                    override fun onDownloadProgress(
                        taskId: String?,
                        totalSize: Long,
                        downloadedSize: Long,
                        percent: Long
                    ) {
                        val switches6 = SwordSwitches.switches6
                        if (switches6 != null && (switches6[923].toInt() shr 7 and 1) > 0) {
                            val sProxyOneArg = SwordProxy.proxyMoreArgs(
                                arrayOf(
                                    taskId,
                                    totalSize,
                                    downloadedSize,
                                    percent
                                ), this, 63392
                            )
                            if (sProxyOneArg.isSupported) {
                                return
                            }
                        }
                    }

                    override fun onDownloadFailed(taskId: String?, result: DownloadResult?) {
                        val switches6 = SwordSwitches.switches6
                        if (switches6 != null && (switches6[922].toInt() shr 5 and 1) > 0) {
                            val sProxyOneArg =
                                SwordProxy.proxyMoreArgs(arrayOf(taskId, result), this, 63382)
                            if (sProxyOneArg.isSupported) {
                                return
                            }
                        }
                        SDKLog.info(TAG, "onDownloadFailed result = $result")
                        preparing.set(false)
                        // Status 1 covers every download failure; the DownloadResult is only
                        // logged.
                        continuation.resume(1)
                    }

                    override fun onDownloadSucceed(taskId: String?, result: DownloadResult?) {
                        val switches6 = SwordSwitches.switches6
                        if (switches6 != null && (switches6[923].toInt() shr 2 and 1) > 0) {
                            val sProxyOneArg =
                                SwordProxy.proxyMoreArgs(arrayOf(taskId, result), this, 63387)
                            if (sProxyOneArg.isSupported) {
                                return
                            }
                        }
                        // Deleting and unzipping are handed to PlayerScope.doOnBackground rather
                        // than done inside the callback, and the continuation is resumed from that
                        // background block.
                        PlayerScope.doOnBackground {
                            val switches6 = SwordSwitches.switches6
                            if (switches6 != null && (switches6[922].toInt() shr 2 and 1) > 0) {
                                val sProxyOneArg = SwordProxy.proxyOneArg(null, this, 63379)
                                if (sProxyOneArg.isSupported) {
                                    return@doOnBackground
                                }
                            }
                            var prepareSuccess = false
                            var errorCode = 0
                            val oldResFile = QFile(RES_FULL_DIR)
                            // The old unpacked directory is removed first so files from an earlier
                            // bundle do not mix with the new ones; if deletion fails, unzipping is
                            // skipped and status 3 is returned.
                            if (oldResFile.exists() && !Util4File.deleteFile(oldResFile)) {
                                errorCode = 3
                            } else if (Util4File.unzipFile(downloadPath, RES_FULL_DIR).not()) {
                                errorCode = 4
                            } else {
                                // 解压成功后，检查一遍资源文件是否都齐了
                                isResourceBroken(RES_FULL_DIR)
                                prepareSuccess = isResourceReady()
                                if (!prepareSuccess) {
                                    errorCode = 6
                                }
                            }
                            SDKLog.info(
                                TAG,
                                "onDownloadSucceed prepareSuccess = $prepareSuccess, errorCode = $errorCode"
                            )
                            // Cleared before resume for the same reason as on the early-return
                            // path; errorCode stays 0 only when every step above succeeded.
                            preparing.set(false)
                            continuation.resume(errorCode)
                        }
                    }
                })
            } else {
                SDKLog.info(TAG, "prepareResource mIsPreparing")
            }
        }
    }
}
