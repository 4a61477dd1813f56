/*
 * A shared function object that calls setStopAfterCurrent(false) on the player service.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal object StopCommand : (IQQPlayerServiceNew) -> Unit {
    override fun invoke(player: IQQPlayerServiceNew) {
        player.setStopAfterCurrent(false)
    }
}
