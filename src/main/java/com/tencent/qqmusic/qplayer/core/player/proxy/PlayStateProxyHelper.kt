package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper
import com.tencent.qqmusicsdk.protocol.PlayStateHelper

/**
 * Play state of the player process as the main process sees it. The state is read from the
 * player service on each call; -1 stands for "not connected", which is neither playing nor
 * paused.
 */
object PlayStateProxyHelper {

    private const val TAG = "PlayStateProxyHelper"

    /** Current state of the player service, -1 when it is not connected or the call fails. */
    @JvmStatic
    fun getPlayState(): Int {
        return try {
            val service = QQMusicServiceHelper.service
            if (QQMusicServiceHelper.isPlayerServiceOpen() && service != null) {
                val query = PlayStateQuery()
                query(service)
                query.state
            } else {
                -1
            }
        } catch (t: Throwable) {
            QLog.error(TAG, "[getPlayState] failed: $t")
            -1
        }
    }

    @JvmStatic
    fun isPlaying(): Boolean = isPlayingState(getPlayState())

    @JvmStatic
    fun isPlaying(state: Int): Boolean = isPlayingState(state)

    /** Playing as the UI shows it: loading and buffering count as playing. */
    @JvmStatic
    fun isPlayingState(state: Int): Boolean = PlayStateHelper.isPlayingForUI(state)

    @JvmStatic
    fun isBuffering(): Boolean = PlayStateHelper.isBufferingForUI(getPlayState())

    @JvmStatic
    fun isBuffering(state: Int): Boolean = PlayStateHelper.isBufferingForUI(state)

    @JvmStatic
    fun isPaused(): Boolean = isPausedState(getPlayState())

    @JvmStatic
    fun isPausedState(state: Int): Boolean = PlayStateHelper.isPausedForUI(state)

    /** The play list is still being loaded. */
    @JvmStatic
    fun isLoadingState(state: Int): Boolean = PlayStateHelper.isLoadingListForUI(state)
}
