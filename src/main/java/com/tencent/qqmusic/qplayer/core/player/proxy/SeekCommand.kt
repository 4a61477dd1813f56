/*
 * Function object that seeks the player service to position for the stored index, passing false as
 * the middle argument.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class SeekCommand : (IQQPlayerServiceNew) -> Unit {
    var position: Long = 0
    var index: Int = 0

    override fun invoke(player: IQQPlayerServiceNew) {
        player.seekTo(position, false, index)
    }
}
