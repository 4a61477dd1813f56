/*
 * Answers the old storage interface by pointing every playback and default song path at the parent
 * folder of FilePathSupplier.externalPublicPath. getPathByType and the volume lookup log an
 * IllegalAccessException so each deprecated call leaves a stack trace in the log. storagePaths2 is
 * built from storageVolumes, which asks the platform StorageManager on Android 11 and later and
 * StorageUtils on older versions. exit and initStorage do nothing, so calls need no set order.
 */
package com.tencent.qqmusic.qplayer.core.storage

import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.storage.StorageUtils
import com.tencent.qqmusic.innovation.common.storage.StorageVolume
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qplayer.baselib.storage.FilePathSupplier
import com.tencent.qqmusiccommon.storage.IDeprecatedStorageInterface
import java.io.File

class DeprecatedPlaybackStorageImpl : IDeprecatedStorageInterface {
    override val storagePaths2: List<String>?
        get() = this.storageVolumes?.map { it.path }

    /**
     * Computed on each read. For example, "/sdcard/qqmusic" gives "/sdcard". A path with no
     * parent, such as a bare relative name, is returned unchanged.
     */
    val parentDirectory: String
        get() {
            val file = File(FilePathSupplier.externalPublicPath)
            return file.parentFile?.absolutePath ?: FilePathSupplier.externalPublicPath
        }

    override fun getPathByType(index: Int): String? {
        // The result is always null, whatever the index.
        MLog.e("DeprecatedPlaybackStorageImpl", "[getFilePath] index: $index", IllegalAccessException("deprecated usage."))
        return null
    }

    override val playbackPaths: List<String>?
        get() = listOf(parentDirectory)

    override fun exit() {}

    override fun initStorage() {}

    override val defaultSongPath: String
        get() = parentDirectory

    val storageVolumes: List<StorageVolume>?
        get() {
            MLog.e("DeprecatedPlaybackStorageImpl", "[getStorageVolumes] ", IllegalAccessException("deprecated usage."))

            val storageManager = UtilContext.getApp().getSystemService("storage") as? StorageManager
            // On API 30 and later, each platform volume is copied into the common StorageVolume
            // type. A volume with no mounted directory gets a null path. A missing StorageManager
            // gives an empty list rather than null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return storageManager?.storageVolumes?.map {
                    StorageVolume(it.directory?.absolutePath, it.isPrimary, it.isRemovable, it.state)
                } ?: emptyList()
            }
            // On older versions the volumes are sorted against the primary external directory. Any
            // exception is logged and leaves null, so storagePaths2 is null too.
            var volumes: List<StorageVolume>? = null
            try {
                val externalPath = Environment.getExternalStorageDirectory().absolutePath
                val obtainStorageVolumes = StorageUtils.obtainStorageVolumes(UtilContext.getApp())
                volumes = StorageUtils.getSortedVolumes(obtainStorageVolumes, externalPath)
            } catch (e: Exception) {
                MLog.e("DeprecatedPlaybackStorageImpl", "[getStorageVolumes] ", e)
            }
            return volumes
        }

    companion object
}
