/*
 * Removes songs from a playlist through PlaylistRepo, with the same Params shape as AddSongs, and
 * calls onSuccess once the repository call completes.
 */
package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepo
import usecase.UseCaseCallback
import usecase.UseCaseParam

class DeleteSongs(private val repo: PlaylistRepo) : CoroutineSupportUseCase<DeleteSongs.Params, DeleteSongs.Callback>() {
    interface Callback : UseCaseCallback {
        fun onSuccess()
    }

    class Params(
        val id: String,
        val songID: List<String>,
        val songType: List<String>
    ) : UseCaseParam

    private var callback: Callback? = null

    override fun getCallback(): Callback? {
        return callback
    }

    /**
     * The callback is read when deleteSongs returns, so one set after execute but before
     * completion is still notified. songID and songType are passed unchanged.
     */
    override fun execute(param: Params) {
        launch {
            repo.deleteSongs(param.id, param.songID, param.songType)
            callback?.onSuccess()
        }
    }

    override fun setCallback(callback: Callback?) {
        this.callback = callback
    }
}
