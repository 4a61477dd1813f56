/*
 * Empties the cache table through the DAO, then calls the callback's finish hook; a null DAO or
 * callback is skipped.
 */
package com.tencent.qqmusic.qplayer.core.cache

internal suspend fun SongCacheFileManager.clearCacheTask() {
    songCacheDao?.clearAll()
    songCacheCallback?.onSongFinished()
}
