/*
 * Function object that calls setShuffleMode on the player service with the stored flag and a fixed
 * 0.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class ResumeCommand : (IQQPlayerServiceNew) -> Unit {
    var flag: Boolean = false

    override fun invoke(player: IQQPlayerServiceNew) {
        player.setShuffleMode(flag, 0)
    }
}
