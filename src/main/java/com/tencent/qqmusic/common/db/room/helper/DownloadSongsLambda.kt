/*
 * Wraps DownloadDataStoreManager's downloaded-song list as a suspend function object and returns
 * that list unchanged.
 */
package com.tencent.qqmusic.common.db.room.helper

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.datastore.DownloadDataStoreManager

internal class DownloadSongsLambda : suspend () -> List<SongInfo> {

    override suspend fun invoke(): List<SongInfo> {
        return DownloadDataStoreManager.getDownloadSongs()
    }
}
