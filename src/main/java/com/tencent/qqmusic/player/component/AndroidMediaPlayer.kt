/*
 * Wraps one android.media.MediaPlayer as an IQQMusicVideoPlayer. Caller commands such as set
 * source, prepare, play, pause, seek, surface, volume, looping and destroy are forwarded to the
 * player, most of them posted through runOnMainThread. The player's callbacks come back to this
 * same object, which registers itself as every listener at construction. Both directions pass
 * state changes through sendPlayState, which keeps the last state in currentState, drops repeats
 * and forwards the rest to a single IPlayEventListener. Nearly every member first checks a bit in
 * SwordSwitches.switches5; when that bit is set and SwordProxy reports the call as supported, the
 * body is skipped or the proxied result is returned instead. A working order is setDataSource2,
 * setSurface, prepareAsync, then play once PREPARED arrives.
 */
package com.tencent.qqmusic.player.component

import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.Surface
import androidx.core.os.bundleOf
import com.tencent.qqmusic.IQQMusicVideoPlayer
import com.tencent.qqmusic.function.IPlayEventListener
import com.tencent.qqmusic.impl.EdgeMediaPlayerImpl
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.utils.runOnMainThread

/**
 *   使用AndroidMediaPlayer进行视频播放
 */
class AndroidMediaPlayer(private val id: String):IQQMusicVideoPlayer, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * The process-wide counter is incremented once per instance, so two players built with the
     * same id still log under different tags, e.g. "AndroidMediaPlayer-abc-3" and
     * "AndroidMediaPlayer-abc-4".
     */
    private val tag = "AndroidMediaPlayer-$id-${EdgeMediaPlayerImpl.instanceCounter.incrementAndGet()}"
    /**
     * Created eagerly for each instance and released only in destroy; nothing here recreates it,
     * so destroy ends this object's useful life.
     */
    private val mediaPlayer = MediaPlayer()
    /**
     * Holds the last state accepted by sendPlayState, starting at IDLE. MediaPlayer never writes
     * it directly; only the commands and callbacks below change it, and playerState returns it.
     */
    private var currentState: PlayerState = PlayerState.IDLE
    /**
     * Only one listener is held at a time: add replaces it and remove clears it.
     */
    private var listener: IPlayEventListener? = null
    /**
     * Together with rightVolume, records the per-channel volume last applied by setMute, either 0
     * or 1. The initial 0 is not pushed to MediaPlayer until setMute runs.
     */
    private var leftVolume: Float = 0f
    private var rightVolume: Float = 0f

    /**
     * Registering this object for all six callbacks routes prepare, completion, error, video size,
     * seek and info events into the overrides below, which report them as PlayerState values.
     */
    init {
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnErrorListener(this)
        mediaPlayer.setOnVideoSizeChangedListener(this)
        mediaPlayer.setOnSeekCompleteListener(this)
        mediaPlayer.setOnInfoListener(this)
    }

    /**
     * A state equal to currentState is dropped, so two SEEK_START calls in a row notify once, and
     * a second ERROR with a different bundle is dropped as well. Otherwise the state is stored
     * before the listener is called, so a listener that reads playerState inside the callback
     * already sees the new value.
     */
    private fun sendPlayState(state: PlayerState, bundle: Bundle? = null) {
        // 热补丁开关打开且SwordProxy接管时，跳过原逻辑
        val switches = SwordSwitches.switches5
        // The body runs when switches5 is null, when the bit is clear, or when the proxy returns
        // not supported; only when all three checks pass is it skipped. Every guarded command
        // below follows the same shape.
        if (switches == null || (switches[320].toInt() and 1) == 0 || !SwordProxy.proxyMoreArgs(arrayOf<Any?>(state, bundle), this, 47361).isSupported) {
            if (currentState == state){
                return
            }
            MLog.d(tag, "[sendPlayState] currentStatus is $currentState")
            currentState = state
            listener?.onPlayerStateChanged(state, bundle)
        }
    }

    /**
     * Every getter follows the same pattern: when the bit is set and the proxy supports the call,
     * the proxy's result is cast and returned; otherwise the live MediaPlayer value is returned.
     */
    override val currentPosition: Long get() {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[316].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47334)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // MediaPlayer reports an Int count of milliseconds; widening it to Long cannot overflow.
        return mediaPlayer.currentPosition.toLong()
    }

    override val duration: Long get() {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[316].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47335)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // The Int from MediaPlayer is widened unchanged, so whatever it reports, including a
        // negative value, passes straight through.
        return mediaPlayer.duration.toLong()
    }

    override val playerState: PlayerState? get() {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[316].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47336)
            if (result.isSupported) {
                return result.result as PlayerState?
            }
        }
        // Returns the cached value rather than querying MediaPlayer. For example, after pause this
        // reads ACTIVE_PAUSED, because pause records that state before it calls mediaPlayer.pause.
        return currentState
    }

    override val videoHeight: Int get() {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[320].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47368)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // MediaPlayer reports 0 while the height is not yet known or when the source has no video.
        return mediaPlayer.videoHeight
    }

    override val videoWidth: Int get() {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[321].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47369)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return mediaPlayer.videoWidth
    }

    override val isPlaying: Boolean get() {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[315].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47326)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // MediaPlayer.isPlaying can throw in some states, for example after release; any exception
        // is logged and reported as false, so callers never see it.
        return try {
            mediaPlayer.isPlaying
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/player/component/AndroidMediaPlayer", "isPlaying")
            MLog.e(tag, "[isPlaying] error is $e")
            false
        }
    }

    override val isBuffering: Boolean get() {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[322].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 47381)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Buffering is not tracked in this class, so the interface's default answer is used.
        return super.isBuffering
    }

    /**
     * Replaces any earlier listener. Passing null has the same effect as removing it.
     */
    override fun addPlayEventListener(playEventListener: IPlayEventListener?) {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[311].toInt() shr 1 and 1) == 0 || !SwordProxy.proxyOneArg(playEventListener, this, 47290).isSupported) {
            MLog.d(tag, "[registerPlayEventListener]")
            listener = playEventListener
        }
    }

    /**
     * Clears the listener whatever is passed, even when the argument is not the listener that was
     * registered.
     */
    override fun removePlayEventListener(playEventListener: IPlayEventListener?) {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[311].toInt() shr 7 and 1) == 0 || !SwordProxy.proxyOneArg(playEventListener, this, 47296).isSupported) {
            MLog.d(tag, "[unregisterPlayEventListener]")
            listener = null
        }
    }

    /**
     * Runs on the calling thread, unlike play and pause, and sets both channels to the same level.
     */
    fun setMute(mute: Boolean) {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[317].toInt() shr 7 and 1) == 0 || !SwordProxy.proxyOneArg(mute, this, 47344).isSupported) {
            MLog.d(tag, "[setMute] isMute is $mute")
            if (mute) {
                leftVolume = 0f
                rightVolume = 0f
                mediaPlayer.setVolume(0f, 0f)
            } else {
                // Unmuting restores full player volume; the system music stream level already
                // applies on top of it.
                leftVolume = 1f
                rightVolume = 1f
                mediaPlayer.setVolume(1f, 1f)
            }
        }
    }

    /**
     * Sends SEEK_START first; SEEK_COMPLETED arrives later through onSeekComplete. On Android O
     * and later, SEEK_CLOSEST asks for the frame nearest the position. Older releases fall back to
     * the plain Int seek. This method runs on the calling thread, whereas seekTo posts its seek.
     */
    fun seekAccurateTo(position: Long) {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[316].toInt() shr 2 and 1) == 0 || !SwordProxy.proxyOneArg(position, this, 47331).isSupported) {
            MLog.d(tag, "[seekAccurateTo] time is $position")
            sendPlayState(PlayerState.SEEK_START, null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST)
            } else {
                // toInt keeps only the low 32 bits, so a position above Int.MAX_VALUE milliseconds
                // would not survive; video positions normally fit.
                mediaPlayer.seekTo(position.toInt())
            }
        }
    }

    override fun setLooping(loop: Boolean) {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[312].toInt() and 1) == 0 || !SwordProxy.proxyOneArg(loop, this, 47297).isSupported) {
            MLog.d(tag, "[setLoopPlay] loop is $loop")
            // While looping is on, MediaPlayer restarts at the end instead of entering the
            // completed state, so onCompletion is not expected to report PLAYBACK_COMPLETED.
            mediaPlayer.isLooping = loop
        }
    }

    /**
     * Two guards apply, one on the call and one inside the main-thread block, and either can skip
     * the teardown. The listener is cleared before release so that no further events reach it.
     * currentState is left unchanged, so playerState keeps its last value.
     */
    override fun destroy() {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[311].toInt() and 1) == 0 || !SwordProxy.proxyOneArg(null, this, 47289).isSupported) {
            runOnMainThread {
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches == null || (lambdaSwitches[301].toInt() and 1) == 0 || !SwordProxy.proxyOneArg(null, this, 47209).isSupported) {
                    MLog.d(tag, "[destroy]")
                    listener = null
                    mediaPlayer.release()
                }
            }
        }
    }

    /**
     * PREPARED is sent before the pending start seek. The start position is used only once: for
     * example, setStartPosition(15000) followed by prepare seeks to 15000 and resets the value to
     * 0, so a later prepare starts from 0.
     */
    override fun onPrepared(player: MediaPlayer?) {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[318].toInt() shr 4 and 1) == 0 || !SwordProxy.proxyOneArg(player, this, 47349).isSupported) {
            MLog.d(tag, "[onPrepared]")
            sendPlayState(PlayerState.PREPARED, null)
            if (startPosition > 0) {
                // Calls MediaPlayer directly rather than this.seekTo, so no SEEK_START is sent,
                // yet onSeekComplete still reports SEEK_COMPLETED afterwards.
                mediaPlayer.seekTo(startPosition.toInt())
                startPosition = 0L
            }
        }
    }

    override fun onCompletion(player: MediaPlayer?) {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[318].toInt() shr 6 and 1) == 0 || !SwordProxy.proxyOneArg(player, this, 47351).isSupported) {
            MLog.d(tag, "[onCompletion]")
            // A later play sends STARTED, which differs from PLAYBACK_COMPLETED, so the
            // deduplication in sendPlayState does not hide a replay.
            sendPlayState(PlayerState.PLAYBACK_COMPLETED, null)
        }
    }

    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[319].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(player, what, extra), this, 47353)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The bundle carries what under "error_type" and extra under "error_code", matching the
        // keys that listeners read for ERROR.
        MLog.e(tag, "[onError] what is $what extra is $extra")
        sendPlayState(PlayerState.ERROR, bundleOf(
            "error_type" to what,
            "error_code" to extra
        ))
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion after the error.
        return true
    }

    override fun onInfo(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        val switches = SwordSwitches.switches5
        if (switches != null && (switches[322].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(player, what, extra), this, 47378)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Only MEDIA_INFO_VIDEO_RENDERING_START becomes a state change; every other info code is
        // ignored.
        if (what == 3) {
            MLog.d(tag, "[onInfo] MEDIA_INFO_VIDEO_RENDERING_START: First video frame rendered")
            sendPlayState(PlayerState.FIRST_VIDEO_FRAME_RENDERED, null)
        }
        // Returning false reports the info as not handled; nothing in this class relies on that
        // value.
        return false
    }

    override fun onVideoSizeChanged(player: MediaPlayer?, width: Int, height: Int) {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[321].toInt() shr 3 and 1) == 0 || !SwordProxy.proxyMoreArgs(arrayOf<Any?>(player, width, height), this, 47372).isSupported) {
            MLog.d(tag, "[onVideoSizeChanged] width is $width height is $height")
            // Size changes bypass sendPlayState, so they are neither deduplicated nor recorded;
            // each callback reaches the listener directly.
            listener?.onVideoSizeChanged(width, height)
        }
    }

    override fun pause() {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[317].toInt() shr 4 and 1) == 0 || !SwordProxy.proxyOneArg(null, this, 47341).isSupported) {
            runOnMainThread {
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches == null || (lambdaSwitches[302].toInt() shr 6 and 1) == 0 || !SwordProxy.proxyOneArg(null, this, 47223).isSupported) {
                    MLog.d(tag, "[pause]")
                    // The listener hears ACTIVE_PAUSED before MediaPlayer is actually paused,
                    // because the state is sent first within the same block.
                    sendPlayState(PlayerState.ACTIVE_PAUSED, null)
                    mediaPlayer.pause()
                }
            }
        }
    }

    override fun play() {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[317].toInt() shr 3 and 1) == 0 || !SwordProxy.proxyOneArg(null, this, 47340).isSupported) {
            runOnMainThread {
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches == null || (lambdaSwitches[304].toInt() shr 3 and 1) == 0 || !SwordProxy.proxyOneArg(null, this, 47236).isSupported) {
                    MLog.d(tag, "[play]")
                    // As with pause, STARTED is reported before mediaPlayer.start runs.
                    sendPlayState(PlayerState.STARTED, null)
                    mediaPlayer.start()
                }
            }
        }
    }

    override fun prepareAsync() {
        val switches = SwordSwitches.switches5
        // The work is handed to runOnMainThread, so this method can return before preparation has
        // even started.
        if (switches == null || (switches[317].toInt() shr 6 and 1) == 0 || !SwordProxy.proxyOneArg(null, this, 47343).isSupported) {
            runOnMainThread {
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches == null || (lambdaSwitches[305].toInt() shr 1 and 1) == 0 || !SwordProxy.proxyOneArg(null, this, 47242).isSupported) {
                    MLog.d(tag, "[prepareAsync]")
                    // The result arrives through onPrepared or onError; play should wait for
                    // PREPARED. A player left idle by a failed setDataSource throws, which is
                    // reported as ERROR.
                    try {
                        mediaPlayer.prepareAsync()
                    } catch (e: Exception) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusic/player/component/AndroidMediaPlayer", "prepareAsync")
                        MLog.e(tag, "[prepareAsync] error is $e")
                        sendPlayState(PlayerState.ERROR, null)
                    }
                }
            }
        }
    }

    override fun seekTo(position: Long) {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[315].toInt() shr 6 and 1) == 0 || !SwordProxy.proxyOneArg(position, this, 47327).isSupported) {
            MLog.d(tag, "[seekTo] time is $position")
            // SEEK_START is sent on the calling thread, and only the seek itself is posted to the
            // main thread. The Int overload uses MediaPlayer's default seek mode, which may land
            // on a nearby sync frame; seekAccurateTo requests the closest frame instead.
            sendPlayState(PlayerState.SEEK_START, null)
            runOnMainThread {
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches == null || (lambdaSwitches[306].toInt() and 1) == 0 || !SwordProxy.proxyOneArg(null, this, 47249).isSupported) {
                    mediaPlayer.seekTo(position.toInt())
                }
            }
        }
    }

    override fun setDataSource2(url: String?) {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[310].toInt() shr 7 and 1) == 0 || !SwordProxy.proxyOneArg(url, this, 47288).isSupported) {
            runOnMainThread {
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches == null || (lambdaSwitches[306].toInt() shr 6 and 1) == 0 || !SwordProxy.proxyOneArg(null, this, 47255).isSupported) {
                    MLog.d(tag, "[setDataSource] url is $url")
                    // INITIALIZED is sent after setDataSource succeeds; a failure is reported as
                    // ERROR.
                    try {
                        // MediaPlayer accepts a source only while idle, so a second call without a
                        // reset throws; that exception ends up in the catch below and is reported
                        // as ERROR.
                        mediaPlayer.setDataSource(url)
                        sendPlayState(PlayerState.INITIALIZED, null)
                    } catch (e: Exception) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusic/player/component/AndroidMediaPlayer", "setDataSource2")
                        MLog.e(tag, "[setDataSource] error is $e")
                        sendPlayState(PlayerState.ERROR, null)
                    }
                }
            }
        }
    }

    override fun onSeekComplete(player: MediaPlayer?) {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[317].toInt() and 1) == 0 || !SwordProxy.proxyOneArg(player, this, 47337).isSupported) {
            MLog.d(tag, "[onSeekComplete]")
            // Once SEEK_COMPLETED is the current state, the next SEEK_START passes the
            // deduplication, so each of several consecutive seeks notifies the listener.
            sendPlayState(PlayerState.SEEK_COMPLETED, null)
        }
    }

    /** Where the next prepared video starts, in ms; 0 plays from the start. */
    private var startPosition = 0L

    override fun setStartPosition(startPosition: Long) {
        // The value is only stored here; onPrepared applies it when it is greater than 0. It must
        // therefore be set before prepareAsync, and 0 or a negative value means no seek.
        this.startPosition = startPosition
    }

    /** Audio only: the video output is detached, as a null surface does. */
    override fun setAudioOnly(boolean: Boolean) {
        // Passing false does nothing and does not restore the video, so setSurface must be called
        // again. This member is not behind the switch check.
        if (boolean) {
            runOnMainThread { mediaPlayer.setSurface(null) }
        }
    }

    override fun setSurface(surface: Surface?) {
        val switches = SwordSwitches.switches5
        if (switches == null || (switches[315].toInt() shr 4 and 1) == 0 || !SwordProxy.proxyOneArg(surface, this, 47325).isSupported) {
            runOnMainThread {
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches == null || (lambdaSwitches[309].toInt() shr 2 and 1) == 0 || !SwordProxy.proxyOneArg(null, this, 47275).isSupported) {
                    // A null surface detaches video output; the log records whether a non-null
                    // surface is still valid.
                    MLog.d(tag, "[setSurface] surface is $surface ${surface?.isValid}")
                    mediaPlayer.setSurface(surface)
                }
            }
        }
    }

}
