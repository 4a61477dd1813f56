/*
 * Loads an initial page of recommended playlists, of the size given in PlaylistRequest, from the
 * repository inside launch and passes the resulting PlaylistPage to the listener.
 */
package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.playlist.RecommendPlaylistRepo
import playlistmodel.PlaylistPage
import cleanbase.UseCaseCallback
import cleanbase.UseCaseParam

class GetRecommendPlaylist(
    private val repo: RecommendPlaylistRepo,
) : CoroutineSupportUseCase<GetRecommendPlaylist.PlaylistRequest, GetRecommendPlaylist.PlaylistCallback>() {
    class PlaylistRequest(val size: Int) : UseCaseParam

    interface PlaylistCallback : UseCaseCallback {
        fun onPlaylistLoaded(data: PlaylistPage)
    }


    override fun execute(param: PlaylistRequest) {
        launch {
            val data = repo.loadInit(param.size)
            // With no listener set, the safe call skips delivery and the loaded page is discarded.
            listener?.onPlaylistLoaded(data)
        }
    }
}
