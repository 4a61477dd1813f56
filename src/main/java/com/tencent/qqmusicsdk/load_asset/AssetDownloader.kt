/*
 * Downloads one named asset into the app's download directory, letting only one transfer per asset
 * run at a time across threads and processes. download takes a blocking lock on a per-asset lock
 * file and hands off to downloadAsset. downloadAsset returns early when a cached copy exists, the
 * network is down or the URL is empty. Otherwise it asks the asset's AssetLoadStatus whether to
 * start the transfer or just queue the callback. The single starter writes to a temp file; its
 * listener checks size and MD5, renames the file, records the MD5 and sends the result through the
 * status to every queued callback, whose wrapper releases the file lock first.
 */
package com.tencent.qqmusicsdk.load_asset

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.connect.RequestMsg
import com.tencent.qqmusic.module.common.file.FileUtil
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.network.DownloadService
import com.tencent.qqmusicsdk.network.NetworkChecker
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.concurrent.ConcurrentHashMap

object AssetDownloader {
    private const val TAG = "AssetDownloader"

    // 下载失败时，下载器的错误码加上此偏移后回调
    private const val DL_ERROR_CODE_OFFSET = 2500

    /**
     * One AssetLoadStatus per asset name, shared by every thread that requests it; nothing in this
     * object removes an entry, so a name that once succeeded stays in SUCCESS for the life of the
     * process.
     */
    private val loadStatusMap = ConcurrentHashMap<String, AssetLoadStatus>()

