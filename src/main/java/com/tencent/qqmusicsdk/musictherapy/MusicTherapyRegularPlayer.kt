/*
 * Plays the entries of regularPlayInfoList in turn, one CommonPlayer at a time, with optional
 * white-noise mixing and loudness levelling. Public calls and most callbacks post work through
 * launchPlay onto one named thread, so playIndex, paused, playInfo and the job fields change in
 * submission order. Player callbacks drive the cycle: onPrepared fades in and starts, state 4
 * starts the duration countdown and schedules a fade-out 500 ms before the track end, and
 * onCompletion starts the next entry. Audio-focus losses and media-button messages come back
 * through the interceptor methods as pause() or resume().
 */
package com.tencent.qqmusicsdk.musictherapy

import android.annotation.SuppressLint
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Message
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.mediaplayer.AudioRecognition
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer
import com.tencent.qqmusic.mediaplayer.CommonPlayer
import com.tencent.qqmusic.mediaplayer.PlayerListenerCallback
import com.tencent.qqmusic.mediaplayer.audiofx.LoudnessInsurer
import com.tencent.qqmusic.mediaplayer.audiofx.LoudnessInsurerManager
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusicplayerprocess.audio.supersound.musictherapy.MusicTherapyAudioListenerImpl
import com.tencent.qqmusicsdk.player.listener.AudioFocusListener
import com.tencent.qqmusicsdk.player.listener.IQQMusicInternalAudioFocusInterceptor
import com.tencent.qqmusicsdk.player.listener.IQQMusicInternalMediaButtonMessageInterceptor
import com.tencent.qqmusicsdk.player.listener.MediaButtonMessageManager
import com.tencent.qqmusicsdk.player.mediaplayer.MediaPlayerFactory
import com.tencent.qqmusicsdk.protocol.PlayStateHelper
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Also the scope its own jobs run in; volumeArray holds one level per mixed white-noise channel
 * and playDuration is a limit in milliseconds.
 */
