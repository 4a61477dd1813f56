/*
 * Creates a directory and its parents only when nothing exists at the path. It logs the mkdirs
 * result, where false means nothing was created, and catches any exception so that it is logged
 * and not thrown.
 */
package com.tencent.qqmusic.qplayer.core.cache

import com.tencent.qqmusic.innovation.common.logging.MLog

import java.io.File

private fun SongCacheFileManager.createDirIfNotExist(path: String) {
    val file = File(path)
    if (!file.exists()) {
        try {
            val mkdirs = file.mkdirs()
            MLog.e("SongCacheFileManager", "create dir $mkdirs, path = $path.")
        } catch (e: Exception) {
            MLog.e("SongCacheFileManager", "create dir failed, path = $path.", e)
        }
    }
}
