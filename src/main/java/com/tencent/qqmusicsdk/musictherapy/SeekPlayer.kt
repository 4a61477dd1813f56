/*
 * Records the requested position on the player, then seeks its commonPlayer if there is one. Any
 * exception is logged, not rethrown.
 */
package com.tencent.qqmusicsdk.musictherapy

import com.tencent.qqmusicsdk.sdklog.SDKLog

private fun seekPlayer(player: MusicTherapyRegularPlayer, position: Int) {
    try {
        // This is stored even when commonPlayer is null or seekTo throws.
        player.seekPosition = position
        player.commonPlayer?.seekTo(position)
    } catch (e: Exception) {
        SDKLog.errorWithThrowable("MusicTherapyRegularPlayer", "seek position = $position", e)
    }
}
