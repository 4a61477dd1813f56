/*
 * Plays the next track relative to a given position through the shared player helper and returns
 * its code.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper

internal class NextPlayLambda(private val pos: Int) : () -> Int {
    override fun invoke(): Int {
        return MusicPlayerHelper.getInstance().playNext(pos)
    }
}
