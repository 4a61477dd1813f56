/*
 * Function object that passes the stored flag and value to the player service's setCrossfade; they
 * default to false and zero.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class PauseCommand : (IQQPlayerServiceNew) -> Unit {
    var flag: Boolean = false
    var value: Int = 0

    override fun invoke(player: IQQPlayerServiceNew) {
        player.setCrossfade(flag, value)
    }
}
