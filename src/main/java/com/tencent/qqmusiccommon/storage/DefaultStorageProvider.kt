/*
 * Supplies the playback module's storage directories. Some paths come straight from StorageHelper
 * or FileConfig. The cache folder, online temp and first-piece paths start from a StorageHelper
 * path and create that directory if it is missing. They switch to a private app directory from the
 * player service context when internal storage is requested or the external directory is unusable.
 * initStorage must run before getPathByType and playbackPaths give results, since it sets the
 * StorageManager they read; exit calls onStorageReady on it and drops it. Failures are logged, not
 * thrown, and in two getters a DeadObjectException restarts the main service.
 */
package com.tencent.qqmusiccommon.storage

import android.content.Context
import android.os.DeadObjectException
import com.tencent.config.FileConfig
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.io.File

/**
 * 存储管理类
 * 音频文件存储路径管理:外部存储、内部存储
 */
open class DefaultStorageProvider : IPlaybackModuleStorageProvider {

    /**
     * Set by initStorage and cleared by exit; while null, getPathByType returns null and
     * playbackPaths returns an empty list.
     */
    private var storageManager: StorageManager? = null

    /**
     * Falls back to an empty list when StorageHelper returns null.
     */
    override val storagePaths2: List<String>
        get() = StorageHelper.getAllFilePaths() ?: emptyList()


    override fun exit() {
        try {
            // Any exception from onStorageReady is logged and swallowed, so exit never throws from
            // here.
            storageManager?.onStorageReady()
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/DefaultStorageProvider", "exitPlaybackModuleStorage")
            SDKLog.error(TAG, "[exitPlaybackModuleStorage] exception.", e)
        } finally {
            // Cleared in finally so the manager is dropped even when onStorageReady throws.
            storageManager = null
        }
    }

    override fun initStorage() {
        // The helper is initialised with the service context first, because the manager is fetched
        // from it on the next line.
        BaseStorageHelper.init(QQPlayerServiceNew.getServiceContext(), false)
        storageManager = BaseStorageHelper.getStorageManager()
    }

    /**
     * 默认的歌曲路径
     */
    override val defaultSongPath: String
        get() = FileConfig.getDefaultSongPath()

    /**
     * p2p下载的时候，p2p缓存对应的目录
     */
    override val cachePath: String
        get() {
            // Prefers the global app context and falls back to UtilContext when that is null.
            val cm = Global.getAppContext() ?: UtilContext.getContext()
            // Uses the external cache dir; if it is null or reading it throws, the internal
            // cacheDir is used instead.
            val path = try {
                cm.externalCacheDir?.absolutePath
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/DefaultStorageProvider", "p2pCachePath")
                null
            } ?: cm.cacheDir.absolutePath
            return path
        }

    override val rootPath: String?
        get() = StorageHelper.getPrivateFilePath(23)

    /**
     * 获取网络播放时的cache_song文件夹的路径
     *
     * @return cache_song文件夹的路径
     */
    override val cacheFolder: String
        get() {
            var downloadPath = StorageHelper.getStoragePath(26)
            try {
                val dir = File(downloadPath)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val context = QQPlayerServiceNew.getServiceContext()
                // Only when internal storage is requested and a context exists is the path
                // replaced by the private cache dir plus a trailing separator; otherwise the
                // StorageHelper path is kept and a warning is logged.
                if (QQPlayerServiceNew.getSpecialNeedImpl().useInternalStorage() && context != null) {
                    downloadPath = context.getDir("cache", Context.MODE_PRIVATE).absolutePath + File.separator
                } else {
                    SDKLog.warn(TAG, "[getCacheFolder]: mContext is null?:$context")
                }
            } catch (e: Exception) {
                // On exception the StorageHelper path from the first step is still returned.
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/DefaultStorageProvider", "cacheSongPath")
                SDKLog.logThrowable(TAG, e)
            }
            return downloadPath
        }

    override val songFolder: String?
        get() = StorageHelper.getStoragePath(23)

    /**
     * 在线播放的临时音频缓存目录
     *
     */
    override val onlineTmpPath: String?
        get() {
            var onlineTempPath = StorageHelper
                .getStoragePath(8)
            val dir = File(onlineTempPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            try {
                // Falls back to the private oltmp dir when the external dir is missing, not a
                // directory or not writable, or when internal storage is requested.
                if (!dir.exists() || !dir.isDirectory
                    || !dir.canWrite() || QQPlayerServiceNew.getSpecialNeedImpl()
                        .useInternalStorage()
                ) {
                    val currentDir = QQPlayerServiceNew
                        .getServiceContext().getDir("oltmp", Context.MODE_PRIVATE)
                    if (currentDir.exists() && currentDir.isDirectory
                        && currentDir.canWrite()
                    ) {
                        onlineTempPath = currentDir
                            .absolutePath + File.separator
                    } else {
                        // Returns null only when the private fallback is unusable too.
                        return null
                    }
                }
            } catch (exception: Exception) {
                // After an exception the path found so far is returned unchanged.
                MethodCallLogger.logException(exception, "com/tencent/qqmusiccommon/storage/DefaultStorageProvider", "onlineTmpPath")
                exception.printStackTrace()
                // 服务已失效时重启主服务
                if (exception is DeadObjectException) {
                    QQPlayerServiceNew.restartMainService(false)
                }
            }
            return onlineTempPath
        }

    /**
     * 在线播放时第一段音频的预缓存目录
     *
     */
    override val firstPiecePath: String?
        get() {
            val firstPiecePath =
                StorageHelper
                    .getStoragePath(27)
            var dir = File(firstPiecePath)
            try {
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // Keeps the StorageHelper dir only if it is an existing writable directory and
                // internal storage is not requested; otherwise it tries the private firstPiece
                // dir, the same rule as onlineTmpPath.
                if (!(dir.exists() && dir.isDirectory && dir.canWrite()
                        && !QQPlayerServiceNew.getSpecialNeedImpl().useInternalStorage())
                ) {
                    dir = QQPlayerServiceNew
                        .getServiceContext().getDir("firstPiece", Context.MODE_PRIVATE)
                    if (dir.exists() && dir.isDirectory && dir.canWrite()) {
                        dir = File(dir.absolutePath + File.separator)
                    } else {
                        // Returns null when the private fallback cannot be used either.
                        return null
                    }
                }
            } catch (exception: Exception) {
                MethodCallLogger.logException(exception, "com/tencent/qqmusiccommon/storage/DefaultStorageProvider", "firstPiecePath")
                SDKLog.info("AudioFirstPieceManager",
                    "getOnlineSongFilePath error =" + exception.message
                )
                // 服务已失效时重启主服务
                if (exception is DeadObjectException) {
                    QQPlayerServiceNew.restartMainService(false)
                }
            }
            // The result always ends in a separator; after an exception it is usually the original
            // StorageHelper dir.
            return dir.absolutePath + File.separator
        }


    /**
     * Returns null before initStorage or after exit, because no manager is set then.
     */
    override fun getPathByType(type: Int): String? =
        storageManager?.getFilePath(type)

    /**
     * Gives an empty list when no manager is set or the manager returns null.
     */
    override val playbackPaths: List<String>?
        get() = storageManager?.getStorageVolumePaths() ?: emptyList()


    companion object {
        private const val TAG = "DefaultStorageProvider"
    }
}
