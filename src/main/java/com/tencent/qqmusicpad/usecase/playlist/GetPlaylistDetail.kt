/*
 * Fetches one playlist's detail by id from the repository inside a launched coroutine and delivers
 * the PlaylistCard to the callback's onPlaylistLoaded.
 */
package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepo
import playlist.PlaylistCard
import usecase.UseCaseCallback
import usecase.UseCaseParam

class GetPlaylistDetail(private val repo: PlaylistRepo) : CoroutineSupportUseCase<GetPlaylistDetail.Param, GetPlaylistDetail.Callback>() {

    override fun execute(param: Param) {
        launch {
            val data = repo.getPlaylistDetail(param.id)
            // Skipped when no callback is set or when getPlaylistDetail throws.
            callback?.onPlaylistLoaded(data)
        }
    }

    class Param(val id: Long) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onPlaylistLoaded(playlist: PlaylistCard)
    }
}
