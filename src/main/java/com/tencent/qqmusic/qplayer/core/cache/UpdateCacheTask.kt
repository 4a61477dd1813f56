/*
 * Records a new cache file of a given size for a song. It rebuilds the song's list in
 * cacheInfoMap, keeping earlier items whose size differs and appending the new one, and registers
 * the path in the P2P or HTTP file-info map by type. It then stores the list as a database entity
 * and reports progress to the callback.
 */
package com.tencent.qqmusic.qplayer.core.cache

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.cache.SongCacheFileManager.CacheFileInfo
import com.tencent.qqmusiccommon.room.QQMusicDatabase

import java.lang.ref.WeakReference

internal suspend fun SongCacheFileManager.updateCacheTask(
    songInfo: SongInfo,
    bytesRead: Int,
    cacheFilePath: String,
    type: Int,
) {
    val existingInfos = cacheInfoMap[songInfo.songId]
    val newInfos = mutableListOf<SongCacheInfoItem>()

    // Remove duplicate cache info if any
    existingInfos?.filterNotNull()?.filterNot { it.fileSize == bytesRead }
        ?.let { newInfos.addAll(it) }
    // Example: with existing sizes [100, 200] and bytesRead 200, the list keeps [100] and then
    // gets the new item, giving [100, 200].
    newInfos.add(SongCacheInfoItem(cacheFilePath, bytesRead))

    fun createCacheFileInfo() {
        // Types other than 1 or 2 get no file-info record, yet the song still gets its list, its
        // database row and the callback.
        when (type) {
            1 -> p2pCacheFileInfos[cacheFilePath] =
                CacheFileInfo(type, cacheFilePath, WeakReference(songInfo))

            2 -> httpCacheFileInfos[cacheFilePath] =
                CacheFileInfo(type, cacheFilePath, WeakReference(songInfo))
        }
    }

    createCacheFileInfo()

    MLog.d("SongCacheFileManager", "[updateCache] songInfo = ${songInfo.songName}, type = $type, cacheFilePath = $cacheFilePath, bitrate = $bytesRead")

    cacheInfoMap[songInfo.songId] = newInfos
    // Keeps only the last twelve digits of epoch millis, so 1700000000123 becomes 700000000123.
    songInfo.position = System.currentTimeMillis() % 1000000000000L
    val dao = QQMusicDatabase.database.cacheDao()
    val songCacheEntity = createCacheEntity(songInfo, newInfos)
    dao.insertSong(songCacheEntity)
    songCacheCallback?.onSongProgress(songInfo, bytesRead)
}
