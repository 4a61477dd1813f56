/*
 * Function object that stores the player service's isPaused answer in result, which is false until
 * invoked.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class SuperSound3Query : (IQQPlayerServiceNew) -> Unit {
    var result: Boolean = false

    override fun invoke(player: IQQPlayerServiceNew) {
        result = player.isPaused()
    }
}
