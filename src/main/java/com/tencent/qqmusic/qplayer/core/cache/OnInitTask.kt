/*
 * Runs initialisation, which here only calls loadCacheInfo to load cached song info.
 */
package com.tencent.qqmusic.qplayer.core.cache

internal suspend fun SongCacheFileManager.onInitTask() {
    loadCacheInfo()
}
