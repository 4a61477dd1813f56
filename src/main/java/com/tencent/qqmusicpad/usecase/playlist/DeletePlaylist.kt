/*
 * Deletes one playlist by its String id through PlaylistRepo, then signals the callback held in
 * the field set by setCallback.
 */
package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepo
import usecase.UseCaseCallback
import usecase.UseCaseParam

class DeletePlaylist(private val repo: PlaylistRepo) : CoroutineSupportUseCase<DeletePlaylist.Params, DeletePlaylist.Callback>() {
    interface Callback : UseCaseCallback {
        fun onSuccess()
    }

    class Params(
        val id: String
    ) : UseCaseParam

    private var callback: Callback? = null

    override fun getCallback(): Callback? {
        return callback
    }

    override fun execute(param: Params) {
        launch {
            // onSuccess below runs only after deletePlaylist returns normally, so a thrown error
            // skips it.
            repo.deletePlaylist(param.id)
            callback?.onSuccess()
        }
    }

    override fun setCallback(callback: Callback?) {
        this.callback = callback
    }
}
