/*
 * Forwards a play parameter to the player manager's playSongs and returns its code unchanged.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.model.PlayParam

private class PlayRadioFunction(private val receiver: PlayerManagerImpl) : (PlayParam) -> Int {
    override fun invoke(param: PlayParam): Int {
        return receiver.playSongs(param)
    }
}
