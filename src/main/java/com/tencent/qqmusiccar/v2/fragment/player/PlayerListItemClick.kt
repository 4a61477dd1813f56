/*
 * Click action that plays the song at its captured list position through the fragment's player
 * view model.
 */
package com.tencent.qqmusiccar.v2.fragment.player

/** 播放列表条目点击后的回调：播放指定位置的歌曲。 */
internal class PlayerListItemClick(
    private val fragment: PlayerFragment2,
    private val position: Int
) : Function0<Unit> {
    override fun invoke() {
        fragment.playerStateViewModel.playSongAt(position, 0)
    }
}
