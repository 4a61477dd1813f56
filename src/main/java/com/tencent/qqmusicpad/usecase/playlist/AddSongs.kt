/*
 * Adds songs to a playlist through PlaylistRepo and then tells the registered callback. execute
 * starts the work with launch, and the callback field set by setCallback is read only after the
 * repository call returns.
 */
package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepo
import usecase.UseCaseCallback
import usecase.UseCaseParam

class AddSongs(
    private val repo: PlaylistRepo
) : CoroutineSupportUseCase<AddSongs.Params, AddSongs.Callback>() {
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

    override fun execute(param: Params) {
        launch {
            // onSuccess below runs only if addSongs returns normally. songID and songType are
            // passed on unchanged.
            repo.addSongs(param.id, param.songID, param.songType)
            callback?.onSuccess()
        }
    }

    override fun setCallback(callback: Callback?) {
        this.callback = callback
    }
}
