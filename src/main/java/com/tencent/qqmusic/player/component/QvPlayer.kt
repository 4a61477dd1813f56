/*
 * Wraps an IMediaPlayer held in mediaPlayer, adding a checked state machine over PlayerState,
 * wall-clock play-time and prepare-time metrics, and forwarding of player callbacks to listeners.
 * Most public calls (setDataSource2, prepareAsync, pause, stop, release) forward to the player,
 * usually only when its isPlayable is true, and request a state change through
 * setMediaPlayerState. On success that runs onStateChange, which updates play timing and notifies
 * playerStateListener. start is the exception: STARTED is entered later, from the info callback.
 * Player callbacks arrive only after initListeners, prepareAsync or setOnInfoListener install
 * lambdas on the current mediaPlayer, and player exceptions are logged rather than thrown.
 */
package com.tencent.qqmusic.player.component

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.Surface
import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.player.QvPlayerInfo
import com.tencent.qqmusic.player.QvPlayerOperation
import com.tencent.qqmusic.proxy.VideoProxy
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import tv.danmaku.ijk.media.player.IMediaPlayer

abstract class QvPlayer {
    /**
     * Each instance takes the next value of the shared instanceCounter, so log lines from
     * different players can be told apart; nextInstanceId draws from the same counter, so tag
     * numbers need not be consecutive.
     */
    private val tag = "QvPlayer-${instanceCounter.incrementAndGet()}"
    /**
     * Holds -1 until setSessionId assigns a value.
     */
    internal var sessionId = -1

    /**
     * May be null; every forwarding call then does nothing through the safe calls, while state
     * changes, flags and timing still run.
     */
    var mediaPlayer: IMediaPlayer? = null
    /**
     * Only this class and its subclasses can assign it. setMediaPlayerState is the checked path,
     * and it shares a monitor with isOperationAllowed.
     */
    var state = PlayerState.IDLE
        protected set
    /**
     * When true, a rejected transition is logged as an error with the call stack instead of as a
     * warning.
     */
    private var strictMode = false
    /**
     * Volatile so the unsynchronised read in releaseInternal sees another thread's write; the
     * deciding check-and-set happens inside synchronized(this).
     */
    @Volatile private var playerHasRelease = false
    /**
     * Lifecycle flags: started is set by start, stopped by stop, pause and release, prepared by
     * onPrepared, and completed by the completion, error and info callbacks.
     */
    private var started = false
    private var stopped = false
    private var prepared = false
    private var completed = false

    private var playerStateListener: OnPlayerStateListener? = null
    private var preparedListener: OnPreparedListener? = null
    private var errorListener: OnErrorListener? = null
    private var completionListener: OnCompletionListener? = null
    private var videoSizeChangedListener: OnVideoSizeChangedListener? = null
    private var seekCompleteListener: OnSeekCompleteListener? = null
    /**
     * Collects playback metrics: the URL from VideoProxy, the media duration in startTime, the
     * prepare latency in endTime, and the segment start time.
     */
    private var playerInfo = QvPlayerInfo()

    // 264 for H.264, 265 for H.265/HEVC
    var videoCodec = 264

    /*
   calc the play time,will start calc when play and stop calc the pause
    */
    private var totalPlayTime = 0L
    private var playStartTime = 0L
    /**
     * playStartTime is only meaningful while timingActive is true; each closed stretch is added to
     * totalPlayTime.
     */
    private var timingActive = false

    /*
    calc prepare async time
     */
    private var prepareStartTime = -1L
    /**
     * True from a prepareAsync call that did not throw until onPrepared; a prepareStartTime of -1
     * means no prepare is being timed.
     */
    private var asyncPreparing = false

    /**
     * The last values given to setVolume, stored only if applyVolume returned without throwing.
     */
    private var volumeLeft = 0f
    private var volumeRight = 0f