class MusicTherapyRegularPlayer(
    internal val playerId: Int,
    private val regularPlayInfoList: List<RegularPlayInfo>,
    private val whiteNoiseList: ArrayList<String>,
    private val volumeArray: FloatArray,
    private var playDuration: Long = 0L,
    private val playWithoutWhiteNoise: Boolean = false,
) : PlayerListenerCallback, CoroutineScope, IQQMusicInternalAudioFocusInterceptor, IQQMusicInternalMediaButtonMessageInterceptor {

    companion object {
        private const val TAG = "MusicTherapyRegularPlayer"
        private const val THREAD_NAME = "music-therapy-regular-player"
        /**
         * Bundle keys for the values passed to listener.onInfo.
         */
        private const val KEY_PLAY_DURATION = "KEY_PLAY_DURATION"
        private const val KEY_REGULAR_VOLUME_LIST = "KEY_REGULAR_VOLUME_LIST"
    }

    internal var listener: MusicTherapyRegularPlayerListener? = null

    internal var commonPlayer: CommonPlayer? = null
    /**
     * Counts entries started, so it can grow past the list size; play() wraps it with a modulo.
     */
    private var playIndex = 0
    /**
     * Milliseconds counted toward playDuration, in 1000 ms steps from the countdown ticks; only
     * updatePlayDuration resets it.
     */
    internal var totalPlayTime = 0L
    /**
     * Set by pause() and stop(); read by play() and startFadeIn() to skip starting playback.
     */
    private var paused = false
    private var durationCountDownJob: Job? = null
    private var fadeInJob: Job? = null
    internal var volumeJob: Job? = null
    private var fadeOutJob: Job? = null
    private var audioListener: MusicTherapyAudioListenerImpl? = null
    private var loudnessInsurer: LoudnessInsurer? = null

    /**
     * Uncaught failures in launched blocks are logged here instead of reaching the thread.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        SDKLog.errorWithThrowable(TAG, "coroutineContext error", throwable)
    }
    /**
     * One thread means blocks from launchPlay and countDownJob run one at a time in submission
     * order, though a block suspended in delay lets queued blocks run.
     */
    private val coroutineScope = this + Executors.newSingleThreadExecutor { Thread(it, THREAD_NAME) }
        .asCoroutineDispatcher()
    /**
     * Entry in use; deleteFileIfNeeded and applyLoudnessInsurer read it, so it must be set before
     * the player is built.
     */
    private var playInfo = RegularPlayInfo(
        playUrl = "",
        volumeGain = 0.0,
        volumePeak = 0.0,
    )

    // Pending seek target reported by getCurrTime while positive; -1 when none
    @Volatile
    internal var seekPosition: Int = -1

    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + exceptionHandler

    override fun onPrepared(player: BaseMediaPlayer?) {
        SDKLog.info(TAG, "onPrepared")
        listener?.onPrepared(playerId)
        // The player was prepared with volume 0, so the fade-in raises it from silence.
        startFadeIn()
    }

    override fun onStarted(player: BaseMediaPlayer?) {
        SDKLog.info(TAG, "onStarted")
        seekPosition = -1
    }

    override fun onCompletion(player: BaseMediaPlayer?) {
        SDKLog.info(TAG, "onCompletion")
        seekPosition = -1
        // With white noise the list loops: play() picks the next entry by modulo, so a one-entry
        // list repeats itself.
        if (playWithoutWhiteNoise) {
            SDKLog.info(TAG, "onCompletion ignore with playWithoutWhiteNoise")
            listener?.onComplete(playerId)
        } else {
            play()
        }
    }

    override fun onPlayerEvent(p0: BaseMediaPlayer?, p1: Int) {
    }

    override fun onBufferingUpdate(player: BaseMediaPlayer?, p1: Int) {
        SDKLog.info(TAG, "onBufferingUpdate")
    }

    override fun onSeekComplete(player: BaseMediaPlayer?, p1: Int) {
        SDKLog.info(TAG, "onSeekComplete")
        // Cleared on the player thread so it queues after play or seek work already posted.
        launchPlay {
            seekPosition = -1
        }
        // The position has moved, so the fade-out is rescheduled for the new time left in the
        // track.
        startFadeOut("onSeekComplete:$p1")
    }

    override fun onStateChanged(player: BaseMediaPlayer?, p1: Int) {
        SDKLog.info(TAG, "onStateChanged p1 = $p1")
        when (p1) {
            4 -> {
                listener?.onStart(playerId)
                // Restarted on each state 4, so after a pause the countdown continues from the
                // saved totalPlayTime.
                checkPlayDuration()
                startFadeOut("onStateChanged:$p1")
            }

            5 -> {
                // Stopping these keeps a paused track from fading or counting toward playDuration.
                volumeJob?.cancel()
                fadeOutJob?.cancel()
                durationCountDownJob?.cancel()
                listener?.onPause(playerId)
            }

            else -> {
            }
        }
    }

    override fun onError(p0: BaseMediaPlayer?, p1: Int, p2: Int, p3: Int) {
        SDKLog.info(TAG, "onError p1 = $p1, p2 = $p2, p3 = $p3")
        listener?.onError(playerId, p1)
        // Only error 91 on a local path that exists deletes the file.
        deleteFileIfNeeded(p1)
        // Queued after the error callback; it detaches listeners, gives up focus and releases the
        // player.
        stopInternal("onError")
        seekPosition = -1
    }

    fun setVolume(
        index: Int,
        volume: Float,
        notifyListener: Boolean = true,
    ): Boolean {
        try {
            // The array keeps the rounded level while the audio listener gets the raw value; a bad
            // index throws here and the method returns false.
            volumeArray[index] = roundVolume(volume)
            // False when no white-noise listener is attached (playWithoutWhiteNoise or an empty
            // whiteNoiseList), yet the array has still changed.
            val result = audioListener?.setVolume(index, volume) ?: false
            if (result && notifyListener) {
                listener?.let {
                    it.onInfo(
                        playerId,
                        Bundle().apply {
                            putFloatArray(KEY_REGULAR_VOLUME_LIST, volumeArray)
                        },
                    )
                } ?: SDKLog.info(TAG, "setVolume index = $index, volume = $volume, mMusicTherapyRegularPlayerListener == null")
            } else {
                SDKLog.info(TAG, "setVolume index = $index, volume = $volume, result = $result")
            }
            return result
        } catch (e: Throwable) {
            SDKLog.errorWithThrowable(TAG, "setVolume", e)
        }
        return false
    }

    fun play() {
        launchPlay {
            // After pause() or stop() the first play() only clears the flag and returns; the next
            // call starts the next entry.
            if (paused) {
                paused = false
                return@launchPlay
            }
            seekPosition = -1
            registerMediaControls()
            // The previous player is stopped and released before a new one replaces it.
            commonPlayer?.stop()
            commonPlayer?.release()
            // With 3 entries and playIndex 4, entry 4 % 3 = 1 plays; an empty list makes the
            // modulo throw, which the exception handler logs.
            playInfo = regularPlayInfoList[playIndex % regularPlayInfoList.size]
            playIndex++
            val player = CommonPlayer(
                this@MusicTherapyRegularPlayer,
                null,
                isMediaCodecDecode(playInfo),
                object : PlayerListenerCallback {
                    override fun onPrepared(player: BaseMediaPlayer?) {}

                    override fun onStarted(player: BaseMediaPlayer?) {}

                    override fun onCompletion(player: BaseMediaPlayer?) {}

                    override fun onPlayerEvent(p0: BaseMediaPlayer?, p1: Int) {}

                    override fun onBufferingUpdate(player: BaseMediaPlayer?, p1: Int) {}

                    override fun onSeekComplete(player: BaseMediaPlayer?, p1: Int) {}

                    override fun onStateChanged(player: BaseMediaPlayer?, p1: Int) {}

                    override fun onError(p0: BaseMediaPlayer?, p1: Int, p2: Int, p3: Int) {}
                },
            )

            SDKLog.info(TAG, "play mPlayInfo url or path = $playInfo")
            // Strings starting with http go in as a URI, anything else as a file path.
            if (playInfo.playUrl.startsWith("http")) {
                player.setDataSourceUri(UtilContext.getApp(), Uri.parse(playInfo.playUrl))
            } else {
                player.setDataSourcePath(playInfo.playUrl)
            }
            // Listeners must be attached before prepare so they apply from the first sample.
            applyAudioListeners(player)
            player.setVolume(0f, 0f)
            // Also registers this object for focus changes before asking for focus.
            if (requestAudioFocus()) {
                // As the song players do: the media player's prepare() holds a stop.
                player.prepareAsync()
            } else {
                // Queued on the same thread, so it runs after this block ends and stops the new
                // player assigned below.
                stopInternal("requestAudioFocus error")
                SDKLog.error(TAG, "play error because requestAudioFocus fail")
            }

            commonPlayer = player
        }
    }

    fun pause() {
        launchPlay {
            // Keeps startFadeIn from starting the player if prepare finishes while paused.
            paused = true
            commonPlayer?.pause()
        }
    }

    fun resume() {
        launchPlay {
            paused = false
            commonPlayer?.start()
        }
    }

    fun stop() {
        launchPlay {
            paused = true
            unregisterMediaControls()
            // Zero delay: the volume drops from 1 to 0 over about 500 ms, then stopInternal
            // releases the player.
            startFadeOut("stop", 0L, true)
            listener?.onStopRequested(playerId)
        }
    }

    fun setListener(musicTherapyRegularPlayerListener: MusicTherapyRegularPlayerListener) {
        this.listener = musicTherapyRegularPlayerListener
    }

    // Emits one tick per interval on the player's scope until count ticks have passed
    internal fun countDownJob(
        count: Long = 10L,
        interval: Long = 50L,
        onTick: ((Long) -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null,
    ): Job {
        return flow {
            // With defaults this is 10 ticks 50 ms apart, about 500 ms, the length of each fade.
            for (tick in 1..count) {
                delay(interval)
                emit(tick)
            }
        }.onEach { tick ->
            onTick?.invoke(count - tick)
            if (tick == count) {
                onFinish?.invoke()
            }
        }.launchIn(coroutineScope)
    }

    fun updatePlayDuration(duration: Long) {
        launchPlay {
            // Resets the counted time, so a new limit counts from zero, not from what was already
            // played.
            totalPlayTime = 0
            playDuration = duration
            SDKLog.info(TAG, "updatePlayDuration playDuration = $duration")
            checkPlayDuration()
            listener?.let {
                it.onInfo(
                    playerId,
                    Bundle().apply {
                        putLong(KEY_PLAY_DURATION, playDuration)
                    },
                )
            }
        }
    }

    fun getDuration(): Int {
        return try {
            // No player or a failing query gives 0.
            commonPlayer?.getDuration()?.toInt() ?: 0
        } catch (e: Exception) {
            SDKLog.errorWithThrowable(TAG, "getDuration error", e)
            0
        }
    }

    fun getCurrTime(): Long {
        return commonPlayer?.let {
            // Any positive seekPosition is returned instead of the player position until a
            // callback or play() sets it back to -1.
            if (seekPosition > 0) {
                MLog.i(TAG, "[getCurrTime] use seek position: $seekPosition")
                seekPosition.toLong()
            } else {
                it.getCurrentPosition().toLong()
            }
        } ?: 0L
    }

    fun getPlayDuration(): Long {
        return playDuration
    }

    fun getTotalPlayTime(): Long {
        return totalPlayTime
    }

    fun updateVolumes(updateVolumeArray: FloatArray) {
        // Only the last index notifies, so a 3-level update sends one onInfo with the whole array,
        // and none if that last set fails.
        updateVolumeArray.forEachIndexed { index, volume ->
            setVolume(index, volume, index == (updateVolumeArray.size - 1))
        }
    }

    override fun interceptAudioFocus(focusChange: Int): Boolean {
        SDKLog.info(TAG, "onFocusChange focusChange = $focusChange")
        when (focusChange) {
            // Focus gains fall through with no resume.
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                pause()
            }

            else -> {
            }
        }
        // Always true, so every focus change counts as handled.
        return true
    }

    override fun interceptMediaButtonMessage(message: Message): Boolean {
        commonPlayer?.let { player ->
            val audioState = player.getPlayerState()
            SDKLog.info(TAG, "intercept mediaButton message = $message, audioState = $audioState")
            when (message.what) {
                // Message 6 or 5 toggles: a playing state pauses, a paused state resumes, others
                // are ignored.
                6, 5 -> {
                    if (PlayStateHelper.isPlayingForUI(audioState)) {
                        SDKLog.info(TAG, "intercept pause call")
                        pause()
                    } else if (PlayStateHelper.isPausedForUI(audioState)) {
                        SDKLog.info(TAG, "intercept resume call")
                        resume()
                    } else {
                        SDKLog.info(TAG, "intercept ignore state")
                    }
                }

                else -> {
                }
            }
        } ?: SDKLog.warn(TAG, "intercept ignore because mCommonPlayer is null")

        // True even with no player, so the message counts as handled either way.
        return true
    }

    private fun launchPlay(block: suspend CoroutineScope.() -> Unit): Job =
        coroutineScope.launch {
            block()
        }

    private fun applyAudioListeners(player: CommonPlayer) {
        // Without white noise the player gets neither the loudness nor the white-noise listener.
        if (playWithoutWhiteNoise) {
            SDKLog.warn(TAG, "applyAudioListener ignore because playWithoutWhiteNoise")
            return
        }
        applyLoudnessInsurer(player)
        applyMusicTherapyAudioListener(player)
    }

    private fun applyLoudnessInsurer(player: CommonPlayer) {
        // Skipped only when both are non-positive; one positive value is enough to apply it.
        if (playInfo.volumePeak <= 0.0 && playInfo.volumeGain <= 0.0) {
            SDKLog.error(TAG, "applyLoudnessInsurer peak and gain is zero")
            return
        }
        val insurer = LoudnessInsurer().apply {
            LoudnessInsurerManager.applyLoudness(this, playInfo.volumeGain, playInfo.volumePeak, 128)
        }
        // Kept so removeAudioListener can detach it later.
        player.addAudioListener(insurer)
        loudnessInsurer = insurer
    }

    private fun applyMusicTherapyAudioListener(player: CommonPlayer) {
        if (whiteNoiseList.isEmpty()) {
            SDKLog.error(TAG, "applyMusicTherapyAudioListener whiteNoiseList is Empty")
            return
        }
        var whiteNoisePath = ""
        // Paths are joined with a trailing separator: a and b give "a;b;".
        whiteNoiseList.forEach {
            whiteNoisePath += "$it;"
        }
        SDKLog.info(TAG, "initAudioListener whiteNoisePath = $whiteNoisePath")
        MusicTherapyAudioListenerImpl(
            whiteNoisePath,
            volumeArray,
        ).apply {
            player.addAudioListener(this)
            // setVolume reaches the mix through this reference; while it is null setVolume returns
            // false.
            audioListener = this
        }
    }

    private fun checkPlayDuration() {
        launchPlay {
            if (playWithoutWhiteNoise) {
                SDKLog.info(TAG, "checkPlayDuration ignore = $playWithoutWhiteNoise")
                return@launchPlay
            }
            SDKLog.info(TAG, "checkPlayDuration mPlayDuration = $playDuration")
            var playEndDuration = playDuration
            // A playDuration of 0 or less means no limit. A positive limit already reached stops
            // playback at once.
            if (playDuration > 0) {
                playEndDuration = playDuration - totalPlayTime
                if (playEndDuration <= 0) {
                    stopInternal("checkPlayDuration")
                    return@launchPlay
                }
            }
            // Whole seconds, rounded up: 4500 ms remaining gives 5 ticks, and under 1000 ms
            // remaining gives 1 tick, so onFinish always fires. No limit uses Long.MAX_VALUE
            // ticks, which in practice never finish.
            val countDownDuration = if (playEndDuration > 0) {
                (playEndDuration + 999L) / 1000
            } else {
                Long.MAX_VALUE
            }
            SDKLog.info(
                TAG,
                "checkPlayDuration mTotalPlayTime = $totalPlayTime, playEndDuration = $playEndDuration, " +
                    "countDownDuration = $countDownDuration",
            )
            // A running countdown is replaced, never doubled.
            durationCountDownJob?.cancel()
            durationCountDownJob = countDownJob(
                count = countDownDuration,
                interval = 1000L,
                onTick = { _ ->
                    totalPlayTime += 1000L
                },
                onFinish = {
                    stopInternal("checkPlayDuration")
                },
            )
        }
    }

    private fun startFadeIn() {
        launchPlay {
            if (paused) {
                paused = true
                return@launchPlay
            }
            var fadeInVolume = 0f
            // Cancels any fade-out in progress before raising the volume.
            volumeJob?.cancel()
            fadeInJob = countDownJob(
                onTick = { _ ->
                    fadeInVolume = roundVolume(fadeInVolume + 0.1f)
                    commonPlayer?.setVolume(fadeInVolume, fadeInVolume)
                },
            )
            // Runs right after the fade-in is queued, so playback starts while the volume is still
            // near 0.
            commonPlayer?.start()
        }
    }

    private fun startFadeOut(
        flag: String,
        switchDelayMillis: Long? = null,
        exitAfterFadeOut: Boolean = false,
    ) {
        // Only one scheduled fade-out is kept; a new call replaces the pending one.
        fadeOutJob?.cancel()
        fadeOutJob = launchPlay {
            val delayMillis = switchDelayMillis
                ?: (getDuration() - getCurrTime() - 500L).coerceAtLeast(0L)
            SDKLog.info(TAG, "startFadeOut flag = $flag, delayMillis = $delayMillis")
            delay(delayMillis)
            // Starts from 1 wherever the volume is, and steps down 0.1 per tick to 0.
            var fadeOutVolume = 1f
            volumeJob?.cancel()
            volumeJob = countDownJob(
                onTick = { _ ->
                    fadeOutVolume = roundVolume(fadeOutVolume - 0.1f)
                    commonPlayer?.setVolume(fadeOutVolume, fadeOutVolume)
                },
                onFinish = if (exitAfterFadeOut) {
                    {
                        stopInternal(flag)
                    }
                } else {
                    null
                },
            )
        }
    }

    /** Detaches the audio listeners from the current player (the stop steps outside the class). */
    internal fun invokeRemoveAudioListener() {
        removeAudioListener()
    }

    /** Gives up the audio focus this player registered for. */
    internal fun invokeRegisterAudioFocus() {
        abandonAudioFocus()
    }

    /**
     * Exposes jobs held only as private fields.
     */
    internal fun getFadeInJob(): Job? = fadeInJob

    internal fun getCountDownJob(): Job? = durationCountDownJob

    /** Starts the fade-out from outside the class (the play-duration check). */
    internal fun invokeStartFadeOut(flag: String, switchDelayMillis: Long?, exitAfterFadeOut: Boolean) {
        startFadeOut(flag, switchDelayMillis, exitAfterFadeOut)
    }

    internal fun stopInternal(flag: String) {
        // The player reference is not cleared, so later calls still reach the released player.
        launchPlay {
            SDKLog.info(TAG, "stopInternal flag = $flag")
            removeAudioListener()
            abandonAudioFocus()
            commonPlayer?.stop()
            commonPlayer?.release()
        }
    }

    private fun isMediaCodecDecode(info: RegularPlayInfo): Boolean {
        // This checks playInfo.playUrl, not info.playUrl. play() assigns playInfo before calling this, so
        // both refer to the same entry there.
        return if (!playInfo.playUrl.startsWith("http")) {
            val type = AudioRecognition.recognizeAudioFormat(info.playUrl)
            MediaPlayerFactory.isPreferMediaCodecDecode(type)
        } else {
            true
        }
    }

    private fun deleteFileIfNeeded(errorCode: Int) {
        // Other codes are only logged.
        if (errorCode != 91) {
            SDKLog.error(TAG, "deleteFileIfNeed errorCode = $errorCode")
            return
        }
        if (playInfo.playUrl.isEmpty()) {
            SDKLog.error(TAG, "deleteFileIfNeed mPlayingPath isEmpty")
            return
        }
        // Only a local path reaches this point, since the code checks existence on disk.
        val qFile = QFile(playInfo.playUrl)
        val exists = qFile.exists()
        SDKLog.info(TAG, "deleteFileIfNeed exists = $exists, mPlayInfo = $playInfo")
        if (exists) {
            SDKLog.info(TAG, "deleteFileIfNeed result = ${qFile.deleteFile()}")
        }
    }

    @SuppressLint("DefaultLocale")
    internal fun roundVolume(volume: Float): Float {
        // String.format uses the default locale; if its text does not parse, such as one with a
        // decimal comma, the unrounded value is returned.
        return String.format("%.2f", volume).toFloatOrNull() ?: volume
    }

    private fun requestAudioFocus(): Boolean {
        AudioFocusListener.getInstance(UtilContext.getApp())
            .addQQMusicInternalAudioFocusListener(this)
        // Requested on each play() through the shared AudioFocusListener instance for the app.
        return AudioFocusListener.getInstance(UtilContext.getApp())
            .requestFocusAndUpdateState()
    }

    private fun abandonAudioFocus() {
        // The interceptor is removed first so the abandon sends no more focus changes here.
        AudioFocusListener.getInstance(UtilContext.getApp())
            .removeQQMusicInternalAudioFocusListener(this)
        AudioFocusListener.getInstance(UtilContext.getApp())
            .abandonFocus(UtilContext.getApp())
    }

    private fun registerMediaControls() {
        // Media-button messages are routed to interceptMediaButtonMessage until
        // unregisterMediaControls runs.
        MediaButtonMessageManager.addInterceptor(this)
        AudioFocusListener.getInstance(UtilContext.getApp())
            .registerMediaButton()
    }

    /**
     * Public so callers can release the media button without stop().
     */
    fun unregisterMediaControls() {
        MediaButtonMessageManager.removeInterceptor(this)
        AudioFocusListener.getInstance(UtilContext.getApp())
            .unRegisterMediaButton()
    }

    private fun removeAudioListener() {
        SDKLog.info(TAG, "removeAudioListener mMusicTherapyAudioListenerImpl = $audioListener, mLoudnessInsurer = $loudnessInsurer")
        // Both listeners are removed from the current player only; each is skipped if it was never
        // attached.
        audioListener?.let {
            commonPlayer?.removeAudioListener(it)
        }
        loudnessInsurer?.let {
            commonPlayer?.removeAudioListener(it)
        }
    }
}
