/*
 * Loads a page of recommended playlists by passing from and size straight to the repository's
 * loadMore, and hands the resulting PlaylistPage to the callback.
 */
package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.playlist.RecommendPlaylistRepo
import recommend.PlaylistPage
import usecase.UseCaseCallback
import usecase.UseCaseParam

class GetMoreRecommendPlaylist(private val repo: RecommendPlaylistRepo) : CoroutineSupportUseCase<GetMoreRecommendPlaylist.Param, GetMoreRecommendPlaylist.Callback>() {

    override fun execute(param: Param) {
        launch {
            val data = repo.loadMore(param.from, param.size)
            callback?.onResult(data)
        }
    }

    /**
     * Passed unchanged to loadMore; no range check happens here.
     */
    class Param(val from: Int, val size: Int) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onResult(data: PlaylistPage)
    }
}
