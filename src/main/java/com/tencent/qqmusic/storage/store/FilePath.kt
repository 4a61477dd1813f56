/*
 * Works out a module's directory once, when the object is built, from the root that
 * storageRootDirectory gives for the context, external, shared and subfolder settings, plus the
 * module name and a trailing separator, and has QFile create that folder if it is missing.
 */
package com.tencent.qqmusic.storage.store

import android.content.Context
import com.tencent.qqmusic.storage.extension.storageRootDirectory
import java.io.File

open class FilePath(
    private val context: Context,
    private val module: String,
    private val external: Boolean,
    private val shared: Boolean,
    private val subfolder: String? = null
) {
    private val cacheName = "LocalFileCache_$module"

    val directory: String

    init {
        directory = module.storageRootDirectory(
            context,
            external,
            shared,
            subfolder
        ) + File.separator + module + File.separator

        // 确保目录存在
        QFile(directory).let {
            it.ensureDirectory()
        }
    }

    /** The module directory (same as [directory]). */
    val path: String
        get() = directory

    /**
     * The key is joined on as is, so the directory "/root/music/" with the key "a.mp3" gives
     * "/root/music/a.mp3"; no separator is added or checked.
     */
    fun getFilePath(key: String): String {
        return directory + key
    }
}