    /**
     * True only when the temp file exists, its length equals the expected size and its digest
     * string equals the expected MD5 exactly, so letter case must match. As in the other methods
     * here, a set SwordSwitches bit plus a supported SwordProxy call returns the proxy's result
     * and skips the body.
     */
    private fun isAssetFileValid(tempAsset: File, assetInfo: AssetInfo): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[181].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(tempAsset, assetInfo), this, 57452)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The checks run cheapest first, so the whole-file digest is computed only when the file
        // exists and its size already matches.
        return tempAsset.exists() && assetInfo.getSize() == tempAsset.length() && assetInfo.getMd5() == FileUtil.getFileMd5Mapped(
            tempAsset,
        )
    }

    /**
     * Returns true only when a cached copy already exists; every other path returns false,
     * including starting or joining a download, so the real outcome must be read from the
     * callback.
     */
    private fun downloadAsset(
        assetInfo: AssetInfo,
        callback: IAssetLoadCallback?,
    ): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[173].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(assetInfo, callback), this, 57387)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val assetName = assetInfo.getAssetName()
        MLog.i(TAG, "[downloadAsset] assetName = $assetName")

        // 检查资源是否已下载
        val cachedAsset = AssetCacheManager.getCachedFile(UtilContext.getApp(), assetInfo)
        if (cachedAsset != null && cachedAsset.exists()) {
            callback?.onLoadSuccess(assetName, AssetLoadCode.SUCCESS_EXISTED)
            return true
        }

        // 检查网络是否可用
        if (!NetworkChecker.isNetworkAvailable()) {
            callback?.onLoadFailure(assetName, AssetLoadCode.ERROR_NETWORK_DISABLE, "network disable")
            return false
        }

        // 检查url是否有效
        if (assetInfo.getUrl().isEmpty()) {
            callback?.onLoadFailure(assetName, AssetLoadCode.ERROR_URL_IS_EMPTY, "url is empty")
            return false
        }

        var loadStatus = loadStatusMap[assetName]
        if (loadStatus == null) {
            // 为什么要用putIfAbsent？因为在多线程情况下，可能有两个线程同时通过了判空，如果不使用putIfAbsent，那么后一个put操作就会覆盖前一个线程创建的AssetLoadStatus对象
            loadStatusMap.putIfAbsent(assetName, AssetLoadStatus())
            // Re-reading after putIfAbsent makes all racing threads share the one instance that
            // won, whichever thread created it.
            loadStatus = loadStatusMap[assetName]
        }
        // tryStartLoading queues the callback, or answers it at once if the asset already
        // succeeded, and returns true only for the caller that moves the state from IDLE to
        // LOADING; every other caller falls through to return false and waits for the notify.
        if (loadStatus?.tryStartLoading(callback) == true) {
            // 只有第一个请求者启动下载，其余请求者的回调等待下载结果
            val downloadDir = AssetCacheManager.getDownloadDir(UtilContext.getApp())
            downloadDir.mkdirs()
            // The temp file sits in the same directory as the final file, so the final name only
            // appears after validation and renameTo succeed.
            val tempAsset = File(downloadDir, "temp_$assetName")
            MLog.i(TAG, "[downloadAsset] $assetName start download")
            val downloader = DownloadService.getDefault()
            val requestMsg = RequestMsg(assetInfo.getUrl())
            requestMsg.cancelled = true
            // When the transfer ends, this listener reports the outcome through loadStatus to all
            // queued callbacks, not only to the callback passed into this call.
            downloader.download(requestMsg, 3, tempAsset.absolutePath, object : DownloadServiceListener() {
                override fun onFinish(state: Int, respCode: Int, errorCode: Int, bundle: Bundle?) {
                    val switches = SwordSwitches.switches6
                    if (switches != null && ((switches[161].toInt() shr 7) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf(state, respCode, errorCode, bundle), this, 57296).isSupported
                    ) {
                        return
                    }
                    // Failures before the rename delete the temp file so a retry starts empty, and
                    // notifyFailure resets the status to IDLE so the next request can start a new
                    // download.
                    if (!isAssetFileValid(tempAsset, assetInfo)) {
                        tempAsset.delete()
                        loadStatus.notifyFailure(assetName, AssetLoadCode.ERROR_CHECK, "check asset fail")
                        return
                    }
                    val assetFile = File(downloadDir, assetName)
                    MLog.i(TAG, "rename to ${assetFile.absolutePath}")
                    if (!tempAsset.renameTo(assetFile)) {
                        tempAsset.delete()
                        loadStatus.notifyFailure(assetName, AssetLoadCode.ERROR_RENAME, "rename fail")
                        return
                    }
                    // Unlike the earlier failures, a failure here leaves the renamed file in place
                    // and only reports the error.
                    if (!AssetCacheManager.writeMd5(downloadDir, assetInfo.getAssetName(), assetInfo.getMd5())) {
                        loadStatus.notifyFailure(assetName, AssetLoadCode.ERROR_WRITE_MD5, "save md5 error")
                        return
                    }
                    loadStatus.notifySuccess(
                        assetName,
                        AssetLoadCode.SUCCESS_DOWNLOAD,
                    )
                }

                // Called when the transfer does not complete: the partial temp file is removed and
                // the downloader's code is shifted by the offset, e.g. errorCode 7 is reported as
                // 2507, above the codes in AssetLoadCode.
                override fun onUnFinish(state: Int, respCode: Int, errorCode: Int, bundle: Bundle?) {
                    val switches = SwordSwitches.switches6
                    if (switches != null && ((switches[165].toInt() shr 2) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf(state, respCode, errorCode, bundle), this, 57323).isSupported
                    ) {
                        return
                    }
                    tempAsset.delete()
                    loadStatus.notifyFailure(assetName, DL_ERROR_CODE_OFFSET + errorCode, "asset download fail")
                }

                // Progress is not passed to any callback; unless the proxy handles it, this always
                // answers false.
                override fun onDownloading(
                    bundle: Bundle?,
                    downloaded: Long,
                    total: Long,
                ): Boolean {
                    val switches = SwordSwitches.switches6
                    if (switches != null && ((switches[165].toInt() shr 1) and 1) > 0) {
                        val result = SwordProxy.proxyMoreArgs(arrayOf(bundle, downloaded, total), this, 57322)
                        if (result.isSupported) {
                            return result.result as Boolean
                        }
                    }
                    return false
                }
            })
        }
        return false
    }

    /**
     * Releasing the lock and closing its channel also closes the RandomAccessFile it came from. A
     * null lock, as in the in-process overlap case, does nothing. Exceptions are logged and not
     * rethrown, so a failing release cannot stop the result from reaching the caller.
     */
    private fun releaseFileLock(fileLock: FileLock?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[170].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(fileLock, this, 57364).isSupported
        ) {
            return
        }
        fileLock?.let {
            try {
                it.release()
                it.channel().close()
            } catch (e: Throwable) {
                com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger.logException(
                    e,
                    "com/tencent/qqmusicsdk/load_asset/AssetDownloader",
                    "releaseFileLock",
                )
            }
        }
    }

    /**
     * Public entry point. An exclusive lock on a per-name lock file keeps processes from
     * downloading the same asset at once. The wrapper callback releases that lock before
     * forwarding the result, so the lock stays held from here until a result arrives, possibly on
     * another thread.
     */
    fun download(
        assetInfo: AssetInfo,
        callback: IAssetLoadCallback?,
    ): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[165].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(assetInfo, callback), this, 57327)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        var fileLock: FileLock? = null
        return try {
            val lockFile = AssetCacheManager.getLockFile(UtilContext.getApp(), assetInfo.getAssetName())
            // Mode rw creates the lock file if it is missing; channel.lock() then blocks while
            // another process holds a lock on it.
            val lockRaf = RandomAccessFile(lockFile, "rw")
            // Another thread in this process already holds the lock; the load status below joins its download.
            fileLock = try { lockRaf.channel.lock() } catch (e: OverlappingFileLockException) { lockRaf.close(); null }
            downloadAsset(
                assetInfo,
                object : IAssetLoadCallback {
                    override fun onLoadSuccess(
                        assetName: String?,
                        loadCode: Int,
                    ) {
                        val switches = SwordSwitches.switches6
                        if (switches != null && ((switches[161].toInt() shr 4) and 1) > 0 &&
                            SwordProxy.proxyMoreArgs(arrayOf(assetName, loadCode), this, 57293).isSupported
                        ) {
                            return
                        }
                        // The lock is released before forwarding, so a caller that starts another
                        // download of the same asset from inside its callback can take the lock
                        // again.
                        releaseFileLock(fileLock)
                        callback?.onLoadSuccess(assetName, loadCode)
                    }

                    override fun onLoadFailure(
                        assetName: String?,
                        loadCode: Int,
                        message: String?,
                    ) {
                        val switches = SwordSwitches.switches6
                        if (switches != null && ((switches[161].toInt() shr 5) and 1) > 0 &&
                            SwordProxy.proxyMoreArgs(arrayOf(assetName, loadCode, message), this, 57294).isSupported
                        ) {
                            return
                        }
                        releaseFileLock(fileLock)
                        callback?.onLoadFailure(assetName, loadCode, message)
                    }
                },
            )
        } catch (e: Throwable) {
            com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger.logException(
                e,
                "com/tencent/qqmusicsdk/load_asset/AssetDownloader",
                "download",
            )
            releaseFileLock(fileLock)
            callback?.onLoadFailure(assetInfo.getAssetName(), AssetLoadCode.ERROR_FILE_LOCK, e.message)
            false
        }
    }
}
