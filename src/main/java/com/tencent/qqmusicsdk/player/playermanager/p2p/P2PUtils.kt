/*
 * Builds per-id directories for P2P data transport under the playback module's cache path, as
 * DataTransport/<fid>/cache and DataTransport/<fid>/data.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import android.content.Context
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider
import com.tencent.qqmusiccommon.util.FileUtils

object P2PUtils {
    fun getStoragePath(applicationContext: Context = Global.getAppContext() ?: UtilContext.getApp()): String {
        return PlaybackModuleStorageProvider.cachePath
    }

    /**
     * E.g. fid 7 joins the storage path with DataTransport, 7 and cache. getDataPath differs only
     * in its last segment.
     */
    fun getCachePath(fid: Int): String {
        return FileUtils.combinePaths(
            getStoragePath(),
            "DataTransport",
            fid.toString(),
            "cache"
        )
    }

    fun getDataPath(fid: Int): String {
        return FileUtils.combinePaths(
            getStoragePath(),
            "DataTransport",
            fid.toString(),
            "data"
        )
    }
}
