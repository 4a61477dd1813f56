/*
 * Cancels a batch of playlists by their Long ids through PlaylistRepo, then calls onSuccess on
 * whatever callback is set when the repository call finishes.
 */
package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepo
import usecase.UseCaseCallback
import usecase.UseCaseParam

class CancelPlayList(private val repo: PlaylistRepo) : CoroutineSupportUseCase<CancelPlayList.Params, CancelPlayList.Callback>() {
    interface Callback : UseCaseCallback {
        fun onSuccess()
    }

    class Params(
        val ids: List<Long>
    ) : UseCaseParam

    private var callback: Callback? = null

    override fun getCallback(): Callback? {
        return callback
    }

    override fun execute(param: Params) {
        launch {
            repo.cancelPlaylists(param.ids)
            // Reached only after cancelPlaylists returns without throwing. A null callback means
            // no one is told.
            callback?.onSuccess()
        }
    }

    override fun setCallback(callback: Callback?) {
        this.callback = callback
    }
}
