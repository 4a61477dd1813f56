/*
 * Starts playback at a position through the player helper, returning the final result code.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper

internal class PlayLambda(
    private val pos: Int,
    private val playerManager: PlayerManagerImpl
) : () -> Int {
    override fun invoke(): Int {
        var innerRet = MusicPlayerHelper.getInstance().play(pos)
        // When play returns 7, the play list is restored and that restore code replaces the play
        // code.
        if (innerRet == 7) {
            innerRet = playerManager.restorePlayList(true)
        }
        QLogEx.getInstance().debug("PlayerManagerImpl", "after play innerRet = $innerRet")
        return innerRet
    }
}
