/*
 * Lists the player UI pages as singleton objects of a sealed class, so a when over PlayerPage can
 * be exhaustive.
 */
package com.tencent.qqmusiccar.business.player

sealed class PlayerPage {
    /*首页*/
    object Home: PlayerPage()

    object DeskLyric: PlayerPage()

    /*播放页*/
    object Player: PlayerPage()

    object PreViewMode: PlayerPage()

    /*歌词页*/
    object Lyric: PlayerPage()

    /*专辑封面页*/
    object CoverList: PlayerPage()
}
