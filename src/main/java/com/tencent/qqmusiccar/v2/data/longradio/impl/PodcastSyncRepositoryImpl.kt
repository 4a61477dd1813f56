/*
 * Implements the podcast sync interface by handing every call to a lazily created favourites
 * repository. Each method maps onto one delegate method and passes the constant 31 as its last
 * argument. Results, including null, are returned unchanged.
 */
package com.tencent.qqmusiccar.v2.data.longradio.impl

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.data.longradio.IFavLongRadioOrPodcastRepository
import com.tencent.qqmusiccar.v2.data.longradio.IPodcastSyncRepository
import com.tencent.qqmusiccar.v2.model.longradio.FavLongAudioRespGson

class PodcastSyncRepositoryImpl : IPodcastSyncRepository {

    /**
     * The delegate is created only on the first call of any method. Later calls reuse that one
     * instance.
     */
    private val favLongRadioOrPodcastRepository: IFavLongRadioOrPodcastRepository by lazy {
        FavLongRadioOrPodcastRepositoryImpl()
    }

    // 对接 loadPodcastSongs
    override suspend fun syncSongs(): List<SongInfo>? {
        return favLongRadioOrPodcastRepository.loadPodcastSongs(31)
    }

    // 对接 loadFavLongRadioSongs
    @Throws(InterruptedException::class)
    override suspend fun loadSongs(): List<SongInfo>? {
        return favLongRadioOrPodcastRepository.loadFavLongRadioSongs(31)
    }

    override suspend fun loadPodcastFolders(): List<FolderInfo>? {
        return favLongRadioOrPodcastRepository.loadPodcastFolders(31)
    }

    override suspend fun loadFolders(): List<FolderInfo>? {
        return favLongRadioOrPodcastRepository.loadFavFolders(31)
    }

    override suspend fun syncFavoriteSong(
        isFavorite: Boolean,
        songInfo: SongInfo
    ): FavLongAudioRespGson? {
        // isFavorite and songInfo are passed through as given, so the delegate decides whether
        // this adds or removes the favourite.
        return favLongRadioOrPodcastRepository.favoriteSong(isFavorite, songInfo, 31)
    }

    companion object
}
