/*
 * Relays favourite-song results from the repository through this view model. An observer
 * registered with observeForever at construction copies each Result into a private LiveData.
 * onCleared removes that observer so the repository's LiveData no longer references this view
 * model.
 */
package com.tencent.qqmusic.openapisdk.playerui.viewmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.login.LoginModuleApi
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerFavSongRepository

class PlayerSongFavorViewModel(private val favSongRepository: PlayerFavSongRepository = PlayerFavSongRepository()) : MusicBaseViewModel() {
    private val mutableFavResult = MutableLiveData<Result<PlayerFavSongRepository.FavResult>>()
    private val favResult: LiveData<Result<PlayerFavSongRepository.FavResult>> = mutableFavResult

    private val loginApi: LoginModuleApi by lazy { Global.getLoginModuleApi() }

    companion object {
        private val logTag = "PlayerSongFavorViewModel"
    }

    private val favResultObserver = Observer<Result<PlayerFavSongRepository.FavResult>> { result ->
        mutableFavResult.value = result
    }

    init {
        // observeForever has no lifecycle owner, so this registration lasts until the matching
        // removeObserver in onCleared.
        favSongRepository.getFavResultLiveData().observeForever(favResultObserver)
    }

    override fun onCleared() {
        super.onCleared()
        favSongRepository.getFavResultLiveData().removeObserver(favResultObserver)
    }
}