    /**
     * Runs at most once per instance: the synchronized check-and-set of playerHasRelease makes a
     * repeated or concurrent call log and return before touching the player. Metrics are
     * accumulated before that check, so a repeated call still accumulates them. Afterwards state
     * moves to RELEASED, which is allowed from any state except RELEASED and closes play timing.
     * Then the player is released on this thread or through releaseAsync, and any Throwable is
     * logged.
     */
    private fun releaseInternal(async: Boolean) {
        val startInfo = if (playerHasRelease) {
            "qvpLife->release playerHasRelease = $playerHasRelease,$this,async=$async"
        } else {
            "qvpLife->release playerHasRelease = $playerHasRelease,$this,async=$async}"
        }
        // A first async release is logged at warning level; every other call is logged at info
        // level.
        if (async && !playerHasRelease) logWarning(startInfo) else logInfo(startInfo)
        playerInfo.accumulateProtectTime()
        synchronized(this) {
            if (playerHasRelease) {
                logInfo("release has release,return")
                return
            }
            playerHasRelease = true
        }
        setMediaPlayerState(PlayerState.RELEASED)
        try {
            if (async) {
                mediaPlayer?.releaseAsync()
            } else {
                mediaPlayer?.release()
            }
        } catch (throwable: Throwable) {
            MethodCallLogger.logException(throwable, "com/tencent/qqmusic/player/component/QvPlayer", "release")
            logError("[release] e  = ${throwable.message}")
        }
        stopped = true
    }

    fun release() = releaseInternal(false)

