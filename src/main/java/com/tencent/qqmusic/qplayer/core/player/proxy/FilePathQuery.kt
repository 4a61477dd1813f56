/*
 * Set index, apply this object to the player service, then read result, which stays null until
 * invoke stores the song id found at that index.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class FilePathQuery : (IQQPlayerServiceNew) -> Unit {
    var index: Int = 0
    var result: String? = null

    override fun invoke(player: IQQPlayerServiceNew) {
        result = player.getSongIdAt(index)
    }
}
