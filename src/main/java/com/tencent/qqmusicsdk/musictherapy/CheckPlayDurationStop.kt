/*
 * Takes no arguments; it starts the player's fade-out first, then tells any listener that the play
 * duration was reached.
 */
package com.tencent.qqmusicsdk.musictherapy

private class CheckPlayDurationStop(private val player: MusicTherapyRegularPlayer) : (() -> Unit) {

    override operator fun invoke() {
        player.invokeStartFadeOut("checkPlayDuration", 0, true)
        player.listener?.onPlayDurationReached(player.playerId)
    }
}
