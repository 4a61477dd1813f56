/*
 * Function object that stores the player service's play mode in mode once applied; mode reads zero
 * before then.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class PlayModeQuery : (IQQPlayerServiceNew) -> Unit {
    var mode: Int = 0

    override fun invoke(player: IQQPlayerServiceNew) {
        mode = player.getPlayMode()
    }
}
