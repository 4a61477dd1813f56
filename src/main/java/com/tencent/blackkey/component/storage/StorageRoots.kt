package com.tencent.blackkey.component.storage

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * The app's storage roots: internal files, the app's external files, and a folder named
 * externalRootDirName at the top of shared storage. Stores are named folders under a root.
 */
class StorageRoots(private val context: Context, private val externalRootDirName: String) {

    private fun externalAvailable(): Boolean =
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /** The root folder of mode; null when that storage is not available. */
    private fun root(mode: StoreMode): File? = when (mode) {
        StoreMode.INNER -> context.filesDir
        StoreMode.EXTERNAL -> if (externalAvailable()) context.getExternalFilesDir(null) else null
        @Suppress("DEPRECATION")
        StoreMode.SDCARD -> if (externalAvailable()) {
            File(Environment.getExternalStorageDirectory(), externalRootDirName)
        } else {
            null
        }
        StoreMode.EXTERNAL_OR_INNER -> root(StoreMode.EXTERNAL) ?: context.filesDir
    }

    /** The folder name under the root of mode, created if missing. */
    fun getDir(mode: StoreMode, name: String): File {
        val root = root(mode)
            ?: throw com.tencent.blackkey.component.storage.exception.StoreNotInitException(
                "storage $mode is not available"
            )
        return File(root, name).apply { mkdirs() }
    }

    /** The store name under mode. */
    fun open(mode: StoreMode, name: String): Storage = Storage(this, mode, name)

    fun getStore(mode: StoreMode, name: String): Storage = open(mode, name)

    fun get(mode: StoreMode, name: String): Storage = open(mode, name)
}
