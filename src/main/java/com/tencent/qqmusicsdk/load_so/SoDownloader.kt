/*
 * Downloads a native library into the download directory, checks it, installs it and reports the
 * result through callbacks. download takes a per-library file lock shared across processes and
 * wraps the caller's callback so that any delivered result frees the lock. It then delegates to
 * downloadImpl. downloadImpl returns early on a cached file, no network or an empty URL. Otherwise
 * one shared status per name lets a single caller fetch into a temp file while other callers queue
 * their callbacks. The temp file is size- and MD5-checked, renamed to the platform library name
 * and its MD5 recorded before success is broadcast.
 */
package com.tencent.qqmusicsdk.load_so

import android.os.Bundle
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.module.common.file.FileUtil
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusicsdk.network.DownloadService
import com.tencent.qqmusiccommon.util.ApnManager
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.concurrent.ConcurrentHashMap

object SoDownloader {

    /**
     * Holds one SoLoadStatus per library name, shared by every call in this process, so concurrent
     * requests for the same name share a single transfer and its result.
     */
    private val loadStatuses: ConcurrentHashMap<String, SoLoadStatus> = ConcurrentHashMap()

    /**
     * A null lock is a no-op, and a failure is logged instead of thrown because this runs inside
     * result callbacks and the error path.
     */
    private fun releaseFileLock(fileLock: FileLock?) {
        if (fileLock == null) return
        try {
            fileLock.release()
            fileLock.channel().close()
        } catch (th: Throwable) {
            MethodCallLogger.logException(
                th,
                "com/tencent/qqmusicsdk/load_so/SoDownloader",
                "releaseFileLock"
            )
        }
    }

    /**
     * The && chain checks the cheapest things first, so the file is hashed only when it exists and
     * its length exactly equals the expected size.
     */
    private fun isValidSoFile(file: File, soInfo: SoInfo): Boolean =
        file.exists() &&
                soInfo.size == file.length() &&
                soInfo.md5 == FileUtil.getFileMd5Mapped(file)

    /**
     * 3.下载so文件
     */
    private fun downloadImpl(
        config: SoLoaderConfig,
        soInfo: SoInfo,
        callback: ISoLoadCallback?
    ): Boolean {
        val soName = soInfo.soName

        config.log("[downloadSo] soName = $soName")

        // Step1. 检查so文件是否已存在
        val soFile = SoCacheManager.getSoFile(config.context, soInfo)
        // A file already at the cache location is reported with code 4 without starting a
        // download.
        if (soFile != null && soFile.exists()) {
            callback?.onLoadSuccess(soName, 4)
            return true
        }

        // Step2. 检查网络是否可用
        if (!ApnManager.isNetworkAvailable()) {
            callback?.onLoadFailure(
                soName,
                2000,
                "network disable"
            )
            return false
        }

        // Step3. 检查下载链接是否存在
        if (soInfo.url.isEmpty()) {
            callback?.onLoadFailure(
                soName,
                2001,
                "url is empty"
            )
            return false
        }

        // Step4. 获取下载状态并尝试开始下载
        var status = loadStatuses[soName]
        // Using putIfAbsent and then reading the map again means threads that race here all end up
        // with the same instance, even if another thread inserted first.
        if (status == null) {
            loadStatuses.putIfAbsent(soName, SoLoadStatus())
            status = loadStatuses[soName]
        }

        // Only the caller that moves the status from IDLE to LOADING starts the transfer. Other
        // callers have their callback queued, or answered at once if the library is already
        // loaded, and fall through to return false.
        if (status != null && status.tryStart(callback)) {
            val downloadDir = SoCacheManager.getDownloadDir(config.context)
            downloadDir.mkdirs()
            val tempFile = File(downloadDir, "temp_$soName")

            config.log("[downloadSo] $soName start download")

            val downloadService = DownloadService.getDefault()
            val req = RequestMsg(soInfo.url)
            req.cancelled = true
            downloadService.download(req, 3, tempFile.absolutePath, object : DownloadServiceListener() {
                override fun onUnFinish(requestId: Int, what: Int, extra: Int, bundle: Bundle?) {
                    // 移除临时文件
                    tempFile.delete()
                    // Adds 2500 to the service's extra code, so extra 4 becomes 2504. fail also
                    // resets the status to IDLE, so a later call can retry.
                    status.fail(soName, extra + 2500, "so download fail")
                }

                override fun onDownloading(req: Bundle?, currSize: Long, totalSize: Long): Boolean {
                    return false
                }

                override fun onFinish(requestId: Int, what: Int, extra: Int, data: Bundle?) {
                    // 检查文件是否合法
                    if (!isValidSoFile(tempFile, soInfo)) {
                        tempFile.delete()
                        status.fail(soName, 1003, "check so fail")
                        return
                    }

                    // 将文件重命名
                    val mapLibraryName = System.mapLibraryName(soInfo.soName)
                    val newSoFile = File(downloadDir, mapLibraryName)
                    config.log("rename to ${newSoFile.absolutePath}")

                    if (!tempFile.renameTo(newSoFile)) {
                        // 重命名失败 移除临时文件
                        tempFile.delete()
                        status.fail(soName, 1004, "rename fail")
                        return
                    }

                    // 重命名成功 写入MD5缓存
                    SoCacheManager.writeMd5(downloadDir, soInfo.soName, soInfo.md5).let { succ ->
                        if (!succ) {
                            status.fail(soName, 1005, "save md5 error")
                            return
                        }
                    }

                    status.succeed(soInfo.soName, 0)
                }
            })
        }
        // Returns false even when a download was started; the outcome arrives only through the
        // callback.
        return false
    }

    fun download(
        config: SoLoaderConfig,
        soInfo: SoInfo,
        listener: ISoLoadCallback?
    ): Boolean {
        var fileLock: FileLock? = null
        return try {
            val lockFile = SoCacheManager.getLockFile(config.context, soInfo.soName)
            val channel = RandomAccessFile(lockFile, "rw").channel
            // Within this process the shared SoLoadStatus serialises callers, so a lock already held
            // here is not taken again.
            fileLock = try {
                // channel.lock() blocks while another process holds this library's lock file, so
                // separate processes do not download the same file at once.
                channel.lock()
            } catch (e: OverlappingFileLockException) {
                channel.close()
                null
            }

            // The wrapper frees the file lock as soon as a success or failure is delivered,
            // whether that happens at once or after the asynchronous download.
            val wrapListener = object : ISoLoadCallback {
                override fun onLoadSuccess(soName: String?, resultCode: Int) {
                    releaseFileLock(fileLock)
                    listener?.onLoadSuccess(soName, resultCode)
                }

                override fun onLoadFailure(soName: String?, resultCode: Int, msg: String?) {
                    releaseFileLock(fileLock)
                    listener?.onLoadFailure(soName, resultCode, msg)
                }
            }
            downloadImpl(config, soInfo, wrapListener)
        } catch (th: Throwable) {
            MethodCallLogger.logException(
                th,
                "com/tencent/qqmusicsdk/load_so/SoDownloader",
                "download"
            )
            // Any exception while locking or starting is logged, the lock is freed, and the caller
            // is told with code 1007 and the exception's message.
            releaseFileLock(fileLock) // 释放文件锁
            listener?.onLoadFailure(
                soInfo.soName,
                1007,
                th.message
            )
            false
        }
    }

}
