/*
 * Function object that passes the stored index, zero by default, to the player service's prev
 * call.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class PrevCommand : (IQQPlayerServiceNew) -> Unit {
    var index: Int = 0

    override fun invoke(player: IQQPlayerServiceNew) {
        player.prev(index)
    }
}