    /**
     * Installs a lambda on the current mediaPlayer right away, so it must run after mediaPlayer is
     * assigned and again whenever the player is replaced; a null listener still installs the
     * lambda.
     */
    private fun bindInfoListener(listener: OnInfoListener?) {
        mediaPlayer?.setOnInfoListener { iMediaPlayer, what, extra ->
            logInfo("setOnInfoListener_onInfo", "what:$what,extra:$extra")
            completed = false
            // A rendering-start event, or what 913, requests STARTED. This is how state reaches
            // STARTED after start(), and so where play timing begins.
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == 913) {
                setMediaPlayerState(PlayerState.STARTED)
            }
            // Returns the listener's answer to the player, or false when no listener is set.
            return@setOnInfoListener listener?.onInfo(this, what, extra) ?: false
        }
    }

    /**
     * The state check only logs. In states outside the list, such as PREPARING, ERROR or RELEASED,
     * it logs an error, and the stream type is forwarded in every case.
     */
    fun setAudioStreamType(streamMusic: Int) {
        when (state) {
            PlayerState.IDLE, PlayerState.INITIALIZED, PlayerState.PREPARED, PlayerState.STARTED, PlayerState.ACTIVE_PAUSED, PlayerState.PASSIVE_PAUSED, PlayerState.STOPPED, PlayerState.PLAYBACK_COMPLETED -> {
            }

            else -> {
                logError("setAudioStreamType", "illegalState")
            }
        }
        mediaPlayer?.setAudioStreamType(streamMusic)
    }

    /**
     * Requests INITIALIZED before touching the player, which succeeds only from IDLE; the state
     * changes even if mediaPlayer is null or not playable. playUrl records what
     * VideoProxy.getSourceUrl returns, while the player receives url as passed.
     */
    fun setDataSource2(url: String?) {
        logInfo("setDataSource(String)", url.toString())
        try {
            setMediaPlayerState(PlayerState.INITIALIZED)
            playerInfo.playUrl = VideoProxy.getSourceUrl(url)
            if (mediaPlayer?.isPlayable == true) {
                mediaPlayer?.setDataSource(url)
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/player/component/QvPlayer", "setDataSource")
            logError("setDataSource(String)", " ${e.message}")
        }
    }

    /**
     * Leaves state unchanged; STARTED comes from bindInfoListener's callback. The started flag,
     * segmentStartTime and startProtect are set even if the player was not playable or threw.
     */
    open fun start() {
        logInfo("start,$this")
        try {
            if (mediaPlayer?.isPlayable == true) {
                mediaPlayer?.start()
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/player/component/QvPlayer", "start")
            logError("start", e.message.toString())
        }
        started = true
        playerInfo.segmentStartTime = System.currentTimeMillis()
        playerInfo.startProtect()
    }

    /**
     * Requests STOPPED before stopping the player, so onStateChange closes the current play
     * stretch first. The request is refused from IDLE, INITIALIZED, PREPARING, ERROR or RELEASED,
     * but a playable player is stopped anyway.
     */
    fun stop() {
        logInfo("stop")
        setMediaPlayerState(PlayerState.STOPPED)
        try {
            if (mediaPlayer?.isPlayable == true) {
                mediaPlayer?.stop()
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/player/component/QvPlayer", "stop")
            logError("stop", e.message.toString())
        }
        stopped = true
        playerInfo.accumulateProtectTime()
    }

    /**
     * The state check only logs; the looping flag is forwarded whatever the state.
     */
    fun setLooping(loop: Boolean) {
        if (!isOperationAllowed(QvPlayerOperation.OP_SETLOOPING)) {
            logInfo("setLooping", "call setLooping in illegalState ")
        }
        mediaPlayer?.setLooping(loop)
    }

    /**
     * Checks nextState against the current state with a per-target table, where every case also
     * requires that the current state is not RELEASED, so RELEASED is final. For example, PREPARED
     * to STOPPED is allowed, while IDLE to PREPARED is refused because PREPARED needs PREPARING.
     * On success it assigns state and runs onStateChange while holding this monitor, so state
     * listeners run under the lock. On refusal it only logs and returns false.
     */
    @Synchronized
    protected fun setMediaPlayerState(nextState: PlayerState): Boolean {
        val isValidState = state != PlayerState.RELEASED
        // Targets with no case of their own, such as ERROR and RELEASED, fall to else and are
        // allowed from any state except RELEASED.
        val canSwitch = when (nextState) {
            // IDLE is refused only while PREPARING or after RELEASED.
            PlayerState.IDLE -> state != PlayerState.PREPARING && isValidState
            PlayerState.INITIALIZED -> state == PlayerState.IDLE && isValidState
            // STOPPED is accepted as well, so a stopped player can be prepared again through
            // prepareAsync.
            PlayerState.PREPARING -> (state == PlayerState.INITIALIZED || state == PlayerState.STOPPED) && isValidState
            PlayerState.PREPARED -> state == PlayerState.PREPARING && isValidState
            // STARTED may follow STARTED, so repeated rendering-start events still succeed;
            // onStateChange keeps the first start time.
            PlayerState.STARTED -> state in setOf(
                PlayerState.PREPARED,
                PlayerState.STARTED,
                PlayerState.ACTIVE_PAUSED,
                PlayerState.PASSIVE_PAUSED,
                PlayerState.PLAYBACK_COMPLETED,
            ) && isValidState
            // Unlike PASSIVE_PAUSED, ACTIVE_PAUSED is also reachable from PLAYBACK_COMPLETED.
            PlayerState.ACTIVE_PAUSED -> state in setOf(
                PlayerState.ACTIVE_PAUSED,
                PlayerState.PASSIVE_PAUSED,
                PlayerState.STARTED,
                PlayerState.PLAYBACK_COMPLETED,
            ) && isValidState
            PlayerState.PASSIVE_PAUSED -> state in setOf(
                PlayerState.ACTIVE_PAUSED,
                PlayerState.PASSIVE_PAUSED,
                PlayerState.STARTED,
            ) && isValidState
            PlayerState.STOPPED -> state in setOf(
                PlayerState.PREPARED,
                PlayerState.STARTED,
                PlayerState.STOPPED,
                PlayerState.ACTIVE_PAUSED,
                PlayerState.PASSIVE_PAUSED,
                PlayerState.PLAYBACK_COMPLETED,
            ) && isValidState
            // PLAYBACK_COMPLETED is accepted from ERROR as well as from STARTED.
            PlayerState.PLAYBACK_COMPLETED -> state in setOf(
                PlayerState.STARTED,
                PlayerState.ERROR,
            ) && isValidState
            else -> isValidState
        }

        if (canSwitch) {
            logInfo("setMediaPlayerState", "onStateChange:$state->$nextState")
            state = nextState
            onStateChange(this, nextState)
        } else if (strictMode) {
            logError("setMediaPlayerState", "[strictMode]$state->$nextState,${QQMusicUEConfig.callStack()}")
        } else {
            logWarning("setMediaPlayerState", "$state->$nextState")
        }
        return canSwitch
    }

    /**
     * Each log line carries the current state, playability and player, read at the moment of
     * logging.
     */
    private fun buildLogMessage(method: String, msg: String): String {
        return "[$method]$msg[$state,${mediaPlayer?.isPlayable},$mediaPlayer]"
    }

    private fun logInfo(method: String, msg: String = "") {
        MLog.i(tag, buildLogMessage(method, msg))
    }

    private fun logWarning(method: String, msg: String = "") {
        MLog.w(tag, buildLogMessage(method, msg))
    }

    protected fun logError(method: String, msg: String = "") {
        MLog.e(tag, buildLogMessage(method, msg))
    }

    /**
     * Reached through the lambda that prepareAsync installs. It requests PREPARED, which is
     * accepted only from PREPARING. It then stores the duration in startTime (0 when mp is null)
     * and, if a prepare was being timed, the elapsed milliseconds in endTime: prepareAsync at 1000
     * and onPrepared at 1350 gives 350, after which the timer resets to -1. The prepared listener
     * runs last, after videoCodec has been updated.
     */
    private fun onPrepared(mp: IMediaPlayer?) {
        setMediaPlayerState(PlayerState.PREPARED)
        asyncPreparing = false
        prepared = true
        playerInfo.startTime = mp?.duration ?: 0L
        if (prepareStartTime > 0) {
            playerInfo.endTime = System.currentTimeMillis() - prepareStartTime
            prepareStartTime = -1L
        }
        mp?.mediaInfo?.let { mediaInfo ->

            logInfo("onPrepared", "onVideoPrepared audio mAudioDecoder= ${mediaInfo.mAudioDecoder},impl = ${mediaInfo.mAudioDecoderImpl}")
            logInfo(
                "onPrepared",
                "onVideoPrepared video mVideoDecoder= ${mediaInfo.mVideoDecoder},impl = ${mediaInfo.mVideoDecoderImpl}",
            )
            mediaInfo.mMeta?.let { metaData ->
                metaData.mAudioStream?.let {
                    logInfo("onPrepared", "onVideoPrepared audio codeName= ${it.mCodecName}")
                }
                metaData.mVideoStream?.let {
                    // The case-sensitive contains check gives 265 for any name with h265 or hevc
                    // and 264 for every other name; without a video stream in the metadata,
                    // videoCodec keeps its previous value.
                    videoCodec = if (it.mCodecName.contains("h265") || it.mCodecName.contains("hevc")) {
                        265
                    } else {
                        264
                    }
                    logInfo("onPrepared", "onVideoPrepared video codeName= ${it.mCodecName},videoFormat = $videoCodec")
                }
            }
        }
        preparedListener?.onPrepared(this)
    }

    /**
     * 内部统一状态设置处理
     */
    private fun onStateChange(player: QvPlayer, state: PlayerState) {
        MLog.d(tag, "[onStateChange] state is $state")

        // Entering STARTED opens a play stretch only if none is open, so a repeated STARTED keeps
        // the earlier start time. The states listed below close the stretch, and any other state,
        // such as PREPARED or SEEK_COMPLETED, leaves timing alone.
        if (state == PlayerState.STARTED) {
            if (!timingActive) {
                playStartTime = System.currentTimeMillis()
                timingActive = true
            }
        } else if (state == PlayerState.ACTIVE_PAUSED ||
            state == PlayerState.PASSIVE_PAUSED ||
            state == PlayerState.PLAYBACK_COMPLETED ||
            state == PlayerState.STOPPED ||
            state == PlayerState.RELEASED ||
            state == PlayerState.ERROR
        ) {
            // Adds the stretch length: STARTED at 10000 ms, then ACTIVE_PAUSED at 12500 ms, adds
            // 2500 to totalPlayTime.
            val currentTime = System.currentTimeMillis()
            if (timingActive) {
                totalPlayTime += (currentTime - playStartTime)
            }
            playStartTime = 0L
            timingActive = false
        }

        // The listener receives every state passed in, including SEEK_COMPLETED, which never
        // becomes state, always with a null Bundle.
        playerStateListener?.onPlayerStateChanged(this, state, null)
    }

    /** Prepares the player for playback, asynchronously. After setting
     * the source, call this method. The media framework will
     * asynchronously prepare the media and will call back
     * `preparedListener` when the player is ready to be started.
     */
    fun prepareAsync() {
        logInfo("prepareAsync")
        // Accepted only from INITIALIZED or STOPPED. The prepared lambda is installed before the
        // player is asked to prepare, so the callback always finds it.
        setMediaPlayerState(PlayerState.PREPARING)
        mediaPlayer?.setOnPreparedListener { mp: IMediaPlayer ->
            onPrepared(mp)
        }
        try {
            if (mediaPlayer?.isPlayable == true) {
                mediaPlayer?.prepareAsync()
                // Set only when the call did not throw.
                asyncPreparing = true
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/player/component/QvPlayer", "prepareAsync")
            logError("prepareAsync", e.message.toString())
        }

        // The timer starts only if none is pending, so a second prepareAsync before onPrepared, or
        // a start time set by the completion callback, keeps the earlier value.
        if (prepareStartTime < 0) {
            prepareStartTime = System.currentTimeMillis()
        }
    }

    /**
     * Register a callback to be invoked when the end of a media source has been reached during playback.
     *
     * @param listener the callback that will be run
     */
    fun setOnCompletionListener(listener: OnCompletionListener?) {
        // Only stored; the completion lambda from initListeners reads it when the event fires, so
        // setting it before or after initListeners works the same.
        completionListener = listener
    }

    /**
     * Register a callback to be invoked when an error occurs during playback or setup.
     *
     * @param listener the callback that will be run
     */
    fun setOnErrorListener(listener: OnErrorListener?) {
        errorListener = listener
    }

    /**
     * Register a callback to be invoked when an player's info changes.
     *
     * @param listener the callback that will be run
     */
    fun setOnInfoListener(listener: OnInfoListener?) {
        // Unlike the other setters, this binds straight to the current mediaPlayer, so it has no
        // effect while mediaPlayer is null and must be repeated for a new player.
        bindInfoListener(listener)
    }

    /**
     * Register a callback to be invoked when the player state changes.
     *
     * @param listener the callback that will be run
     */
    fun setOnPlayerStateListener(listener: OnPlayerStateListener?) {
        playerStateListener = listener
    }

    /**
     * Register a callback to be invoked when the media source is ready for playback.
     *
     * @param listener the callback that will be run
     */
    fun setOnPreparedListener(listener: OnPreparedListener?) {
        // Read by onPrepared at callback time.
        preparedListener = listener
    }

    /**
     * Register a callback to be invoked when a seek operation has been completed.
     *
     * @param listener the callback that will be run
     */
    fun setOnSeekCompleteListener(listener: OnSeekCompleteListener?) {
        seekCompleteListener = listener
    }

    fun setOnVideoSizeChangedListener(listener: OnVideoSizeChangedListener?) {
        videoSizeChangedListener = listener
    }

    fun setSessionId(sessionId: Int) {
        this.sessionId = sessionId
    }

    /**
     * The base version ignores streamMusic and forwards left and right; subclasses can override
     * it.
     */
    open fun applyVolume(left: Float, right: Float, streamMusic: Float) {
        mediaPlayer?.setVolume(left, right)
    }

    /**
     * A null surface is logged as an error but still forwarded, and any Throwable is logged.
     */
    fun setSurface(view: Surface?) {
        logInfo("setSurface", view.toString())
        try {
            if (view == null) {
                logError("setSurface", "nullSurface")
            }
            mediaPlayer?.setSurface(view)
        } catch (e: Throwable) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/player/component/QvPlayer", "setSurface")
            logError("setSurface", "throwable = ${e.message}")
        }
    }

    fun setVolume(left: Float, right: Float, streamMusic: Float) {
        logInfo("setVolume", "($left,$right)")
        try {
            // The state check only logs; applyVolume runs in every state.
            if (!isOperationAllowed(QvPlayerOperation.OP_SETVOLUME)) {
                logError("setVolume", "illegalState")
            }
            applyVolume(left, right, streamMusic)
            volumeLeft = left
            volumeRight = right
        } catch (e: Throwable) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/player/component/QvPlayer", "setVolume")
            logError("setVolume", "throwable = ${e.message}")
        }
    }

    /**
     * Unmuting passes the current STREAM_MUSIC index as both channels and the maximum index as
     * streamMusic. An index of 0 becomes 1, so unmute never passes 0. A missing context or
     * AudioManager gives 1 and max 1. For example, index 7 of 15 calls setVolume(7f, 7f, 15f).
     */
    fun setMute(isMute: Boolean) {
        logInfo("setMute", "($isMute)")
        if (isMute) {
            setVolume(0f, 0f, 1f)
        } else {
            val context = QQMusicVideoPlayerManager.getAppContext()
            val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            val currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
            val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 1
            val mute = if (currentVolume == 0) 1f else currentVolume.toFloat()
            setVolume(mute, mute, maxVolume.toFloat())
        }
    }

    /**
     * Pauses the player first, then requests ACTIVE_PAUSED, which closes the play stretch. The
     * request is refused from PREPARED, so pausing after start() but before rendering begins
     * leaves state unchanged.
     */
    fun pause() {
        logWarning("pause")
        try {
            if (mediaPlayer?.isPlayable == true) {
                mediaPlayer?.pause()
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/player/component/QvPlayer", "pause")
            logError("pause", e.message.toString())
        }
        setMediaPlayerState(PlayerState.ACTIVE_PAUSED)
        stopped = true
        playerInfo.accumulateProtectTime()
    }

    /**
     * Equality depends only on the wrapped players: a wrapper with no player is never equal, and
     * otherwise its player is compared with the other wrapper's player.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is QvPlayer) {
            return false
        }
        return if (mediaPlayer == null) {
            false
        } else {
            mediaPlayer!!.equals(other.mediaPlayer)
        }
    }

    /**
     * Reads the state under the same monitor as setMediaPlayerState, and operations without a case
     * are always allowed. In this class the result is only logged: setLooping and setVolume
     * forward their call even when it is false.
     */
    @Synchronized
    fun isOperationAllowed(operation: QvPlayerOperation): Boolean {
        val curState: PlayerState = state
        when (operation) {
            // Start needs a prepared media source: PREPARED, STARTED, either paused state or
            // PLAYBACK_COMPLETED.
            QvPlayerOperation.OP_START -> if (curState != PlayerState.PREPARED &&
                curState != PlayerState.STARTED &&
                curState != PlayerState.ACTIVE_PAUSED &&
                curState != PlayerState.PASSIVE_PAUSED &&
                curState != PlayerState.PLAYBACK_COMPLETED
            ) {
                return false
            }

            QvPlayerOperation.OP_PAUSE -> if (curState != PlayerState.ACTIVE_PAUSED &&
                curState != PlayerState.PASSIVE_PAUSED &&
                curState != PlayerState.STARTED &&
                curState != PlayerState.PLAYBACK_COMPLETED
            ) {
                return false
            }

            QvPlayerOperation.OP_STOP -> if (curState != PlayerState.PREPARED &&
                curState != PlayerState.STARTED &&
                curState != PlayerState.STOPPED &&
                curState != PlayerState.ACTIVE_PAUSED &&
                curState != PlayerState.PASSIVE_PAUSED &&
                curState != PlayerState.PLAYBACK_COMPLETED
            ) {
                return false
            }

            QvPlayerOperation.OP_GETCURRENTPOSITION, QvPlayerOperation.OP_GETDURATION -> if (curState != PlayerState.PREPARED && curState != PlayerState.STARTED && curState != PlayerState.ACTIVE_PAUSED && curState != PlayerState.PASSIVE_PAUSED && curState != PlayerState.STOPPED && curState != PlayerState.PLAYBACK_COMPLETED) {
                return false
            }

            QvPlayerOperation.OP_ISPLAYING -> if (curState != PlayerState.PREPARED && curState != PlayerState.STARTED && curState != PlayerState.ACTIVE_PAUSED && curState != PlayerState.PASSIVE_PAUSED && curState != PlayerState.STOPPED && curState != PlayerState.PLAYBACK_COMPLETED) {
                return false
            }

            QvPlayerOperation.OP_GETVIDEOWIDTH, QvPlayerOperation.OP_GETVIDEOHEIGHT -> if (curState != PlayerState.PREPARED && curState != PlayerState.STARTED && curState != PlayerState.ACTIVE_PAUSED && curState != PlayerState.PASSIVE_PAUSED && curState != PlayerState.STOPPED && curState != PlayerState.PLAYBACK_COMPLETED) {
                return false
            }

            // Surfaces may be set from INITIALIZED onward but not from IDLE, STOPPED or
            // PLAYBACK_COMPLETED.
            QvPlayerOperation.OP_SETSURFACE, QvPlayerOperation.OP_SETSURFACE_TEXTURE -> if (curState !=
                PlayerState.INITIALIZED && curState !=
                PlayerState.PREPARED && curState !=
                PlayerState.STARTED && curState !=
                PlayerState.ACTIVE_PAUSED && curState !=
                PlayerState.PASSIVE_PAUSED
            ) {
                return false
            }

            QvPlayerOperation.OP_SEEKTO -> if (curState != PlayerState.PREPARED && curState != PlayerState.STARTED && curState != PlayerState.ACTIVE_PAUSED && curState != PlayerState.PASSIVE_PAUSED && curState != PlayerState.PLAYBACK_COMPLETED) {
                return false
            }

            // Refused in every state not listed, such as PREPARING, ERROR and RELEASED.
            QvPlayerOperation.OP_SETVOLUME, QvPlayerOperation.OP_SETLOOPING -> if (curState != PlayerState.IDLE && curState != PlayerState.INITIALIZED && curState != PlayerState.STOPPED && curState != PlayerState.PREPARED && curState !=
                PlayerState.STARTED && curState != PlayerState.ACTIVE_PAUSED && curState != PlayerState.PASSIVE_PAUSED && curState != PlayerState.PLAYBACK_COMPLETED
            ) {
                return false
            }

            // Reset is refused only while PREPARING or IDLE.
            QvPlayerOperation.OP_RESET -> if (curState == PlayerState.PREPARING || curState == PlayerState.IDLE) {
                return false
            }

            // Release is refused only while PREPARING or after RELEASED; release() itself does not
            // consult this check.
            QvPlayerOperation.OP_RELEASE -> if (curState == PlayerState.PREPARING || curState ==
                PlayerState.RELEASED
            ) {
                return false
            }

            QvPlayerOperation.OP_GETCURRENTSEGMENTURL, QvPlayerOperation.OP_GETCURRENTPROXYSEGMENTURL -> if (curState == PlayerState.RELEASED ||
                curState == PlayerState.IDLE
            ) {
                return false
            }

            else -> {}
        }
        return true
    }

    /**
     * Installs the error, completion, size and seek callbacks on the current mediaPlayer, so it
     * must run after mediaPlayer is assigned; each lambda reads its listener field when the event
     * fires.
     */
    fun initListeners() {
        MLog.d(tag, "[initBaseFunction]")
        // ERROR is accepted from any state except RELEASED. The listener's answer, or false when
        // none is set, goes back to the player.
        mediaPlayer?.setOnErrorListener { iMediaPlayer, what, extra ->
            if (!setMediaPlayerState(PlayerState.ERROR)) {
                MLog.d(tag, "setMediaPlayerState Error ")
            }
            logInfo("onError what = $what,extra = $extra")
            completed = false
            errorListener?.onError(this, what, extra) ?: false
        }

        mediaPlayer?.setOnCompletionListener { iMediaPlayer ->
            completed = true
            // The next onPrepared measures from this completion, because prepareAsync keeps a
            // start time that is already set.
            prepareStartTime = System.currentTimeMillis()
            // Accepted only from STARTED or ERROR; when refused, for example from PREPARED, it is
            // only logged and the completion listener still runs.
            if (!setMediaPlayerState(PlayerState.PLAYBACK_COMPLETED)) {
                MLog.d(tag, "setMediaPlayerState PLAYBACK_COMPLETED ")
            }
            completionListener?.onCompletion(this)
        }

        mediaPlayer?.setOnVideoSizeChangedListener { iMediaPlayer, width, height, sarNum, sarDen ->
            videoSizeChangedListener?.onVideoSizeChanged(this, width, height, sarNum, sarDen)
        }

        mediaPlayer?.setOnSeekCompleteListener {
            // Calls onStateChange directly rather than setMediaPlayerState, so state and timing
            // stay unchanged while the state listener still sees SEEK_COMPLETED.
            onStateChange(this, PlayerState.SEEK_COMPLETED)
            seekCompleteListener?.onSeekComplete(this)
        }
    }

    companion object {
        /**
         * Shared by all instances: both tag creation and nextInstanceId increment it.
         */
        val instanceCounter = AtomicInteger(0)

        fun nextInstanceId() = instanceCounter.incrementAndGet()
    }

    interface OnPlayerStateListener {
        /**
         * In this class, data is always null.
         */
        fun onPlayerStateChanged(player: QvPlayer?, state: PlayerState, data: Bundle?)
    }

    interface OnPreparedListener {
        fun onPrepared(player: QvPlayer)
    }

    interface OnBufferingUpdateListener

    fun interface OnErrorListener {
        /**
         * The returned Boolean is handed back to the underlying player's error callback.
         */
        fun onError(player: QvPlayer, what: Int, extra: Int): Boolean
    }

    fun interface OnInfoListener {
        fun onInfo(player: QvPlayer, what: Int, extra: Int): Boolean
    }

    interface OnLoopStartListener

    fun interface OnCompletionListener {
        fun onCompletion(player: QvPlayer)
    }

    fun interface OnSeekCompleteListener {
        fun onSeekComplete(player: QvPlayer)
    }

    fun interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(player: QvPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int)
    }

    /**
     * Holds the runnable only weakly, so the wrapper does not keep it alive; once it has been
     * collected, run does nothing.
     */
    class WeakRunnableWrapper(private var runnableRef: WeakReference<Runnable?>) : Runnable {
        override fun run() {
            val runnable = runnableRef.get()
            runnable?.run()
        }
    }
}
