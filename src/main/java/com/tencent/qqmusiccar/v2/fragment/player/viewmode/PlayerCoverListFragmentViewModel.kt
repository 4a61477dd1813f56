/*
 * View model for the cover list player page: song control and player info calls are delegated to
 * the two injected view models, and the only member it adds is the page identity.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusiccar.business.player.PlayerPage

class PlayerCoverListFragmentViewModel(
    private val playerInfoViewMode: IPlayerAPKInfoViewModel,
    private val playerSongControlViewModel: PlayerSongControlViewModel
) : MusicBaseViewModel(),
    IPlayerFragmentViewModel,
    IPlayerSongControlViewMode by playerSongControlViewModel,
    IPlayerAPKInfoViewModel by playerInfoViewMode
{
    override val playerPage: PlayerPage
        get() = PlayerPage.CoverList

    companion object
}
