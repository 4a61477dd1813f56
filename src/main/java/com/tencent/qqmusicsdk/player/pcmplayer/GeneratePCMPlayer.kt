/*
 * Plays PCM audio produced by a pluggable generator through a PCMPlayer on its own audio-priority
 * HandlerThread. Public calls only post messages, and handleMessage sends them to the internal
 * methods, so generator, player, buffers, volume and play-time state change on that one thread.
 * Playback is a MSG_DO_WORK loop that posts itself again after each pass: it reads one buffer from
 * the generator, writes it to the player, updates the played time and lowers the volume as the set
 * duration ends. A generator must be set before play has any effect, because playInternal only
 * starts a player that exists and is not playing. Release, whether direct or after a fade-out,
 * tears down the player, audio focus, media-button hooks, wake lock and generator, quits the
 * thread and wakes callers blocked in releaseAndWait or fadeOutRelease.
 */
package com.tencent.qqmusicsdk.player.pcmplayer

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.os.Process
import androidx.annotation.RequiresApi
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.listener.AudioFocusListener
import com.tencent.qqmusicsdk.player.listener.IQQMusicInternalAudioFocusInterceptor
import com.tencent.qqmusicsdk.player.listener.IQQMusicInternalMediaButtonMessageInterceptor
import com.tencent.qqmusicsdk.player.listener.MediaButtonMessageManager
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs

/**
 * Serves as the Handler.Callback for its own playback thread. It is also the audio-focus and
 * media-button interceptor, registered while playback runs.
 */
