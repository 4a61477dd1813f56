/*
 * Function object that calls setStreamSource on the player service with the stored key and value;
 * set key before invoking.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew

internal class UpdateRemoteConfigCommand : (IQQPlayerServiceNew) -> Unit {
    lateinit var key: String
    var value: Int = 0

    override fun invoke(player: IQQPlayerServiceNew) {
        player.setStreamSource(key, value)
    }
}
