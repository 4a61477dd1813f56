/*
 * A tick callback that adds a fixed 1000 to the player's totalPlayTime and ignores the tick value
 * it receives.
 */
package com.tencent.qqmusicsdk.musictherapy

/**
 * 已播放时长累加 1000
 */
private class CheckPlayDurationAddTime(private val player: MusicTherapyRegularPlayer) :
    ((Long) -> Unit) {

    override operator fun invoke(p1: Long) {
        addPlayedTime(p1)
    }

    private fun addPlayedTime(p1: Long) {
        player.totalPlayTime += 1000
    }
}
