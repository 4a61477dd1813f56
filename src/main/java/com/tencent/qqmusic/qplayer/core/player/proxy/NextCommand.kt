/*
 * Function object that passes the stored index, zero by default, to the player service's next
 * call.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class NextCommand : (IQQPlayerServiceNew) -> Unit {
    var index: Int = 0

    override fun invoke(player: IQQPlayerServiceNew) {
        player.next(index)
    }
}
