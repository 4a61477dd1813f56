/*
 * Wraps a java.io.File built from a path string, creates missing directories on request, and
 * prints as the wrapped File.
 */
package com.tencent.qqmusic.storage.store

import android.text.TextUtils
import java.io.File

/**
 * QFile: File的包装类
 */
class QFile(path: String?) {

    private var file = File(path)

    private var empty: Boolean = TextUtils.isEmpty(path)

    /**
     * 判断File(Path)文件夹/文件是否存在，如果存在就直接返回; 不存在就创建后返回是否存在
     */
    fun ensureDirectory(): Boolean {
        // mkdirs also creates missing parent folders; its own result is ignored, and the second
        // exists() check decides the return value.
        if (this.file.exists()) return true
        this.file.mkdirs()
        return this.file.exists()
    }

    override fun toString(): String {
        return file.toString()
    }

    companion object

}
