package com.tencent.qqmusic.common.db.room.helper

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccommon.room.entity.toSongInfo

/**
 * Not suspending, unlike the other loaders, so the DAO lookup runs on the caller's thread.
 */
internal class FolderSongsLambda(private val folderPath: String) : () -> List<SongInfo>? {

    // Null when the DAO returns no list for the folder.
    override fun invoke(): List<SongInfo>? {
        return LocalSongDBHelper.songDao.getSongsByParentPath(folderPath)?.map { it.toSongInfo() }
    }
}
