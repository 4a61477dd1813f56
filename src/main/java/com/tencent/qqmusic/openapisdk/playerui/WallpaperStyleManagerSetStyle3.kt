/*
 * Runs one style load, then removes the given listener from WallpaperStyleManager once the load
 * returns, whatever its outcome, and logs the result.
 */
package com.tencent.qqmusic.openapisdk.playerui

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData

internal suspend fun loadStyleAndRemoveListener(
    data: PlayerStyleData,
    listeners: PlayerStyleManager.PlayerStyleLoaderListener?,
) {
    val result = WallpaperStyleManager.loadLyricStyle(data)
    listeners?.let { WallpaperStyleManager.listeners.remove(it) }
    MLog.e("WallpaperStyleManager", "setLyricStyle ret = $result")
}
