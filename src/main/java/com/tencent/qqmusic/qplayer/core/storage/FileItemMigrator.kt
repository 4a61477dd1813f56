/*
 * Runs a one-time move of legacy files, guarded by a version number stored in the
 * "file_item_migrate" preferences. migrate compares the stored version with 1 and runs
 * migrateLegacyFiles only on a first run; it then records 1 so later calls return at once. The
 * legacy step moves song download files into FilePathSupplier.cacheSongPath and empties three
 * other legacy folders. Each folder is handled in two places: the app-private directory from
 * getDir, and a "qqmusiccar" subfolder under every path from
 * PlaybackStorageProvider.playbackPaths. Errors are caught and logged at each level, so the
 * version is still recorded even if some files fail.
 */
package com.tencent.qqmusic.qplayer.core.storage

import android.content.Context
import com.tencent.config.FilePathConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qplayer.baselib.storage.FilePathSupplier
import com.tencent.qqmusiccommon.SimpleSp
import java.io.File

class FileItemMigrator {
    fun migrate() {
        val preference = SimpleSp.getInstance("file_item_migrate")
        val migrateVersion = preference.getInt("migrate_version", 0)
        val v = 1
        // A stored 1 or higher means the migration already ran. A missing key reads as 0.
        if (migrateVersion >= v) {
            return
        }
        MLog.d("FileItemMigrator", "migrateVersion: $migrateVersion, migrateVersion: $v")
        // Zero or any negative value counts as "never migrated".
        if (migrateVersion <= 0) {
            migrateLegacyFiles()
        }
        // Written only after the legacy step returns. That step cannot throw, because it catches
        // its own errors.
        SimpleSp.getInstance("file_item_migrate").setInt("migrate_version", v)
        MLog.d("FileItemMigrator", "migrate end.")
    }

    private fun migrateLegacyFiles() {
        val filePathConfig = FilePathConfig.paths
        // The entry at index 26 of the config path list is moved, not deleted, so its files
        // survive in the song cache.
        val songDownloadPath = filePathConfig[26]
        moveDirFiles(songDownloadPath, FilePathSupplier.cacheSongPath)
        val mvDownloadPath = filePathConfig[27]
        deleteDirFiles(mvDownloadPath)
        val lrcCachePath = filePathConfig[8]
        deleteDirFiles(lrcCachePath)
        // Plain directory name, used in both the private and the qqmusiccar locations.
        val cacheOrigin = "cacheOrigin"
        deleteDirFiles(cacheOrigin)
    }

    private fun deleteDirFiles(dirName: String) {
        try {
            val app = UtilContext.getApp()
            // getDir takes a name, not a path, so trailing separators are stripped first: "abc/"
            // becomes "abc". Only direct children are visited.
            val dir = app.getDir(dirName.trimEnd(File.separatorChar), Context.MODE_PRIVATE)
            dir.listFiles()?.forEach {
                deleteFile(it.absolutePath)
            }
        } catch (e: Exception) {
            MLog.e("FileItemMigrator", "deleteDirFiles exception.", e)
        }
        try {
            // A null playbackPaths skips this pass entirely.
            PlaybackStorageProvider.playbackPaths?.forEach { parentPath ->
                val oldDirPath = joinPaths(parentPath, "qqmusiccar", dirName)
                val oldDir = File(oldDirPath)
                oldDir.listFiles()?.forEach {
                    deleteFile(it.absolutePath)
                }
            }
        } catch (e: Exception) {
            MLog.e("FileItemMigrator", "deleteDirFiles exception.", e)
        }
    }

    private fun moveDirFiles(srcDir: String, destDir: String) {
        try {
            val app = UtilContext.getApp()
            val dir = app.getDir(srcDir.trimEnd(File.separatorChar), Context.MODE_PRIVATE)
            dir.listFiles()?.forEach {
                val srcPath = it.absolutePath
                // The destination keeps the source file name. The output stream replaces any file
                // already there with that name.
                val destPath = File(destDir, it.name).absolutePath
                moveFile(srcPath, destPath)
            }
        } catch (e: Exception) {
            MLog.e("FileItemMigrator", "moveDirFiles exception.", e)
        }
        try {
            PlaybackStorageProvider.playbackPaths?.forEach { parentPath ->
                val oldDirPath = joinPaths(parentPath, "qqmusiccar", srcDir)
                val oldDir = File(oldDirPath)
                oldDir.listFiles()?.forEach {
                    val srcPath = it.absolutePath
                    val destPath = File(destDir, it.name).absolutePath
                    moveFile(srcPath, destPath)
                }
            }
        } catch (e: Exception) {
            MLog.e("FileItemMigrator", "moveDirFiles exception.", e)
        }
    }

    private fun deleteFile(path: String) {
        try {
            MLog.v("FileItemMigrator", "deleteFile: $path")
            // The boolean result is ignored. A non-empty subdirectory is not deleted and is left
            // in place.
            File(path).delete()
        } catch (e: Exception) {
            MLog.e("FileItemMigrator", "deleteFile: $path", e)
        }
    }

    private fun moveFile(srcPath: String, destPath: String) {
        // Set only once both streams close without error, so a failed or partial copy never
        // deletes the source.
        var copied = false
        try {
            MLog.v("FileItemMigrator", "moveFile: $srcPath -> $destPath")
            File(srcPath).inputStream().use { inputStream ->
                File(destPath).outputStream().use {
                    inputStream.copyTo(it)
                }
            }
            copied = true
        } catch (e: Exception) {
            MLog.e("FileItemMigrator", "moveFile: $srcPath -> $destPath", e)
        } finally {
            // The source file is removed only when the copy succeeded.
            try {
                if (copied) {
                    File(srcPath).delete()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Adds a separator after every part that lacks one. For example, ("/sdcard/", "qqmusiccar",
     * "abc") gives "/sdcard/qqmusiccar/abc/". File accepts the trailing separator.
     */
    private fun joinPaths(vararg paths: String): String {
        val separator = File.separator
        val builder = StringBuilder()
        paths.forEach { str ->
            builder.append(str)
            if (!str.endsWith(separator)) {
                builder.append(File.separatorChar)
            }
        }
        return builder.toString()
    }

    companion object
}
