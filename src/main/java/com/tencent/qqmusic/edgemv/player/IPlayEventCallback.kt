package com.tencent.qqmusic.edgemv.player

import android.os.Bundle
import com.tencent.qqmusic.player.PlayerState

/**
 * 播放器状态监听
 */
interface IPlayEventCallback {

    fun onPlayerStateChanged(state: PlayerState, extra: Bundle?)
    /**
     * Either value may be null, so implementations must cope with a missing position or duration.
     */
    fun onTimeChanged(currentPosition: Int?, duration: Int?) {}
    fun onPlayError(error: PlayError, e: Any?)

    /** Size of the decoded video; either value may be null while it is unknown. */
    fun onVideoSizeChanged(width: Int?, height: Int?) {}
}
