/*
 * Wraps one addToNext call on the player helper as a zero-argument function that always returns 0
 * once the call returns.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper

internal class AddToNextSongAction(
    private val song: SongInfo?,
    private val flag: Boolean
) : Function0<Int> {
    override fun invoke(): Int {
        // song!! throws if the action was built with a null song, before the helper is reached.
        MusicPlayerHelper.getInstance().addToNext(song!!, flag)
        return 0
    }
}
