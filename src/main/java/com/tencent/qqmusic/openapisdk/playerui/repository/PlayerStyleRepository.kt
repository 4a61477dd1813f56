/*
 * Mirrors the app-wide player style. The LiveData is seeded from GetPlayerStyleUseCase on first
 * use, and each change PlayerStyleManager reports is posted into it. getPlayerStyle asks the use
 * case on every call instead of reading the LiveData.
 */
package com.tencent.qqmusic.openapisdk.playerui.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusic.openapisdk.playerui.usecase.GetPlayerStyleUseCase

class PlayerStyleRepository : IPlayerStyleRepository {
    private val playerStyleUseCase: GetPlayerStyleUseCase = GetPlayerStyleUseCase()
    /**
     * The initializer assigns value directly, which LiveData allows only on the main thread. The
     * first access, including one made from onPlayerStyleChanged, must therefore happen there.
     */
    private val playerStyleLiveData = lazy(LazyThreadSafetyMode.SYNCHRONIZED){
        MutableLiveData<PlayerStyle>().apply {
            value = playerStyleUseCase.getPlayerStyle()
        }
    }

    init {
        // Each new repository instance registers its own callback with PlayerStyleManager.
        PlayerStyleManager.observeForever(::onPlayerStyleChanged)
    }

    private fun onPlayerStyleChanged(playerStyle: PlayerStyle) {
        MLog.i("PlayerStyleRepository", "playerStyle changed ${playerStyle.name},from = ${playerStyle.from}")
        // Reading .value here creates and seeds the LiveData if nothing has requested it yet.
        playerStyleLiveData.value.postValue(playerStyle)
    }

    override fun getPlayerStyle(): PlayerStyle {
        return playerStyleUseCase.getPlayerStyle()
    }

    override fun getPlayerStyleLiveData(): LiveData<PlayerStyle> {
        return playerStyleLiveData.value
    }
}
