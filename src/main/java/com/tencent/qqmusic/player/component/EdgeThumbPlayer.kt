/*
 * Adapts a ThumbPlayer ITPPlayer to IQQMusicVideoPlayer, together with a top-level helper that
 * turns a TPOnInfoParam into a log string. The constructor creates the player through
 * TPPlayerFactory, registers this object for its state, seek, size, info and error callbacks, and
 * applies optional parameters. Commands are posted to the main thread and forwarded to the player.
 * No state is cached: playerState maps the player's current integer on every read, and
 * sendPlayState forwards every change, without removing repeats, to the single listener from a
 * MediaScope UI coroutine. Info callbacks keep the buffering, videoRendered, audioRendered and
 * seekRequest flags up to date, and record the player type, decoder types and audio session id.
 */
package com.tencent.qqmusic.player.component

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.thumbplayer.api.common.TPOnInfoParam
import android.os.Bundle
import android.util.Log
import android.view.Surface
import androidx.core.os.bundleOf
import com.tencent.qqmusic.IQQMusicVideoPlayer
import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.function.IPlayEventListener
import com.tencent.qqmusic.impl.EdgeMediaPlayerImpl
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.p2p.TP2PUrlHandler
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.utils.MediaScope
import com.tencent.qqmusic.utils.runOnMainThread
import com.tencent.thumbplayer.api.common.TPError
import com.tencent.thumbplayer.api.common.TPMediaCodecReadyInfo
import com.tencent.thumbplayer.api.common.TPVideoCropInfo
import com.tencent.thumbplayer.api.exception.TPLoadLibraryException
import com.tencent.thumbplayer.api.optionalparam.TPOptionalParam
import com.tencent.thumbplayer.api.player.ITPPlayer
import com.tencent.thumbplayer.api.player.ITPPlayerListener
import com.tencent.thumbplayer.api.player.TPPlayerFactory
import com.tencent.thumbplayer.asset.TPUrlMediaAsset

/**
 * An extension wrapper, so callers can write param.describeInfo() and still go through the proxy
 * check in formatInfoParam.
 */
fun TPOnInfoParam.describeInfo(): String {
    return formatInfoParam(this)
}

