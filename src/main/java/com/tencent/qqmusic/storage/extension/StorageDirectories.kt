package com.tencent.qqmusic.storage.extension

import android.content.Context
import java.io.File

/**
 * The app's own folder on external storage (Android/data/<package>/files), or null when external
 * storage is not mounted.
 */
fun Context.rootDirectory(): File? = getExternalFilesDir(null)

/**
 * The folder under which the module (this string) keeps its files:
 * - external: files that can be fetched again (caches, downloads of the moment) go to the app's
 *   external cache folder;
 * - else shared: files the user keeps (songs, logs) go to the app's external files folder, in
 *   the standard subfolder when one is given (e.g. Environment.DIRECTORY_MUSIC);
 * - else the app's internal files folder.
 * When external storage is not mounted, the internal cache or files folder stands in.
 */
fun String.storageRootDirectory(
    context: Context,
    external: Boolean,
    shared: Boolean,
    subfolder: String? = null
): String {
    val dir = when {
        external -> context.externalCacheDir ?: context.cacheDir
        shared -> context.getExternalFilesDir(subfolder) ?: context.filesDir
        else -> context.filesDir
    }
    return dir.absolutePath
}
