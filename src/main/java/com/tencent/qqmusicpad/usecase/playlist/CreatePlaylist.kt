/*
 * Creates a playlist through PlaylistRepo, optionally adds initial songs to it, and reports both
 * returned ids to the callback, all in order inside one launch block.
 */
package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepo
import usecase.UseCaseCallback
import usecase.UseCaseParam

class CreatePlaylist(
    private val repo: PlaylistRepo
) : CoroutineSupportUseCase<CreatePlaylist.Params, CreatePlaylist.Callback>() {
    interface Callback : UseCaseCallback {
        fun onCreated(id: String, localID: String)
    }

    class Params(
        val name: String,
        val songID: List<String>? = null,
        val songType: List<String>? = null,
        val isPublic: Boolean = true
    ) : UseCaseParam

    private var callback: Callback? = null

    override fun getCallback(): Callback? {
        return callback
    }

    override fun execute(param: Params) {
        launch {
            // Songs are added under localID, the second value, not under id.
            val (id, localID) = repo.createPlaylist(param.name, param.isPublic)
            // Add the initial songs, if any, to the new playlist
            param.songID?.takeIf { it.isNotEmpty() }?.let {
                // songType must be non-null whenever songID is non-empty, or !! throws before
                // onCreated is reached.
                repo.addSongs(localID, it, param.songType!!)
            }
            callback?.onCreated(id, localID)
        }
    }

    override fun setCallback(callback: Callback?) {
        this.callback = callback
    }
}
