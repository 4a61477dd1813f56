/*
 * A single shared function object that calls resume on the player service it is applied to.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal object FlushLogCallback : (IQQPlayerServiceNew) -> Unit {
    override fun invoke(player: IQQPlayerServiceNew) {
        player.resume()
    }
}
