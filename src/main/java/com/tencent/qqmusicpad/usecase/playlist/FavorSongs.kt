/*
 * Favors or unfavors a batch of songs in one playlist through the repository, choosing the branch
 * by startFavor, then reports success to the callback from inside the launched coroutine.
 */
package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepo
import usecase.UseCaseCallback
import usecase.UseCaseParam

class FavorSongs(private val repo: PlaylistRepo) : CoroutineSupportUseCase<FavorSongs.Param, FavorSongs.Callback>() {

    override fun execute(param: Param) {
        launch {
            if (param.startFavor) {
                repo.favorSongs(param.id, param.songID, param.songType)
            } else {
                repo.unfavorSongs(param.id, param.songID, param.songType)
            }
            // Runs after either branch returns normally; a null callback drops the result.
            callback?.onSuccess()
        }
    }

    class Param(val id: Long, val songID: List<Long>, val songType: List<Long>, var startFavor: Boolean) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess()
    }
}
