package com.tencent.qqmusic.common.db.room.helper

import com.tencent.qqmusic.openapisdk.model.SongInfo

internal class LongSongLambda(private val listenBookOnly: Boolean) : () -> List<SongInfo> {

    // Keeps only audiobook entries when listenBookOnly is set, otherwise only the other songs.
    override fun invoke(): List<SongInfo> {
        // Loads the whole local list before filtering, so cost grows with every local song.
        return LocalSongDBHelper.getLocalSongList().filter {
            if (listenBookOnly) it.isListenBook() else !it.isListenBook()
        }
    }
}
