package com.tencent.qqmusicpad.usecase.playlist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusiccar.business.userdata.MyFavManager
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

    /** The song is among the user's liked songs. */
    fun isFavorite(song: SongInfo): Boolean = MyFavManager.getInstance().containsSongId(song.id)

    /** Likes (favor true) or unlikes the song in the liked-songs list (id 201); callback hears the result. */
    fun setFavorite(song: SongInfo, favor: Boolean, callback: Callback) {
        setCallback(callback)
        execute(Param(FAVOR_LIST_ID, song.id, song.type.toLong(), favor))
    }

    /**
     * id names the playlist and songID with songType name one song.
     */
    class Param(val id: Long, val songID: Long, val songType: Long, var startFavor: Boolean) : UseCaseParam

    interface Callback : UseCaseCallback {
        fun onSuccess()
    }

    companion object {
        /** The id of the user's liked-songs list. */
        private const val FAVOR_LIST_ID = 201L
    }
}
