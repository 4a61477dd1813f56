/*
 * Function object that stores the player service's play list size in size once applied; size reads
 * zero before then.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class PlayListSizeQuery : (IQQPlayerServiceNew) -> Unit {
    var size: Int = 0

    override fun invoke(player: IQQPlayerServiceNew) {
        size = player.getPlayListSize()
    }
}
