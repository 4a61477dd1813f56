/*
 * Favors the given playlists through the repository in a launched coroutine, then reports success
 * to the callback.
 */
package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepo
import usecase.UseCaseCallback
import usecase.UseCaseParam

class FavorPlayList(private val repo: PlaylistRepo) : CoroutineSupportUseCase<FavorPlayList.Param, FavorPlayList.Callback>() {

    override fun execute(param: Param) {
        launch {
            repo.favorPlaylists(param.ids)
            // Reached only when favorPlaylists returns normally; with no callback set, the result
            // is dropped.
            callback?.onSuccess()
        }
    }

    class Param(val ids: List<Long>) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess()
    }
}
