/*
 * Helpers for locating and grouping log files on disk. collectFiles walks a directory tree and
 * buckets every regular file by the Long the default proxy's getLogSize returns for its name.
 * getLogDir picks the root log folder, which always ends in a QMLog subfolder with a trailing
 * separator.
 */
package com.tencent.qqmusic.innovation.common.logging

import android.content.Context
import java.io.File

object MLogUtil {
    // Walks the directory tree and groups the log files by the date the proxy reports for each file name
    @JvmStatic
    fun collectFiles(logFileDir: File, list: MutableList<LogFileData>) {
        // A path that is missing or is a plain file leaves the list untouched.
        if (!logFileDir.isDirectory || !logFileDir.exists()) {
            return
        }
        val proxy = MLog.getProxy("default")
        // listFiles can return null on an I/O error; in that case the directory is skipped.
        val fileArr = logFileDir.listFiles()
        if (fileArr != null) {
            for (file in fileArr) {
                if (file.isFile) {
                    val date = proxy.getLogSize(file.name)
                    // The lookup is a linear scan, so files with the same key share one
                    // LogFileData and each key appears at most once in the list.
                    val logFileData = list.find { it.getDate() == date }
                    if (logFileData != null) {
                        logFileData.getFileList().add(file)
                    } else {
                        list.add(LogFileData(date, mutableListOf(file)))
                    }
                } else {
                    // Subdirectories recurse into the same list, so nested files merge into
                    // buckets from any level.
                    collectFiles(file, list)
                }
            }
        }
    }

    @JvmStatic
    fun getLogDir(context: Context?, defaultLogDir: String?): String {
        val defaultLogDirFd = if (defaultLogDir != null) {
            File(defaultLogDir)
        } else {
            null
        }
        // Any null, empty or unreadable default falls back to the app's internal files directory.
        return if (defaultLogDir == null || defaultLogDir.isEmpty() || defaultLogDirFd == null || !defaultLogDirFd.canRead()) {
            "${context?.filesDir?.absolutePath}${File.separator}QMLog${File.separator}"
        } else {
            // The separator is added only when missing, so "/data/logs" and "/data/logs/" both
            // give "/data/logs/QMLog/".
            val separator = File.separator
            "$defaultLogDir${if (defaultLogDir.endsWith(separator)) "" else separator}QMLog$separator"
        }
    }
}
