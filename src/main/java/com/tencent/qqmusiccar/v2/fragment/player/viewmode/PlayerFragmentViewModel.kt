/*
 * Reports PlayerPage.Player as its page and answers every song-control and APK-info interface
 * member by forwarding it to the matching view model passed into the constructor.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusiccar.business.player.PlayerPage

/**
 * Kotlin `by` delegation generates the IPlayerSongControlViewMode and IPlayerAPKInfoViewModel
 * members as calls on playerSongControlViewModel and playerInfoViewMode.
 */
class PlayerFragmentViewModel(
    private val playerInfoViewMode: IPlayerAPKInfoViewModel,
    private val playerSongControlViewModel: PlayerSongControlViewModel,
    private val playerRepository: PlayerRepository
) : MusicBaseViewModel(), IPlayerFragmentViewModel, IPlayerSongControlViewMode by playerSongControlViewModel,
    IPlayerAPKInfoViewModel by playerInfoViewMode {

    override val playerPage: PlayerPage get() = PlayerPage.Player

    companion object
}