class GeneratePCMPlayer(internal val playerType: Int, private val context: Context) : Handler.Callback,
    IQQMusicInternalAudioFocusInterceptor,
    IQQMusicInternalMediaButtonMessageInterceptor {
    /**
     * Replaced or destroyed only on the playback thread; a null value makes play, pause and the
     * work loop do nothing with audio.
     */
    private var pcmPlayer: PCMPlayer? = null
    private var pcmGenerator: IPCMGenerator? = null

    /**
     * Set to true, under lock, only at the end of releaseInternal; the blocking release calls
     * return it.
     */
    private var released = false

    /**
     * Only the buffer that matches the player's encoding is allocated and the other two stay null,
     * so doSomeWork picks the buffer by encoding.
     */
    private var pcmBuffer: ByteArray? = null
    private var pcmShortBuffer: ShortArray? = null
    private var pcmFloatBuffer: FloatArray? = null

    private var listener: GeneratePCMPlayerListener? = null

    private var mWakeLock: PowerManager.WakeLock? = null

    /**
     * Copied from the player and used both as the array length and as the read count, so its unit
     * is elements of whichever array was allocated.
     */
    private var bufferSize: Int = 0

    /**
     * Length of the play window in milliseconds; 0 or less means no limit and no fade.
     */
    internal var playDuration = 0L
    /**
     * Milliseconds derived from the player's played frames; playTimeOffset holds its value from
     * the moment the duration was last set.
     */
    internal var playTime = 0L
    private var playTimeOffset = 0L

    /**
     * Length in milliseconds of the volume ramp that ends exactly at playDuration.
     */
    private var fadeOutTime = 0L
    /**
     * Fade-out-release state; both stay 0 unless a fade-out release is running.
     */
    private var fadeOutReleaseFadeOutTime = 0L
    private var fadeOutReleaseStartTimeStamp = 0L

    /**
     * Last volume passed to the player; it is compared against each new value to skip tiny
     * changes.
     */
    private var volume = 1.0f
    /**
     * Guards released and releaseCondition between the playback thread and the thread that waits
     * for release.
     */
    private val lock = ReentrantLock()

    /**
     * The from value is only logged by pauseInternal; inside this class 1 comes from the media
     * button and 2 from audio-focus loss.
     */
    fun requestPause(from: Int) {
        val switches6 = SwordSwitches.switches6
        // When this switch bit is set and the proxy reports the call as supported, the method
        // returns before its body runs; every method below opens with the same kind of guard.
        if (switches6 != null && ((switches6[1146].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(from, this, 65170).isSupported
        ) return

        // Posts to the playback thread and returns at once; the pause happens later, in queue
        // order.
        handler.obtainMessage(MSG_PAUSE, from).sendToTarget()
    }

    fun requestPlay() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1145].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 65166).isSupported
        ) return

        handler.sendEmptyMessage(MSG_PLAY)
    }

    /**
     * 传值单位毫秒
     */
    fun setPlayDuration(playDuration: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1144].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(playDuration, this, 65155).isSupported
        ) return

        // The playback thread also resets playTimeOffset, so the new duration counts from the
        // current play time.
        handler.obtainMessage(MSG_SET_PLAY_DURATION, playDuration).sendToTarget()
    }

    fun setFadeOutTime(fadeOutTime: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1144].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(fadeOutTime, this, 65158).isSupported
        ) return

        // Stored only; checkFadeOut uses it when playDuration is positive.
        handler.obtainMessage(MSG_SET_FADE_OUT_TIME, fadeOutTime).sendToTarget()
    }

    fun setPCMGenerator(pcmGenerator: IPCMGenerator) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1144].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(pcmGenerator, this, 65154).isSupported
        ) return

        // The generator is handed to the playback thread, which initialises it and may rebuild the
        // player.
        handler.obtainMessage(MSG_SET_PCM_GENERATOR, pcmGenerator).sendToTarget()
    }

    @RequiresApi
    private fun setPCMGeneratorInternal(pcmGenerator: IPCMGenerator) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1162].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(pcmGenerator, this, 65302).isSupported
        ) return

        SDKLog.info(TAG, "setPCMGeneratorInternal pcmGenerator = $pcmGenerator")

        // The previous generator is released before the new one is checked, so a failed switch
        // leaves no generator at all.
        this.pcmGenerator?.release()
        this.pcmGenerator = null
        pcmGenerator.init()

        val sampleRate = pcmGenerator.getSampleRate()
        val channelCount = pcmGenerator.getBitDepth()
        val encoding = pcmGenerator.getChannelCount()

        // On the first call pcmPlayer is null, so every safe-call comparison is false and a player
        // is always created.
        if (pcmPlayer?.sampleRate == sampleRate && pcmPlayer?.channelCount == channelCount && pcmPlayer?.encoding == encoding) {
            this.pcmGenerator = pcmGenerator
        } else {
            pcmPlayer?.destroy()
            pcmPlayer = null
            // Clearing all buffers means a failed rebuild leaves doSomeWork with no buffer, so it
            // reads nothing.
            pcmBuffer = null
            pcmShortBuffer = null
            pcmFloatBuffer = null

            val newPCMPlayer = PCMPlayer(sampleRate, channelCount, encoding)
            if (newPCMPlayer.isAudioTrackCreated) {
                SDKLog.info(
                    TAG,
                    "setPCMGeneratorInternal newSampleRate = $sampleRate newChannelCount = $channelCount" +
                            " newEncodingFormat = $encoding"
                )

                // Only one buffer is allocated: PCM_FLOAT gets floats, PCM_16BIT gets shorts, and
                // every other encoding falls back to bytes.
                bufferSize = newPCMPlayer.bufferSize
                when (newPCMPlayer.encoding) {
                    AudioFormat.ENCODING_PCM_FLOAT -> {
                        pcmFloatBuffer = FloatArray(bufferSize)
                    }

                    AudioFormat.ENCODING_PCM_16BIT -> {
                        pcmShortBuffer = ShortArray(bufferSize)
                    }

                    else -> {
                        pcmBuffer = ByteArray(bufferSize)
                    }
                }

                // The generator and player are stored only after the track exists, so onPrepared
                // sees a usable pair.
                this.pcmGenerator = pcmGenerator

                pcmPlayer = newPCMPlayer

                listener?.onPrepared(this)
            } else {
                SDKLog.info(TAG, "setPCMGeneratorInternal player init failed")

                // The new generator was initialised but will not be kept, so it is released here.
                pcmGenerator.release()

                // 2: audio track could not be created
                listener?.onError(this, 2)
            }
        }
    }

    private fun setPlayDurationInternal(playDuration: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1165].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(playDuration, this, 65326).isSupported
        ) return

        SDKLog.info(TAG, "setPlayDurationInternal playDuration = $playDuration")

        // Example: with playTime at 12000 when the duration is set to 30000, the work loop stops
        // once playTime passes 42000.
        this.playDuration = playDuration
        playTimeOffset = playTime

        listener?.run {
            val bundle = Bundle()
            // The listener is told the accepted duration through a Bundle.
            bundle.putLong("KEY_PLAY_DURATION", this@GeneratePCMPlayer.playDuration)

            onInfo(this@GeneratePCMPlayer, bundle)
        }
    }

    private fun setFadeOutTimeInternal(fadeOutTime: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1165].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(fadeOutTime, this, 65328).isSupported
        ) return

        SDKLog.info(TAG, "setFadeOutTimeInternal fadeOutTime = $fadeOutTime")

        // No volume changes here; the ramp is applied by later checkFadeOut calls.
        this.fadeOutTime = fadeOutTime
    }

    /**
     * Synchronized so that concurrent release callers queue up. It blocks for at most fadeOutTime
     * plus 500 ms (1000 ms with the default) and returns false if release has not finished by
     * then.
     */
    @Synchronized
    fun fadeOutRelease(fadeOutTime: Long = 500L): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1146].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(fadeOutTime, this, 65175)
            if (result.isSupported) return result.result as Boolean
        }

        SDKLog.info(TAG, "fadeOutRelease enter, fadeOutTime = $fadeOutTime")

        // A dead thread would never handle the message, so the call reports success without
        // posting.
        if (released || !handlerThread.isAlive) {
            SDKLog.info(TAG, "fadeOutRelease already released")

            return true
        }

        handler.obtainMessage(MSG_START_FADE_OUT_RELEASE, fadeOutTime).sendToTarget()

        try {
            lock.lock()

            // await gives up the lock while waiting; releaseInternal takes it to set released and
            // signal.
            releaseCondition.await(fadeOutTime + 500, TimeUnit.MILLISECONDS)
        } finally {
            lock.unlock()
        }

        SDKLog.info(TAG, "fadeOutRelease exit")

        return released
    }

    private fun startFadeOutReleaseInternal(fadeOutTime: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1150].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(fadeOutTime, this, 65203).isSupported
        ) return

        SDKLog.info(TAG, "startFadeOutReleaseInternal fadeOutTime = $fadeOutTime")

        // A fade is run only if audio is playing and the time is positive; otherwise release
        // happens at once.
        if (pcmPlayer?.isPlaying == true && fadeOutTime > 0) {
            this.fadeOutReleaseFadeOutTime = fadeOutTime
            this.fadeOutReleaseStartTimeStamp = System.currentTimeMillis()

            // Clearing the queue stops the MSG_DO_WORK loop, so no more generator data is written
            // during the fade; only the 50 ms check loop keeps running.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessage(MSG_CHECK_FADE_OUT_RELEASE)
        } else {
            this.fadeOutReleaseFadeOutTime = 0L
            this.fadeOutReleaseStartTimeStamp = 0L

            releaseInternal()
        }
    }

    fun updateGeneratorConfig(config: String) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1145].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(config, this, 65161).isSupported
        ) return

        // The config string goes to the generator on the playback thread.
        handler.obtainMessage(MSG_UPDATE_GENERATOR_CONFIG, config).sendToTarget()
    }

    private fun updateGeneratorConfigInternal(config: String) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1166].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(config, this, 65331).isSupported
        ) return

        SDKLog.info(TAG, "updateGeneratorConfigInternal config = $config mPCMGenerator = $pcmGenerator")

        // The listener is told only when the generator accepts the data source; with no generator
        // nothing happens.
        if (pcmGenerator?.setDataSource(config) == true) {
            listener?.run {
                val bundle = Bundle()
                bundle.putString("KEY_GENERATOR_CONFIG ", config)

                onInfo(this@GeneratePCMPlayer, bundle)
            }
        }
    }

    /**
     * @return 返回是否release成功
     */
    @Synchronized
    fun releaseAndWait(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1146].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 65173)
            if (result.isSupported) return result.result as Boolean
        }

        SDKLog.info(TAG, "release enter")

        // Same early exit as fadeOutRelease: if already released or the looper is gone, it reports
        // true.
        if (released || !handlerThread.isAlive) {
            SDKLog.info(TAG, "release already released")

            return true
        }

        handler.sendEmptyMessage(MSG_RELEASE)

        try {
            lock.lock()
            releaseCondition.await(1000L, TimeUnit.MILLISECONDS)
        } finally {
            lock.unlock()
        }

        SDKLog.info(TAG, "release exit")

        return released
    }

    /**
     * Tears everything down in order on the playback thread and ends by setting released and
     * waking the waiter.
     */
    private fun releaseInternal() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1152].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 65223).isSupported
        ) return

        SDKLog.info(TAG, "releaseInternal mReleased = $released")

        // Pending play, work or fade messages are dropped first, so none of them runs against the
        // player after it is destroyed.
        handler.removeCallbacksAndMessages(null)

        pcmPlayer?.destroy()
        pcmPlayer = null

        releaseAudioFocus()
        unregisterListeners()
        releaseWakeLock()

        pcmGenerator?.release()
        pcmGenerator = null

        // onComplete is called on the playback thread, before the looper quits.
        listener?.onComplete(this)

        // After quit, messages posted later are not handled; the public release calls detect this
        // through isAlive.
        handlerThread.quit()

        // The waiting caller holds this object's monitor, so only the lock is taken here
        try {
            lock.lock()

            released = true

            releaseCondition.signal()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Declared before the init block, so property initialisers in declaration order create it
     * before init starts it.
     */
    private val handlerThread = HandlerThread("GeneratePCMPPlayer:Playback", Process.THREAD_PRIORITY_AUDIO)
    private val looper: Looper

    private val handler: Handler

    private val releaseCondition: Condition

    init {
        handlerThread.start()

        // The thread was started just before this, so its looper is available here for the
        // handler.
        looper = handlerThread.looper

        handler = Handler(looper, this)
        releaseCondition = lock.newCondition()

        initWakeLock()
    }

    @RequiresApi
    override fun handleMessage(msg: Message): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1155].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(msg, this, 65243)
            if (result.isSupported) return result.result as Boolean
        }

        try {
            when (msg.what) {
                MSG_SET_PCM_GENERATOR -> {
                    setPCMGeneratorInternal(msg.obj as IPCMGenerator)
                }

                MSG_SET_PLAY_DURATION -> {
                    setPlayDurationInternal(msg.obj as Long)
                }

                MSG_SET_FADE_OUT_TIME -> {
                    setFadeOutTimeInternal(msg.obj as Long)
                }

                MSG_UPDATE_GENERATOR_CONFIG -> {
                    updateGeneratorConfigInternal(msg.obj as String)
                }

                MSG_PAUSE -> {
                    pauseInternal(msg.obj as Int)
                }

                MSG_PLAY -> {
                    playInternal()
                }

                MSG_DO_WORK -> {
                    doSomeWork()
                }

                MSG_START_FADE_OUT_RELEASE -> {
                    startFadeOutReleaseInternal(msg.obj as Long)
                }

                MSG_CHECK_FADE_OUT_RELEASE -> {
                    checkFadeOutRelease()
                }

                MSG_RELEASE -> {
                    releaseInternal()
                }
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/pcmplayer/GeneratePCMPlayer", "handleMessage")
            SDKLog.info(TAG, "handleMessage msg.what = ${msg.what} e = $e")

            listener?.onError(this, 1)
        }

        return true
    }

    @RequiresApi
    private fun checkFadeOutRelease() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1173].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 65385).isSupported
        ) return

        // If the fade state was never set, nothing is left to fade, so release happens right away.
        if (fadeOutReleaseStartTimeStamp > 0 && fadeOutReleaseFadeOutTime > 0) {
            val hasFadeOutTime = System.currentTimeMillis() - fadeOutReleaseStartTimeStamp
            SDKLog.debug(
                TAG,
                "checkFadeOutRelease hasFadeOutTime = $hasFadeOutTime mFadeOutReleaseStartTimeStamp = $fadeOutReleaseStartTimeStamp" +
                        " mFadeOutReleaseFadeOutTime = $fadeOutReleaseFadeOutTime"
            )

            if (hasFadeOutTime >= fadeOutReleaseFadeOutTime) {
                releaseInternal()
            } else {
                // At 0 ms elapsed the formula gives 1.0, so the volume is left unchanged.
                if (hasFadeOutTime > 0) {
                    val curVolume = (fadeOutReleaseFadeOutTime - hasFadeOutTime) * 1.0f / fadeOutReleaseFadeOutTime * 1.0f
                    // Changes of 0.05 or less are skipped, which limits setVolume calls to about
                    // twenty across a full fade.
                    if (abs(volume - curVolume) > AUDIO_VOLUME_PRECISION) {
                        SDKLog.info(TAG, "checkFadeOut fade out release curVolume = $curVolume")

                        pcmPlayer?.setVolume(curVolume)
                        volume = curVolume
                    }
                }

                handler.sendEmptyMessageDelayed(MSG_CHECK_FADE_OUT_RELEASE, 50L)
            }
        } else {
            releaseInternal()
        }
    }

    @RequiresApi
    private fun checkFadeOut() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1172].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 65379).isSupported
        ) return

        if (playDuration > 0 && fadeOutTime > 0) {
            val startFadeOutTime = playDuration
            val hasPlayTime = playTime - playTimeOffset
            val leftTime = startFadeOutTime - hasPlayTime
            val curVolume = (leftTime * 1.0f / fadeOutTime * 1.0f).coerceAtMost(1.0f).coerceAtLeast(0.0f)

            if (abs(volume - curVolume) > AUDIO_VOLUME_PRECISION) {
                SDKLog.info(TAG, "checkFadeOut fade out release curVolume = $curVolume")

                pcmPlayer?.setVolume(curVolume)
                volume = curVolume
            }
        }
    }

    /**
     * Refreshes playTime from the player's played frames. It returns false, after calling the
     * listener's onResume, once the play time since the offset passes playDuration, and doSomeWork
     * then stops the loop.
     */
    private fun checkPlayTime(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1167].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 65343)
            if (result.isSupported) return result.result as Boolean
        }

        // With no player, sampleRate is 0 and playTime keeps its old value.
        val sampleRate = (pcmPlayer?.sampleRate ?: 0).toLong()
        if (sampleRate > 0) {
            val playedFrames = pcmPlayer?.playedFrames ?: 0L
            // Example: 441000 played frames at 44100 Hz give 10000 ms.
            val curPlayTime = playedFrames * 1000L / sampleRate
            // A change of more than 30 s between two checks is only logged; the new value is still
            // taken.
            if (abs(curPlayTime - playTime) > 30_000) {
                SDKLog.info(TAG, "checkPlayTime mPlayTime = $playTime playTime = $curPlayTime")
            }
            playTime = curPlayTime
        }

        return if (playDuration > 0 && playTime - playTimeOffset > playDuration) {
            listener?.onResume(this)
            false
        } else {
            true
        }
    }

    @RequiresApi
    private fun doSomeWork() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1175].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 65402).isSupported
        ) return

        // If no buffer exists, readSize stays 0 and the pass ends as a read failure (error 3).
        var readSize = 0
        var writeSize = -1

        // With no player, the encoding is null and the else branch is taken.
        when (pcmPlayer?.encoding) {
            AudioFormat.ENCODING_PCM_FLOAT -> {
                val buffer = pcmFloatBuffer
                if (buffer == null) {
                    writeSize = 0
                } else {
                    readSize = pcmGenerator?.readFloats(buffer, 0, bufferSize) ?: 0
                    writeSize = pcmPlayer?.writeFloats(buffer, 0, readSize) ?: -1
                }
            }

            AudioFormat.ENCODING_PCM_16BIT -> {
                val buffer = pcmShortBuffer
                if (buffer == null) {
                    writeSize = 0
                } else {
                    readSize = pcmGenerator?.readShorts(buffer, 0, bufferSize) ?: 0
                    writeSize = pcmPlayer?.writeShorts(buffer, 0, readSize) ?: -1
                }
            }

            else -> {
                val buffer = pcmBuffer
                if (buffer == null) {
                    writeSize = 0
                } else {
                    readSize = pcmGenerator?.readBytes(buffer, 0, bufferSize) ?: 0
                    writeSize = pcmPlayer?.writeBytes(buffer, 0, readSize) ?: -1
                }
            }
        }

        // Any read or write failure ends the loop because no next MSG_DO_WORK is posted, while the
        // player itself stays in its playing state.
        if (readSize <= 0) {
            // 3: nothing could be read from the generator
            listener?.onError(this, 3)

            SDKLog.info(TAG, "doSomeWork readSize < 0, readSize = $readSize")
        } else if (writeSize < 0) {
            // 4: writing to the player failed
            listener?.onError(this, 4)

            SDKLog.info(TAG, "doSomeWork writeSize < 0, writeSize = $writeSize")
        } else {
            if (checkPlayTime()) {
                checkFadeOut()

                // The next pass goes to the back of the queue, so pause, release and config
                // messages are handled between passes.
                handler.sendEmptyMessage(MSG_DO_WORK)
            } else {
                handler.removeMessages(MSG_DO_WORK)
            }
        }
    }

    /**
     * Audio focus is requested on every call, even when playback will not start; with a null
     * player, isPlaying == false is false, so nothing starts.
     */
    private fun playInternal() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1161].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 65289).isSupported
        ) return

        val requestAudioFocusRet = requestAudioFocus()

        if (pcmPlayer?.isPlaying == false && requestAudioFocusRet) {
            SDKLog.info(TAG, "playInternal isPlaying true")

            // The player starts before the first work pass is posted, and the wake lock and
            // media-button hooks are added only after a successful start.
            pcmPlayer?.play()

            listener?.onStart(this)

            handler.obtainMessage(MSG_DO_WORK).sendToTarget()

            acquireWakeLock()

            registerListeners()
        } else {
            SDKLog.info(TAG, "playInternal isPlaying false requestAudioFocusRet = $requestAudioFocusRet")
        }
    }

    /**
     * Acts only while playing. Removing MSG_DO_WORK stops the loop, and focus and the wake lock
     * are given up, but the media-button hooks stay registered so a button press can resume
     * playback.
     */
    private fun pauseInternal(from: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1159].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(from, this, 65277).isSupported
        ) return

        if (pcmPlayer?.isPlaying == true) {
            SDKLog.info(TAG, "pauseInternal isPlaying true, from = $from")

            pcmPlayer?.pause()

            listener?.onPause(this)

            handler.removeMessages(MSG_DO_WORK)

            releaseAudioFocus()
            releaseWakeLock()
        } else {
            SDKLog.info(TAG, "pauseInternal isPlaying true, from = $from")
        }
    }

    /**
     * The interceptor is added before focus is requested, so focus changes reach
     * interceptAudioFocus; the result of the request decides whether playback starts.
     */
    private fun requestAudioFocus(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1174].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 65397)
            if (result.isSupported) return result.result as Boolean
        }

        AudioFocusListener.getInstance(context).addQQMusicInternalAudioFocusListener(this)
        return AudioFocusListener.getInstance(context).requestFocusAndUpdateState()
    }

    /**
     * The inverse of requestAudioFocus; it is called on pause and on release.
     */
    private fun releaseAudioFocus() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1174].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 65400).isSupported
        ) return

        AudioFocusListener.getInstance(context).removeQQMusicInternalAudioFocusListener(this)
        AudioFocusListener.getInstance(context).abandonFocus(context)
    }

    /**
     * Every kind of focus loss, including a transient or duckable one, posts a pause with from =
     * 2; gains are ignored, and every change is reported as handled.
     */
    override fun interceptAudioFocus(focusChange: Int): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1176].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(focusChange, this, 65411)
            if (result.isSupported) return result.result as Boolean
        }
        SDKLog.info(TAG, "onFocusChange focusChange = $focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                requestPause(2)
        }

        return true
    }

    /**
     * Routes media-button messages to interceptMediaButtonMessage while playback has started.
     */
    private fun registerListeners() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1162].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 65299).isSupported
        ) return

        MediaButtonMessageManager.addInterceptor(this)
        AudioFocusListener.getInstance(context).registerMediaButton()
    }

    fun unregisterListeners() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1162].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 65300).isSupported
        ) return

        MediaButtonMessageManager.removeInterceptor(this)
        AudioFocusListener.getInstance(context).unRegisterMediaButton()
    }

    /**
     * Every media-button message is reported as handled; only the two toggle codes change
     * playback.
     */
    override fun interceptMediaButtonMessage(msg: Message): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1176].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(msg, this, 65412)
            if (result.isSupported) return result.result as Boolean
        }
        SDKLog.info(TAG, "intercept mediaButton message = $msg")

        // play/pause toggle messages from the media button
        when (msg.what) {
            6, 5 -> {
                // isPlaying is read on the calling thread, and the resulting request is posted to
                // the playback thread.
                if (pcmPlayer?.isPlaying == true) {
                    requestPause(1)
                } else {
                    requestPlay()
                }
            }
        }

        return true
    }

    /**
     * Creates a partial wake lock tagged with the package name; if no PowerManager is returned,
     * mWakeLock stays null and acquire and release do nothing.
     */
    private fun initWakeLock() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1141].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 65133).isSupported
        ) return

        (context.getSystemService(Context.POWER_SERVICE) as PowerManager?)?.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            context.packageName + ":GeneratePCMPlayer"
        )?.also {
            mWakeLock = it
        }
    }

    fun acquireWakeLock() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1142].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 65139).isSupported
        ) return

        try {
            // Acquired only when not held, with a 10000 ms timeout after which the system drops
            // the lock; a second play inside that window does not extend it.
            mWakeLock?.takeIf { !it.isHeld }?.let {
                val timeout = 10L
                it.acquire(timeout * 1000)
                SDKLog.info(TAG, "acquireWakeLock")
            }
        } catch (e: SecurityException) {
            // A SecurityException, for example without the WAKE_LOCK permission, is logged and
            // playback goes on without the lock.
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/pcmplayer/GeneratePCMPlayer", "acquireWakeLock")
            SDKLog.error(TAG, "acquireWakeLock failed, e = $e")
        }
    }

    fun releaseWakeLock() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1142].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 65144).isSupported
        ) return

        try {
            // Released only when held, so an expired timed lock is not released a second time.
            mWakeLock?.takeIf { it.isHeld }?.let {
                it.release()
                SDKLog.info(TAG, "releaseWakeLock")
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/pcmplayer/GeneratePCMPlayer", "releaseWakeLock")
            SDKLog.error(TAG, "releaseWakeLock failed, e = $e")
        }
    }

    fun getPlayerType(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1176].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 65410)
            if (result.isSupported) return result.result as Int
        }

        return playerType
    }

    fun getPlayDuration(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1144].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 65157)
            if (result.isSupported) return result.result as Long
        }

        return playDuration
    }

    fun getPlayTime(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1174].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 65396)
            if (result.isSupported) return result.result as Long
        }

        // Reports time played since the duration was last set, not total played time.
        return playTime - playTimeOffset
    }

    fun setListener(listener: GeneratePCMPlayerListener?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1144].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 65153).isSupported
        ) return

        this.listener = listener
    }

    companion object {
        private const val TAG = "GeneratePCMPlayer"

        /**
         * Message codes for handleMessage; MSG_RELEASE is 6, out of sequence, and every value must
         * be unique.
         */
        private const val MSG_SET_PCM_GENERATOR = 0
        private const val MSG_SET_PLAY_DURATION = 1
        private const val MSG_UPDATE_GENERATOR_CONFIG = 2
        private const val MSG_PLAY = 3
        private const val MSG_PAUSE = 4
        private const val MSG_DO_WORK = 5
        private const val MSG_SET_FADE_OUT_TIME = 7
        private const val MSG_START_FADE_OUT_RELEASE = 8
        private const val MSG_CHECK_FADE_OUT_RELEASE = 9
        private const val MSG_RELEASE = 6

        /**
         * Smallest volume change that is passed to the player during a fade.
         */
        private const val AUDIO_VOLUME_PRECISION = 0.05
    }
}
