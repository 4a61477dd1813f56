/*
 * Player page contract that joins song control and player info and names its hosting page.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import com.tencent.qqmusiccar.business.player.PlayerPage

interface IPlayerFragmentViewModel :
    IPlayerSongControlViewMode,
    IPlayerAPKInfoViewModel {
    val playerPage: PlayerPage
}
