package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepo
import usecase.UseCaseCallback
import usecase.UseCaseParam

class FavorSong(private val repo: PlaylistRepo) : CoroutineSupportUseCase<FavorSong.Param, FavorSong.Callback>() {

    override fun execute(param: Param) {
        launch {
            // startFavor picks favor or unfavor; it is a var, so a reused Param can flip direction
            // between calls.
            if (param.startFavor) {
                repo.favorSong(param.id, param.songID, param.songType)
            } else {
                repo.unfavorSong(param.id, param.songID, param.songType)
            }
            // Success is reported the same way for both favor and unfavor.
            callback?.onSuccess()
        }
    }

    /**
     * id names the playlist and songID with songType name one song.
     */
    class Param(val id: Long, val songID: Long, val songType: Long, var startFavor: Boolean) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess()
    }
}
