/*
 * Adds File extensions that clear a folder's contents, or make sure a path is a directory or a
 * plain file. If something of the other kind is already there, they remove it first. ensureFile
 * prepares the parent directory before anything else. The ensure methods throw IOException on
 * failure, while the clearing method only logs.
 */
package com.tencent.qqmusic.qplayer.baselib.util

import com.tencent.qqmusic.innovation.common.logging.MLog
import java.io.File
import java.io.IOException

/**
 * 删除子文件夹所有文件
 */
fun File.deleteChildRecursively() {
    try {
        // This is null when the path is not a readable directory, so nothing is deleted; failed
        // deletes are ignored.
        val files = listFiles()
        files?.forEach {
            if (it.isDirectory) {
                it.deleteRecursively()
            } else {
                it.delete()
            }
        }
    } catch (e: Throwable) {
        MLog.e("FileUtil", "deleteChildRecursively err", e)
    }
}

@Throws(IOException::class)
fun File.ensureDirectory() {
    if (isDirectory) {
        return
    }

    if (isFile && !delete()) {
        throw IOException("无法创建文件夹：原文件无法删除")
    }

    if (!exists() && !mkdirs()) {
        throw IOException("无法创建文件夹：创建失败")
    }
}

@Throws(IOException::class)
fun File.ensureFile() {
    parentFile?.ensureDirectory()

    if (isDirectory && !deleteRecursively()) {
        throw IOException("无法创建文件：原文件夹无法删除")
    }

    if (!exists() && !createNewFile()) {
        throw IOException("文件创建失败")
    }
}
