/*
 * Gives the desk lyric page a view model that holds no data of its own: song info and song control
 * calls go straight to the two view models passed in, and it only adds its fixed page identity.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusiccar.business.player.PlayerPage

/**
 * 桌面歌词模式页面直接使用PlayerInfoViewModel中的数据，例如songInfo
 */
class PlayerDeskLyricModePageViewModel(
    private val playerInfoViewMode: IPlayerAPKInfoViewModel,
    private val playerSongFavorViewModel: PlayerSongControlViewModel,
) : MusicBaseViewModel(),
    IPlayerFragmentViewModel,
    IPlayerAPKInfoViewModel by playerInfoViewMode,
    IPlayerSongControlViewMode by playerSongFavorViewModel {

    override val playerPage: PlayerPage
        get() = PlayerPage.DeskLyric

    companion object
}
