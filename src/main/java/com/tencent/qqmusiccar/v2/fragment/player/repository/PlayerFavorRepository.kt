package com.tencent.qqmusiccar.v2.fragment.player.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.business.listener.FavSongListListener
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.FavorEvent
import java.util.ArrayList

/**
 * Favourite-song events of the player pages, fed by [MyFavManager]:
 * [STATE_LOADED] when the favourite list was (re)loaded, [STATE_CHANGED] when one song was added
 * or removed (its cached favourite count is stale), [STATE_FAILED] when an add or remove failed.
 */
object PlayerFavorRepository {

    /** The object itself, for callers that reach it as PlayerFavorRepository.instance. */
    @JvmField
    val instance: PlayerFavorRepository = this

    const val STATE_LOADED = 0
    const val STATE_CHANGED = 3
    const val STATE_FAILED = 4

    private val favorEventLiveData = MutableLiveData<Result<FavorEvent>>()

    private val favSongListListener = object : FavSongListListener {
        override fun onLoadFavSongSuc(list: ArrayList<SongInfo>?) {
            post(FavorEvent(STATE_LOADED, time = System.currentTimeMillis()))
        }

        override fun onAddFavSongSuc(songInfo: SongInfo?) {
            post(FavorEvent(STATE_CHANGED, songInfo = songInfo, time = System.currentTimeMillis()))
        }

        override fun onDeleteFavSongSuc(songInfo: SongInfo?) {
            post(FavorEvent(STATE_CHANGED, songInfo = songInfo, time = System.currentTimeMillis()))
        }

        override fun onFavSongOperationFail(errorType: Int, songInfo: SongInfo?) {
            post(FavorEvent(STATE_FAILED, errorType, songInfo, System.currentTimeMillis()))
        }
    }

    init {
        MyFavManager.getInstance().addListener(favSongListListener)
    }

    private fun post(event: FavorEvent) {
        favorEventLiveData.postValue(Result.success(event))
    }

    /** Favourite events; a new observer first gets the latest one. */
    fun getFavorEvent(): LiveData<Result<FavorEvent>> = favorEventLiveData
}
