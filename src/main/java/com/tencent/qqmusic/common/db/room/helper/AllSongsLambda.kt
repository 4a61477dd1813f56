/*
 * Loads all local song rows through LocalSongDBHelper's shared song DAO and converts each to a
 * SongInfo, as a suspend function object.
 */
package com.tencent.qqmusic.common.db.room.helper

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccommon.room.entity.toSongInfo

internal class AllSongsLambda : suspend () -> List<SongInfo> {

    override suspend fun invoke(): List<SongInfo> {
        MLog.d("LocalSongDBHelper", "getAllSongs enter")
        val songList = LocalSongDBHelper.songDao.getLocalSongs()
        MLog.d("LocalSongDBHelper", "getAllSongs, songList.size: " + songList.size)
        // Maps row by row, so an empty DAO result gives an empty list.
        return songList.map { it.toSongInfo() }
    }
}
