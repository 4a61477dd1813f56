/*
 * Deletes a QFile's file or directory tree depth-first, children before the parent. If a delete
 * fails, the file is marked for deletion when the JVM exits. deleteRecursively returns false only
 * for a null or missing file; otherwise it returns true, whatever the single deletes did.
 */
package com.tencent.qqmusiccommon.storage

import java.io.File

fun QFile.delete(): Boolean {
    return this.file?.let { deleteRecursively(it) } ?: false
}

fun QFile.deleteRecursively(file: File?): Boolean {
    if (file == null || !file.exists()) return false
    if (file.isFile) {
        deleteLocalFile(file)
    } else if (file.isDirectory) {
        // If the directory cannot be listed, returns true and leaves the directory in place.
        val files = file.listFiles() ?: return true
        files.forEach { child ->
            deleteRecursively(child)
        }
        deleteLocalFile(file)
    }
    return true
}

fun deleteLocalFile(file: File?): Boolean {
    if (file == null) return true
    if (file.exists()) {
        return file.delete().let { deleted ->
            if (!deleted) {
                file.deleteOnExit()
            }
            deleted
        }
    }
    return true
}
