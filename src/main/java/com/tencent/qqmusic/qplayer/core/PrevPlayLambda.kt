/*
 * Plays the previous track relative to a given position through the shared player helper and
 * returns its code.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper

internal class PrevPlayLambda(private val pos: Int) : () -> Int {
    override fun invoke(): Int {
        return MusicPlayerHelper.getInstance().playPrev(pos)
    }
}