private fun formatInfoParam(param: TPOnInfoParam): String {
    val switches = SwordSwitches.switches5
    // Because this is a top-level function, null is passed as the receiver to the proxy.
    if (switches != null && (switches[393].toInt() shr 1 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(param, null, 47946)
        if (result.isSupported) {
            return result.result as String
        }
    }
    // Produces a line such as "longParam1 = 5,longParam2 = 0,floatParam1 = 0.0,floatParam2 =
    // 0.0,objParam = null".
    return "longParam1 = ${param.getLongParam1()},longParam2 = ${param.getLongParam2()}," +
            "floatParam1 = ${param.getFloatParam1()},floatParam2 = ${param.getFloatParam2()},objParam = ${param.getObjParam()}"
}

/**
 * The constructor is declared to throw TPLoadLibraryException, so Java callers must catch it;
 * Kotlin callers are not forced to.
 */
class EdgeThumbPlayer @Throws(TPLoadLibraryException::class) constructor(
    id: String
) : IQQMusicVideoPlayer, ITPPlayerListener.IOnStateChangedListener, ITPPlayerListener.IOnSeekCompleteListener,
    ITPPlayerListener.IOnVideoSizeChangedListener, ITPPlayerListener.IOnInfoListener, ITPPlayerListener.IOnErrorListener {

    private val playerId: String
    private val logTag: String

    private val player: ITPPlayer

    /**
     * Set by setDataSource2 and later passed to TP2PUrlHandler when buffering starts; it is also
     * exposed through getDataSourceUrl.
     */
    private var dataSourceUrl: String? = null
    /**
     * Set by info 200 and cleared by info 201; isBuffering returns it, and the 200 handler reads
     * it to decide whether to notify TP2PUrlHandler.
     */
    private var buffering: Boolean = false
    /**
     * videoRendered and audioRendered are set by info 106 and 105 respectively, and nothing in
     * this class resets them.
     */
    private var videoRendered: Boolean = false
    private var audioRendered: Boolean = false
    /**
     * Set by seekTo and seekAccurateTo; cleared by onSeekComplete, and also by buffering end (info
     * 201).
     */
    private var seekRequest: Boolean = false
    private var playEventListener: IPlayEventListener? = null
    /**
     * Together with lastVolume, written by setMute as 0 when muted and 1 otherwise.
     */
    private var volume: Float = 0.0f
    private var lastVolume: Float = 0.0f
    private var loopPlay: Boolean = false
    /**
     * Both decoder types stay at -1 until info 204 or 203 reports a value.
     */
    private var videoDecoderType: Int = -1
    private var audioDecoderType: Int = -1
    private var audioSessionId: Int = 0
    /**
     * Filled from info 50002; until that arrives, the default 0 makes isSystemPlayer return false.
     */
    private var playerType: Int = 0

    override val isPlaying: Boolean
        get() {
            // Derived from playerState, so it shares that getter's mapping and error fallback; it
            // is true only when the player reports state 4.
            return playerState == PlayerState.STARTED
        }

    override val playerState: PlayerState
        get() {
            // Queries the player on every read, and any exception becomes ERROR rather than
            // propagating to the caller.
            return try {
                toPlayerState(player.currentState)
            } catch (e: Exception) {
                MLog.e(logTag, "getPlayDuration error", Log.getStackTraceString(e))
                PlayerState.ERROR
            }
        }

    fun isSystemPlayer(): Boolean {
        return playerType == 1
    }

    /**
     * These four getters read the player directly on the calling thread, with no main-thread
     * posting and no exception handling.
     */
    override val currentPosition: Long
        get() = player.currentPositionMs

    override val duration: Long
        get() = player.durationMs

    override val videoWidth: Int
        get() = player.width

    override val videoHeight: Int
        get() = player.height

    init {
        // playerId and logTag are assigned before the player is created, because configPlayer logs
        // with logTag. Listeners are registered before the options are applied.
        this.playerId = id
        this.logTag = "EdgeThumbPlayer-$id-${EdgeMediaPlayerImpl.instanceCount.incrementAndGet()}"
        player = TPPlayerFactory.createTPPlayer(UtilContext.getContext())
        player.setOnStateChangedListener(this)
        player.setOnSeekCompleteListener(this)
        player.setOnVideoSizeChangedListener(this)
        player.setOnInfoListener(this)
        player.setOnErrorListener(this)
        configPlayer(player)
    }

    override fun setDataSource2(url: String?) {
        runOnMainThread {
            MLog.d(logTag, "[setDataSource] url is $url")
            // The URL is recorded before the player accepts it, so getDataSourceUrl returns it
            // even if setDataSource then throws.
            dataSourceUrl = url
            player.setDataSource(TPUrlMediaAsset(url))
        }
    }

    override fun setSurface(surface: Surface?) {
        runOnMainThread {
            MLog.d(logTag, "[setSurface] surface is $surface ${surface?.isValid}")
            player.setSurface(surface)
        }
    }

    override fun setLooping(loop: Boolean) {
        runOnMainThread {
            MLog.d(logTag, "[setLoopPlay] loop is $loop")
            loopPlay = loop
            player.setLoopback(loop)
        }
    }

    fun setMute(isMute: Boolean) {
        runOnMainThread {
            MLog.d(logTag, "[setMute] isMute is $isMute")
            // Muting goes through the player's own audio mute rather than a volume level; the two
            // fields only mirror the result.
            player.setAudioMute(isMute)
            volume = if (isMute) 0.0F else 1.0F
            lastVolume = if (isMute) 0.0F else 1.0F
        }
    }

    override fun play() {
        runOnMainThread {
            MLog.d(logTag, "[play]")
            // Failures are only logged. STARTED comes from onStateChanged, not from this method,
            // so a failed start sends no state change.
            try {
                player.start()
            } catch (e: java.lang.Exception) {
                MLog.e(logTag, "play error", e)
            }
        }
    }

    override fun prepareAsync() {
        runOnMainThread {
            MLog.d(logTag, "[prepareAsync]")
            try {
                // PREPARED is reported later by onStateChanged when the player reaches state 3; a
                // thrown exception is only logged.
                player.prepareAsync()
            } catch (e: java.lang.Exception) {
                MLog.e(logTag, "prepareAsync error", e)
            }
        }
    }

    override fun addPlayEventListener(listener: IPlayEventListener?) {
        MLog.d(logTag, "[registerPlayEventListener]")
        // Replaces any earlier listener without notifying it.
        playEventListener = listener
    }

    override fun pause() {
        runOnMainThread {
            MLog.d(logTag, "[pause]")
            try {
                player.pause()
            } catch(e: java.lang.Exception) {
                MLog.e(logTag, "pause error", e)
            }
        }
    }

    override fun seekTo(time: Long) {
        // SEEK_START is sent before the seek is posted. If seekToAsync throws, SEEK_COMPLETED is
        // sent first and then ERROR tagged with "error_state", so the listener sees the seek close
        // before the error. seekRequest stays true until onSeekComplete or buffering end.
        sendPlayState(PlayerState.SEEK_START)
        runOnMainThread {
            try {
                MLog.d(logTag, "[seekTo] time is $time")
                seekRequest = true
                player.seekToAsync(time)
            } catch (e: java.lang.Exception) {
                MLog.e(logTag, "[seekTo] seekToAsync error", e)
                sendPlayState(PlayerState.SEEK_COMPLETED)
                sendPlayState(PlayerState.ERROR, Bundle().apply {
                    putString("error_state", "invoke_on_error_state")
                })
            }
        }
    }

    fun seekAccurateTo(time: Long) {
        sendPlayState(PlayerState.SEEK_START)
        runOnMainThread {
            try {
                MLog.d(logTag, "[seekAccurateTo] time is $time")
                seekRequest = true
                // Identical to seekTo apart from the extra mode argument passed to seekToAsync.
                player.seekToAsync(time, 3)
            } catch (e: java.lang.Exception) {
                MLog.e(logTag, "[seekAccurateTo] seekToAsync error", e)
                sendPlayState(PlayerState.SEEK_COMPLETED)
                sendPlayState(PlayerState.ERROR, Bundle().apply {
                    putString("error_state", "invoke_on_error_state")
                })
            }
        }
    }

    override fun removePlayEventListener(listener: IPlayEventListener?) {
        MLog.d(logTag, "[unregisterPlayEventListener]")
        playEventListener = null
    }

    override fun destroy() {
        // The listener is cleared first so that callbacks caused by reset reach nobody. Then the
        // player is reset, its surface detached and it is released; if any step throws, the
        // remaining steps are skipped and the failure is logged.
        runOnMainThread {
            try {
                MLog.d(logTag, "[destroy]")
                playEventListener = null
                player.reset()
                player.setSurface(null)
                player.release()
            } catch(e: java.lang.Exception) {
                MLog.e(logTag, "destroy error", e)
            }
        }
    }

    private fun configPlayer(player: ITPPlayer) {
        MLog.d(logTag, "[configPlayer] ${QQMusicVideoPlayerManager.playerConfig}")
        // The first two options are added only when canUseP2P returns true; the last one is always
        // added.
        if (QQMusicVideoPlayerManager.canUseP2P()) {
            player.addOptionalParam(TPOptionalParam.buildLong("optional_id_before_int_player_scheduling_thread_priority", 35))
            player.addOptionalParam(TPOptionalParam.buildLong("optional_id_before_int_audio_avsync_strategy", 1))
        }
        player.addOptionalParam(TPOptionalParam.buildBoolean("optional_id_before_bool_android_mediaplayer_allow_check_buffering_by_position", false))
    }

    private fun toPlayerState(state: Int): PlayerState {
        // The player's integer states map one to one, e.g. 6 becomes PLAYBACK_COMPLETED. Value 7
        // and any unknown value fall back to IDLE.
        return when(state) {
            0 -> PlayerState.IDLE
            1 -> PlayerState.INITIALIZED
            2 -> PlayerState.PREPARING
            3 -> PlayerState.PREPARED
            4 -> PlayerState.STARTED
            5 -> PlayerState.ACTIVE_PAUSED
            6 -> PlayerState.PLAYBACK_COMPLETED
            8 -> PlayerState.STOPPED
            9 -> PlayerState.ERROR
            10 -> PlayerState.RELEASED
            else -> PlayerState.IDLE
        }
    }

    private fun sendPlayState(newState: PlayerState, bundle: Bundle? = null) {
        // Nothing is deduplicated here. Delivery happens later in a UI coroutine, and the listener
        // is read at that moment, so removing it before the coroutine runs drops the event.
        MLog.d(logTag, "[sendPlayState] currentStatus is $newState")
        MediaScope.launchUI {
            playEventListener?.onPlayerStateChanged(newState, bundle)
        }
    }

    /** Where the next prepared video starts, in ms; 0 plays from the start. */
    private var startPosition = 0L

    override fun setStartPosition(startPosition: Long) {
        this.startPosition = startPosition
    }

    /** Audio only: the video output is detached, as a null surface does. */
    override fun setAudioOnly(boolean: Boolean) {
        if (boolean) {
            runOnMainThread { player.setSurface(null) }
        }
    }

    override fun onStateChanged(iPlayer: ITPPlayer?, p1: Int, state: Int) {
        // On state 3 (PREPARED) with a pending start position, the player seeks there once and the
        // position is reset to 0. That seek sends no SEEK_START, but onSeekComplete will still
        // send SEEK_COMPLETED.
        if (state == 3 && startPosition > 0) {
            player.seekToAsync(startPosition)
            startPosition = 0L
        }
        // State 9 is not forwarded from here; onError reports ERROR together with its type and
        // code instead.
        if (state == 9) {
            MLog.i(logTag, "current error state, just return here")
            return
        }
        sendPlayState(toPlayerState(state))
    }

    override fun onSeekComplete(p0: ITPPlayer?, p1: Long) {
        // Also fires after the start-position seek made in onStateChanged; the flag is cleared
        // after the listener is notified.
        sendPlayState(PlayerState.SEEK_COMPLETED)
        seekRequest = false
    }

    override fun onVideoSizeChanged(p0: ITPPlayer?, width: Int, height: Int) {
        MLog.d(logTag, "[onVideoSizeChanged] width is $width height is $height")
        playEventListener?.onProgressChanged(width, height)
    }

    override fun onInfo(iPlayer: ITPPlayer?, onInfoID: Int, onInfoParam: TPOnInfoParam?) {
        when (onInfoID) {
            503 -> {
                // no action for this info id
            }

            // A null parameter sets playerType to 0, which makes isSystemPlayer false.
            50002 -> {
                MLog.i(logTag, "[onInfo] player type = ${if (onInfoParam!=null) onInfoParam.longParam1 else null}")
                playerType = if (onInfoParam!=null) onInfoParam.longParam1.toInt() else 0
            }
            150 -> {
                MLog.i(logTag, "[onInfo] current loop start")
                sendPlayState(PlayerState.LOOP_PLAY_START)
            }

            151 -> {
                MLog.i(logTag, "[onInfo] current loop end")
                sendPlayState(PlayerState.LOOP_PLAY_END)
            }

            200 -> {
                runOnMainThread {
                    // TP2PUrlHandler is notified only on the transition into buffering; for
                    // example, two info 200 events in a row produce one update, while
                    // BUFFERING_START is sent both times.
                    if (!isBuffering) {
                        MLog.i(logTag, "[onInfo] buffering start updatePlayerPlayMsg curPos = ${player.currentPositionMs},playRemainTimeMs = 0")
                        TP2PUrlHandler.updatePlayerPlayMsg(dataSourceUrl, player.currentPositionMs.toInt(),0)
                    }
                    buffering = true
                    // Computed only for the log line below: it is false only when both first
                    // frames have been rendered and no seek is pending.
                    val invalid = !(videoRendered && audioRendered && !seekRequest)
                    MLog.i(logTag, "[onInfo] buffering start invalid = $invalid,videoRendered = $videoRendered,audioRendererd = $audioRendered,seekRequest = $seekRequest")
                    sendPlayState(PlayerState.BUFFERING_START)
                }
            }

            201 -> {
                MLog.i(logTag, "[onInfo] buffering end,videoRendered = $videoRendered,audioRendererd = $audioRendered,seekRequest = $seekRequest")
                runOnMainThread {
                    buffering = false
                    // Clearing seekRequest here treats a seek as finished once its buffering ends,
                    // even if onSeekComplete has not arrived yet.
                    seekRequest = false
                    sendPlayState(PlayerState.BUFFERING_END)
                }
            }
            258 -> {
                MLog.i(logTag, "[onInfo] video hdr info changed ${if (onInfoParam!=null) onInfoParam.longParam1 else null},${if (onInfoParam!=null) onInfoParam!!.longParam2 else null}")
            }
            103 -> {
                MLog.i(logTag, "[onInfo] first audio decoder start.")
            }
            104 -> {
                MLog.i(logTag, "[onInfo] first video decoder start.")
            }
            101 -> {
                MLog.i(logTag, "[onInfo] first clip opened")
            }
            102 -> {
                MLog.i(logTag, "[onInfo] first video key_packet read")
            }
            107 -> {
                MLog.i(logTag, "[onInfo] first packet read")
            }
            106 -> {
                MLog.i(logTag, "[onInfo] first video frame rendered")
                runOnMainThread {
                    // The state is sent before the flag is set, and both happen inside the same
                    // main-thread block.
                    sendPlayState(PlayerState.FIRST_VIDEO_FRAME_RENDERED)
                    videoRendered = true
                }
            }
            105 -> {
                MLog.i(logTag, "[onInfo] first audio frame rendered")
                runOnMainThread {
                    // Only the flag changes; no state is sent for the first audio frame.
                    audioRendered = true
                }
            }
            500 -> {
                // The safe cast yields null when objParam is absent or of another type, so the log
                // then shows null for both width and height.
                val videoCropInfo = onInfoParam?.objParam as? TPVideoCropInfo
                MLog.i(logTag, "[onInfo] video crop width = ${videoCropInfo?.getWidth()},height = ${videoCropInfo?.getHeight()}")
            }
            600 -> {
                val codecInfoParam = onInfoParam?.objParam as? TPMediaCodecReadyInfo
                if (codecInfoParam != null) {
                    MLog.i(logTag, "[onInfo] mediacodecType = ${codecInfoParam?.getMediaType()},msg = ${codecInfoParam?.getMsg()}")
                }
            }
            212 -> {
                // A null parameter keeps the previous audioSessionId.
                if (onInfoParam != null) {
                    audioSessionId = onInfoParam.longParam1.toInt()
                    MLog.i(logTag, "[onInfo] audio session id changed = $audioSessionId")
                }
            }
            204 -> {
                MLog.i(logTag, "[onInfo] current video decoder type = ${if (onInfoParam!=null) onInfoParam.longParam1 else null}")
                if (onInfoParam != null) {
                    videoDecoderType = onInfoParam.longParam1.toInt()
                }
            }
            203 -> {
                MLog.i(logTag, "[onInfo] current audio decoder type = ${if (onInfoParam!=null) onInfoParam.longParam1 else null}")
                if (onInfoParam != null) {
                    audioDecoderType = onInfoParam.longParam1.toInt()
                }
            }
            else -> {
                // Any id not handled above is only logged, together with both long parameters.
                MLog.d(logTag, "[onInfo] onInfoID is $onInfoID onInfoParam is ${if (onInfoParam!=null) onInfoParam.toString()+"${onInfoParam.longParam1},${onInfoParam.longParam2}" else null}")
            }
        }
    }

    override fun onError(iPlayer: ITPPlayer?, error: TPError) {
        MLog.e(logTag, "[onError] error=$error")
        // This is the only path that sends ERROR from player callbacks. The bundle uses the same
        // "error_type" and "error_code" keys as the MediaPlayer-based player.
        sendPlayState(PlayerState.ERROR, bundleOf(
            "error_type" to error.errorType,
            "error_code" to error.errorCode
        ))
    }

    /**
     * These read-only accessors expose the URL and the flags that the info callbacks maintain;
     * isBuffering returns the buffering field.
     */
    fun getDataSourceUrl() = dataSourceUrl
    fun isSeekRequest() = seekRequest
    fun isAudioRendered() = audioRendered
    fun isVideoRendered() = videoRendered
    override val isBuffering: Boolean get() = buffering
}
