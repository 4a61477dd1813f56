/*
 * Packages a play request as a no-argument function: invoking it starts playback through
 * PlayScope.playLogic, or, when needPlay is false, only logs the request.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.SDKLogEx

internal class StopAndPlayAction(
    private val needPlay: Boolean,
    private val song: SongInfomation,
    private val useUrlPlayer: Boolean,
    private val from: Int,
    private val manager: AudioPlayerManager,
    private val needFadeout: Boolean
) : () -> Unit {
    override fun invoke() {
        if (needPlay) {
            PlayScope.playLogic(this.song, this.useUrlPlayer, this.from, this.manager)
        } else {
            // needFadeout is only logged here and changes nothing in this class.
            SDKLogEx.getInstance().warn("AudioPlayerManager", "stopAndPlay songInfo = $song, useUrlPlayer = $useUrlPlayer, needFadeout = $needFadeout, from = $from, needPlay = false")
        }
    }
}
