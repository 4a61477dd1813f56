/*
 * Builds per-app cache and data directory paths under the app's cache root. Both getters join that
 * root, a DataTransport folder, the appId and a leaf name.
 */
package com.tencent.qqmusictv.player.video.player.p2p

import android.content.Context
import java.io.File

object P2PUtils {
    @JvmStatic
    fun getCachePath(applicationContext: Context, appId: Int): String {
        return P2PUtils.joinPaths(P2PUtils.getRootCacheDir(applicationContext), "DataTransport", appId.toString(), "cache")
    }

    @JvmStatic
    fun getDataPath(applicationContext: Context, appId: Int): String {
        return P2PUtils.joinPaths(P2PUtils.getRootCacheDir(applicationContext), "DataTransport", appId.toString(), "data")
    }

    fun joinPaths(vararg paths: String): String {
        val sb = StringBuilder()
        var i = 0
        val length = paths.size
        while (i < length) {
            sb.append(paths[i])
            // No separator is added after the last part or after a part that already ends in one.
            // So joinPaths("/x/", "a", "b") gives "/x/a/b", and no parts give an empty string.
            if (i != paths.size - 1 && !paths[i].endsWith(File.separator)) {
                sb.append(File.separator)
            }
            i++
        }
        return sb.toString()
    }

    fun getRootCacheDir(applicationContext: Context): String {
        val dir = try {
            applicationContext.externalCacheDir
        } catch (e: Exception) {
            null
        }
        // If external cache is null or throws, the internal cacheDir path is used instead.
        return dir?.absolutePath ?: applicationContext.cacheDir.absolutePath
    }
}
