package com.tencent.qqmusic.function

import android.os.Bundle
import com.tencent.qqmusic.player.PlayerState

/**
 * Receives player state changes and playback progress updates.
 */
interface IPlayEventListener {

    fun onPlayerStateChanged(state: PlayerState, extras: Bundle?)

    fun onProgressChanged(position: Int?, duration: Int?)

    /** Size of the decoded video; either value may be null while it is unknown. */
    fun onVideoSizeChanged(width: Int?, height: Int?) {}
}
