/*
 * Declares suspend operations for loading favorite folders and long-radio songs, loading podcast
 * folders and songs, and favoriting songs or collecting podcasts. collectPodcasts returns nothing
 * itself and reports its outcome through the callback.
 */
package com.tencent.qqmusiccar.v2.data.longradio

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.model.longradio.CollectPodcastRespGson
import com.tencent.qqmusiccar.v2.model.longradio.FavLongAudioRespGson

interface IFavLongRadioOrPodcastRepository {
    
    suspend fun loadFavFolders(musicNum: Int): List<FolderInfo>?

    @Throws(InterruptedException::class)
    suspend fun loadFavLongRadioSongs(num: Int): List<SongInfo>?
    
    suspend fun loadPodcastFolders(musicNum: Int): List<FolderInfo>?
    
    suspend fun loadPodcastSongs(num: Int): List<SongInfo>?
    
    suspend fun favoriteSong(like: Boolean, songInfo: SongInfo, type: Int): FavLongAudioRespGson?

    suspend fun collectPodcasts(
        isPgcAlbum: Boolean,
        folderList: List<FolderInfo>,
        from: Int,
        callback: (List<FolderInfo>, CollectPodcastRespGson) -> Unit
    )

    /**
     * The empty companion object lets extension members be attached to the interface name.
     */
    companion object
}
