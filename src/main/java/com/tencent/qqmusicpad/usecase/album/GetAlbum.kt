/*
 * Loads an album's info and then its song list from the repo inside a coroutine started by launch,
 * attaches the songs to that album object, and passes the result to the callback registered at
 * that moment.
 */
package com.tencent.qqmusicpad.usecase.album

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.album.AlbumRepo
import model.AlbumInfo
import usecase.UseCaseCallback
import usecase.UseCaseParam

class GetAlbum(private val repo: AlbumRepo) : CoroutineSupportUseCase<GetAlbum.AlbumParam, GetAlbum.AlbumCallback>() {
    class AlbumParam(val albumId: Long) : UseCaseParam

    private var listener: AlbumCallback? = null

    override fun getCallback(): AlbumCallback? {
        return listener
    }

    override fun setCallback(callBack: AlbumCallback?) {
        listener = callBack
    }

    override fun execute(param: AlbumParam) {
        launch {
            var album = repo.loadAlbumInfo(param.albumId)
            album.setSongs(repo.loadSongs(param.albumId))
            // The callback is read only when loading finishes, so a callback set or cleared after
            // execute still applies, and a null one drops the result.
            getCallback()?.onAlbumLoaded(album)
        }
    }

    interface AlbumCallback : UseCaseCallback {
        fun onAlbumLoaded(album: AlbumInfo)
    }
}
