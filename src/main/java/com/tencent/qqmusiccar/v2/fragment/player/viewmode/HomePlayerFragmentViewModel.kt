/*
 * Home player page view model that combines three helper view models by interface delegation, so
 * each interface call goes to the matching constructor argument; it also reports its page as Home.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusiccar.business.player.PlayerPage

class HomePlayerFragmentViewModel(
    private val playerInfoViewMode: IPlayerAPKInfoViewModel,
    private val playerSongControlViewModel: PlayerSongControlViewModel,
    private val multiDeviceContinuePlayingViewModel: IMultiDeviceContinuePlayingViewModel
) : MusicBaseViewModel(),
    IPlayerFragmentViewModel,
    IPlayerSongControlViewMode by playerSongControlViewModel,
    IPlayerAPKInfoViewModel by playerInfoViewMode,
    IMultiDeviceContinuePlayingViewModel by multiDeviceContinuePlayingViewModel {


    override val playerPage: PlayerPage
        get() = PlayerPage.Home

    /**
     * Overriding onCleared here replaces the delegated version, so the multi-device helper's
     * onCleared must be called explicitly or its cleanup would never run.
     */
    public override fun onCleared() {
        super.onCleared()
        multiDeviceContinuePlayingViewModel.onCleared()
    }

    companion object

}
