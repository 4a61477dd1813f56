/*
 * Removes each song's cached file by its filePath, passing 0 to removeFile; an empty list does
 * nothing.
 */
package com.tencent.qqmusic.qplayer.core.cache

import com.tencent.qqmusic.openapisdk.model.SongInfo

internal suspend fun SongCacheFileManager.removeCacheTask(songInfos: List<SongInfo>) {
    songInfos.forEach {
        removeFile(it.filePath, 0)
    }
}
