/*
 * Plays a background video behind the player and keeps it in step with the music player. Player
 * events come in through playEventListener, which starts or holds the video once it is prepared,
 * re-seeks after buffering, and republishes every state through playerStateLiveData. Play-state
 * updates from playerViewModel, observed after onBind, pause or resume the video. The isPlaying
 * and needSeek flags are shared by these paths and by onVisible, so a seek that cannot run while
 * music is stopped or the widget is hidden waits until playback resumes or the widget shows again.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.os.Bundle
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData

import com.tencent.qqmusic.function.IPlayEventListener
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.player.PlayerModuleApi
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.qplayer.baselib.util.AppScope

class PlayerKTVBackgroundVideoWidget(
    private val playerViewModel: PlayerViewModel,
    private val container2: ViewGroup
) : PlayerBackgroundCommonVideoWidget(container2, "") {

    companion object {
        private const val TAG = "PlayerKTVBackgroundVide"
    }

    // 是否在播放
    private var isPlaying = false

    /**
     * True when the video must be realigned with the song the next time it plays. It is set when
     * the video is prepared while music is stopped, or when music starts while the widget is
     * hidden, and cleared after a seek or on pause or buffering.
     */
    private var needSeek = false

    private val playerStateLiveData = MutableLiveData<PlayerState>()

    /**
     * Returned by getEventListener. On PREPARED the video starts only if the music module reports
     * playing; otherwise a pending seek is recorded.
     */
    private val playEventListener: IPlayEventListener = object : IPlayEventListener {
        override fun onProgressChanged(position: Int?, duration: Int?) {
            this@PlayerKTVBackgroundVideoWidget.onVideoSizeChanged(position, duration)
        }

        override fun onPlayerStateChanged(state: PlayerState, extras: Bundle?) {
            if (state == PlayerState.PREPARED) {
                if (Global.getPlayerModuleApi().isPlaying()) {
                    getVideoPlayer()?.play()
                    // The seek comes right after play, so the video starts at the song's mapped
                    // position rather than at zero.
                    getSeekPosition()?.toLong()?.let {
                        getVideoPlayer()?.seekTo(it)
                    }
                    isPlaying = true
                    needSeek = false
                    MLog.e(TAG, "onPrepared and music is playing")
                } else {
                    isPlaying = false
                    needSeek = true
                    MLog.e(TAG, "onPrepared and music is not playing state:${Global.getPlayerModuleApi().getPlayState()}")
                }
            } else if (state == PlayerState.IDLE) {
                isPlaying = false
                MLog.e(TAG, "state == PlayerState.IDLE")
            } else if (state == PlayerState.BUFFERING_END) {
                MLog.e(TAG, "state == BUFFERING_END")
                // After buffering, only the position is resynced; the flags are left unchanged.
                getSeekPosition()?.toLong()?.let {
                    getVideoPlayer()?.seekTo(it)
                }
            }
            MLog.d(TAG, "post state: $state")
            // Every state is posted, including ones not handled above; postValue lets this run off
            // the main thread.
            getPlayerStateLiveData().postValue(state)
        }
    }

    /**
     * Becomes false only when onBind returns early, and onUnbind reads it.
     */
    private var isEnabled = true

    override fun getEventListener(): IPlayEventListener = playEventListener

    override fun onVideoSizeChanged(w: Int?, h: Int?) {
        if (w == null || h == null) return
        // Fit the video into the container while keeping its aspect ratio
        AppScope.launchMain {
            // The container size is read on the main thread. While the container is not laid out
            // its size is 0, the check below fails, and the surface keeps its size.
            val visibleWidth = container2.width.toFloat()
            val visibleHeight = container2.height.toFloat()

            if (visibleWidth > 0 && visibleHeight > 0 && w > 0 && h > 0) {
                // Comparing cross-products avoids division. For a 1080x1920 container and a
                // 1080x2400 video, 2,592,000 > 2,073,600, so the height fills at 1920 and the
                // width becomes 1920/2400*1080 = 864.
                if (h * visibleWidth > w * visibleHeight) {
                    val height = visibleHeight
                    val width = (height / h) * w
                    updateSurfaceSize(width.toInt(), height.toInt())
                } else {
                    val width = visibleWidth
                    val height = (width / w) * h
                    updateSurfaceSize(width.toInt(), height.toInt())
                }
            }
        }
    }

    fun destroyPlayer() {
        // Only isPlaying is reset here; needSeek keeps its value.
        getVideoPlayer()?.destroy()
        isPlaying = false
        MLog.e(TAG, "destroy")
    }

    // Maps the song's play position onto the video's timeline
    fun getSeekPosition(): Long? {
        val mvDuration = getVideoPlayer()?.duration ?: 0L
        val songDuration = Global.getPlayerModuleApi().getDuration()
        if (mvDuration > 0 && songDuration > 0) {
            // Adds 500 to the song's current play time, then caps the result at the song duration.
            var songPlayTime = Global.getPlayerModuleApi().getCurrentPlayTime() + 500
            val mvPlayTime = getVideoPlayer()?.currentPosition
            if (songPlayTime >= songDuration) songPlayTime = songDuration
            MLog.i(
                TAG,
                "mvDuration: $mvDuration, songDuration: $songDuration, songPlayTime: $songPlayTime, mvPlayTime: $mvPlayTime"
            )
            // A shorter video is scaled proportionally. With a song of 200000, a video of 100000
            // and play time 60000, the result is 60500*100000/200000 = 30250. When the video is as
            // long as the song or longer, the song time is used directly.
            val result = if (mvDuration < songDuration) {
                (songPlayTime * mvDuration / songDuration)
            } else {
                songPlayTime
            }
            return result
        } else {
            MLog.i(
                TAG,
                "mvDuration or songDuration is zero. mvDuration: $mvDuration, songDuration: $songDuration"
            )
        }
        return null
    }

    fun getPlayerStateLiveData() = playerStateLiveData

    /**
     * Fetched once, on the first getPlayerAPI call.
     */
    private val playerAPI: Lazy<PlayerModuleApi> = lazy {
        Global.getPlayerModuleApi()
    }

    internal fun getPlayerAPI() = playerAPI.value

    /**
     * Uses the same fit rule as onVideoSizeChanged but returns the size instead of applying it.
     * For a 1080x1920 container and a 1920x1080 video, the else branch gives 1080 by 607. With
     * zero sizes, the input is returned unchanged.
     */
    fun calculateFitSize(width: Int, height: Int): Pair<Int, Int> {
        val visibleWidth = container2.width.toFloat()
        val visibleHeight = container2.height.toFloat()
        var result = if (visibleWidth > 0 && visibleHeight > 0 && width > 0 && height > 0) {
            if (height * visibleWidth > width * visibleHeight) {
                val h = visibleHeight
                val w = h / height * width
                w.toInt() to h.toInt()
            } else {
                val w = visibleWidth
                val h = w / width * height
                w.toInt() to h.toInt()
            }
        } else {
            width to height
        }
        return result
    }

    fun pauseIfPlaying() {
        // Pauses only when both the flag and the video player report playing; if the player has
        // already stopped, isPlaying stays true.
        if (isPlaying) {
            if (getVideoPlayer()?.isPlaying == true) {
                getVideoPlayer()?.pause()
                isPlaying = false
                MLog.e(TAG, "pause")
            }
        }
    }

    fun setVideoPath2(videoPath: String) {
        super.setVideoPath(videoPath)
        // Preparation is scheduled after the path is set; the PREPARED event that follows then
        // decides, through the listener, whether to play.
        schedulePrepareVideo()
    }

    private fun onPlayStateUpdate(integer: Int?) {
        MLog.e(TAG, "mIsPlaying = $isPlaying. needSeek = $needSeek. play state: $integer")
        // Pause and buffering are handled the same way, and both clear needSeek.
        if (getPlayerAPI().isPause() || getPlayerAPI().isBuffering()) {
            if (getVideoPlayer()?.isPlaying == true) {
                MLog.e(TAG, "playState change to pause. state: $integer")
                isPlaying = false
                needSeek = false
                getVideoPlayer()?.pause()
            } else {
                MLog.e(TAG, "playState is already pause, maybe is in backGround")
                isPlaying = false
                needSeek = false
            }
        } else if (getPlayerAPI().isPlaying()) {
            // While the widget is not visible only flags are set; onVisible later performs the seek
            // because isPlaying and needSeek are both true.
            if (!isVisible()) {
                isPlaying = true
                needSeek = true
                MLog.i(TAG, "playState change to start. state: $integer, but mv is back")
            } else if (!isPlaying) {
                MLog.e(TAG, "playState change to start. state: $integer")
                getVideoPlayer()?.play()
                if (needSeek) {
                    getSeekPosition()?.let {
                        getVideoPlayer()?.seekTo(it.toLong())
                    }
                    needSeek = false
                }
                isPlaying = true
            }
        }

    }

    override fun onBind() {
        // Outside style 34 the widget never attaches, and isEnabled guards onUnbind so
        // super.onUnbind is not called without a matching super.onBind.
        if (!LyricStyleManager.isStyle34()) {
            isEnabled = false
            return
        }
        super.onBind()
        // Observing with the widget as LifecycleOwner ties the observer's life to this widget's
        // lifecycle.
        playerViewModel.getPlayStateLiveData().observe(this) { integer ->
            this.onPlayStateUpdate(integer)
        }
    }

    override fun onUnbind() {
        if (isEnabled) {
            super.onUnbind()
        }
    }

    override fun onVisible() {
        // super.onVisible is skipped when the video is not meant to be playing, so returning to the
        // view does not restart a paused video.
        if (isPlaying) {
            super.onVisible()
            // The pending seek runs only if super.onVisible actually left the video playing;
            // otherwise needSeek stays set.
            if (needSeek && getVideoPlayer()?.isPlaying == true) {
                getSeekPosition()?.toLong()?.let {
                    getVideoPlayer()?.seekTo(it)
                }
                MLog.i(TAG, "onVisible and needSeek")
                needSeek = false
            }
        } else {
            MLog.i(TAG, "mIsPlaying is false, so not call super.onVisible")
        }
    }

}
