/*
 * Plays a short voice prompt from a URL or file path over the main music, lowering the music's
 * volume ratio while the prompt plays and restoring it afterward. play() or setSource() first
 * stops any earlier prompt, then builds a fresh CommonPlayer with its own FadeInAndOut helper,
 * requests audio focus and prepares asynchronously. The player then calls back onPrepared, which
 * sets up the fades, starts playback and notifies the listener. Natural completion, errors, focus
 * loss and new requests all end in stop(), which cancels fades, releases focus and the player,
 * calls onStop and clears the per-prompt state. Every method opens with a SwordSwitches bit check
 * that can hand the call to SwordProxy and return instead of running the body.
 */
package com.tencent.qqmusic.qplayer.core.player.voice

import android.net.Uri
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer
import com.tencent.qqmusic.mediaplayer.CommonPlayer
import com.tencent.qqmusic.mediaplayer.PlayerListenerCallback
import com.tencent.qqmusic.mediaplayer.upstream.CacheDataSource
import com.tencent.qqmusic.mediaplayer.upstream.ReadWaitEndStatus
import com.tencent.qqmusic.openapisdk.core.player.ai.OnVoicePlayListener
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIVolumeData
import com.tencent.qqmusic.openapisdk.model.aiaccompany.VoicePrompts
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.listener.AudioFocusListener
import com.tencent.qqmusicsdk.player.listener.IQQMusicInternalAudioFocusInterceptor
import com.tencent.qqmusicsdk.player.mediaplayer.AudioPlayerThread
import com.tencent.qqmusicsdk.protocol.PlayStateHelper
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Serves as the CommonPlayer's callback, its cache data source listener and an internal audio
 * focus interceptor. Most of the cache and transfer callbacks do nothing once past the proxy
 * guard.
 */
class VoicePlayer : PlayerListenerCallback, CacheDataSource.Listener, IQQMusicInternalAudioFocusInterceptor {
    /**
     * True only while this instance itself asked for focus. releaseAudioFocus abandons focus only
     * when this is set.
     */
    private var focusRequested: Boolean = false
    /**
     * The current prompt player. It is null between stop() and the next play() or setSource().
     */
    private var player: CommonPlayer? = null
    /**
     * Set by play() and read only for logging. setSource() does not assign it, so after a stop it
     * stays null there.
     */
    private var voicePrompts: VoicePrompts? = null
    private var voicePlayListener: OnVoicePlayListener? = null
    /**
     * Read by startFadeInIfNeeded and startFadeOutIfNeeded. stop() does not reset these two flags,
     * so they keep their values until the next play() or setSource().
     */
    private var needFadeIn: Boolean = false
    private var needFadeOut: Boolean = false
    /**
     * Coroutine that waits until near the clip's end and then fades out. It is replaced on each
     * startFadeOut and cancelled by cancelFadeInAndOut.
     */
    private var fadeJob: Job? = null
    /**
     * Bound to one CommonPlayer and recreated with each new player. stop() clears it, and while it
     * is null fadeIn and fadeOut do nothing.
     */
    private var fadeInAndOut: FadeInAndOut? = null
    /**
     * Survives stop(). play() replaces it only when given non-null data, and setSource() reuses
     * whatever the last play() left, starting from AIVolumeData() defaults.
     */
    private var volumeData: AIVolumeData = AIVolumeData()

    companion object {}

    /**
     * The result decides whether play() or setSource() prepares the player or stops with reason 7.
     */
    private fun requestAudioFocus(): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[690].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 61528)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The interceptor is registered before the early return below, so focus changes reach
        // interceptAudioFocus even when no request is made.
        AudioFocusListener.getInstance(UtilContext.getContext()).addQQMusicInternalAudioFocusListener(this)
        // If focus is already paused for loss, this returns true without requesting.
        // focusRequested then stays false, so a later release will not abandon focus this player
        // never took.
        if (AudioFocusListener.getInstance(UtilContext.getContext()).isPausedForFocusLoss()) {
            return true
        }
        this.focusRequested = true
        MLog.i("VoicePlayer", "requestFocus by voicePlayer")
        return AudioFocusListener.getInstance(UtilContext.getContext()).requestFocusAndUpdateState()
    }

    private fun releaseAudioFocus() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[691].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 61531).isSupported
        ) {
            return
        }
        // Focus is abandoned only if this player took it and the main music player is not playing,
        // so a playing song keeps the focus. Past the guard, the interceptor is removed in every
        // case.
        if (this.focusRequested && !MusicPlayerHelper.getInstance().isPlaying()) {
            this.focusRequested = false
            AudioFocusListener.getInstance(UtilContext.getContext()).abandonFocus(UtilContext.getContext())
            MLog.i("VoicePlayer", "abandonAudioFocus by voicePlayer")
        }
        AudioFocusListener.getInstance(UtilContext.getContext()).removeQQMusicInternalAudioFocusListener(this)
    }

    override fun interceptAudioFocus(focusChange: Int): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[736].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(focusChange, this, 61896)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        QLogEx.aiListenTogetherLogger.info("VoicePlayer", "onFocusChange focusChange = $focusChange")
        // Each of the three negative values checked here stops the prompt with reason 8, which
        // also restores the music volume ratio. Other values are only logged, and every path past
        // the guard returns false.
        if (focusChange == -3 || focusChange == -2 || focusChange == -1) {
            stop(8)
        }
        return false
    }

    private fun startFadeInIfNeeded() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[718].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 61750).isSupported
        ) {
            return
        }
        if (this.needFadeIn) {
            // The target is the configured voice volume and the first argument is one fifth of it.
            // With voiceVolume 0.5 this calls fadeIn(0.1, 0.5).
            fadeIn(this.volumeData.voiceVolume / 5.0f, this.volumeData.voiceVolume)
        } else {
            QLogEx.aiListenTogetherLogger.info("VoicePlayer", "startFadeInIfNeed mNeedFadeIn = false")
        }
    }

    private fun startFadeOutIfNeeded() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[719].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 61759).isSupported
        ) {
            return
        }
        if (this.needFadeOut) {
            startFadeOut()
        } else {
            QLogEx.aiListenTogetherLogger.info("VoicePlayer", "startFadeOutIfNeed mNeedFadeOut = false")
        }
    }

    private fun startFadeOut() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[720].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 61762).isSupported
        ) {
            return
        }
        // Both onPrepared and onStateChanged can reach this method. Cancelling the previous job
        // first keeps only one delayed fade-out pending.
        fadeJob?.cancel()
        this.fadeJob = AppScope.launch {
            // The player is read inside the coroutine. If stop() has already cleared it, the job
            // ends without fading.
            val player = this@VoicePlayer.player
            if (player != null) {
                val playTime = player.getCurrentPosition()
                val duration = player.getDuration()
                // Begin fading out 550 ms before the clip ends
                val delayTimeMillis = duration - playTime - 550
                SDKLog.info(
                    "VoicePlayer",
                    "startFadeOut playTime = $playTime, duration = $duration, delayTimeMillis = $delayTimeMillis"
                )
                // Worked example: with duration 10000 ms and position 2000 ms, the job waits 7450
                // ms. When fewer than 550 ms remain, the value is zero or negative and the fade
                // starts at once.
                if (delayTimeMillis > 0L) {
                    delay(delayTimeMillis)
                }
                // Fades from the voice volume using one fifth of it as the step value. With
                // voiceVolume 0.5 this is fadeOut(0.5, 0.1).
                fadeOut(volumeData.voiceVolume, volumeData.voiceVolume / 5.0f)
            }
        }
    }

    override fun onBufferingUpdate(baseMediaPlayer: BaseMediaPlayer?, percent: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[700].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(baseMediaPlayer, percent), this, 61604).isSupported
        ) {
            return
        }
        QLogEx.aiListenTogetherLogger.info("VoicePlayer", "onBufferingUpdate p1 = $percent")
    }

    override fun onBytesTransferError(offset: Long, length: Long, totalSize: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[735].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(offset, length, totalSize), this, 61888).isSupported
        ) {
            return
        }
    }

    override fun onCompletion(baseMediaPlayer: BaseMediaPlayer?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[702].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(baseMediaPlayer, this, 61621).isSupported
        ) {
            return
        }
        QLogEx.aiListenTogetherLogger.info("VoicePlayer", "onCompletion")
        // A prompt that reaches its end goes through stop(0). That notifies onStop and sets the
        // music volume ratio back to 1.0.
        stop(0)
    }

    override fun onUpStreamTransfer(oldDuration: Long, newDuration: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[735].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(oldDuration, newDuration), this, 61886).isSupported
        ) {
            return
        }
    }

    override fun onError(baseMediaPlayer: BaseMediaPlayer?, what: Int, extra: Int, detail: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[708].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(baseMediaPlayer, what, extra, detail), this, 61665).isSupported
        ) {
            return
        }
        QLogEx.aiListenTogetherLogger.info("VoicePlayer", "onError p1 = $what, p2 = $extra, p3 = $detail")
        // The listener gets onError here before stop(1) runs. stop(1) then calls its onStop and
        // clears it, so both callbacks arrive in that order.
        val voicePlayListener = this.voicePlayListener
        if (voicePlayListener != null) {
            voicePlayListener.onError()
        } else {
            QLogEx.aiListenTogetherLogger.warn("VoicePlayer", "onError mOnVoicePlayListener is null")
        }
        stop(1)
    }

    override fun onStreamingError(iOException: IOException?): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[736].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(iOException, this, 61893)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        QLogEx.aiListenTogetherLogger.exception("VoicePlayer", "onStreamingError e", iOException)
        // stop() clears the listener, so keep it for the error callback
        val voicePlayListener = this.voicePlayListener
        stop(1)
        voicePlayListener?.onError()
        // Once past the guard, every streaming error ends the prompt and returns -1.
        return -1L
    }

    override fun getRemainBufferTimeMs(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[736].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 61895)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Unless a proxy result applies, no remaining buffer time is reported.
        return 0
    }

    override fun onPlayerEvent(baseMediaPlayer: BaseMediaPlayer?, event: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[735].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(baseMediaPlayer, event), this, 61884).isSupported
        ) {
            return
        }
    }

    override fun onBytesTransferred(oldPosition: Long, newPosition: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[736].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(oldPosition, newPosition), this, 61892).isSupported
        ) {
            return
        }
    }

    override fun onBufferStarted(position: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[736].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(position, this, 61890).isSupported
        ) {
            return
        }
    }

    override fun onPrepared(baseMediaPlayer: BaseMediaPlayer?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[715].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(baseMediaPlayer, this, 61727).isSupported
        ) {
            return
        }
        QLogEx.aiListenTogetherLogger.info("VoicePlayer", "onPrepared mVoicePrompts = " + this.voicePrompts)
        // If the player field is null when preparation reports back, nothing starts and only an
        // error is logged.
        val player = this.player
        if (player != null) {
            // Fades are set up before start() so the fade-in starts with the first audio and the
            // fade-out delay is measured against the known duration.
            startFadeInIfNeeded()
            startFadeOutIfNeeded()
            // The listener's onPlay follows start(). A missing listener is logged as an error but
            // does not stop playback.
            player.start()
            val voicePlayListener = this.voicePlayListener
            if (voicePlayListener != null) {
                voicePlayListener.onPlay()
            } else {
                QLogEx.aiListenTogetherLogger.error("VoicePlayer", "onPrepared error mOnVoicePlayListener is null")
            }
            return
        }
        QLogEx.aiListenTogetherLogger.error("VoicePlayer", "onPrepared mCommonPlayer is null")
    }

    override fun onStreamingFinished() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[736].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 61894).isSupported
        ) {
            return
        }
    }

    override fun onBufferEnded(waitTime: Long, readSize: Int, readWaitEndStatus: ReadWaitEndStatus?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[736].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(waitTime, readSize, readWaitEndStatus), this, 61891).isSupported
        ) {
            return
        }
    }

    override fun onSeekComplete(baseMediaPlayer: BaseMediaPlayer?, position: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[705].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(baseMediaPlayer, position), this, 61646).isSupported
        ) {
            return
        }
        QLogEx.aiListenTogetherLogger.info("VoicePlayer", "onSeekComplete p1 = $position")
    }

    override fun onBytesTransferring(fromPosition: Long, toPosition: Long) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[735].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(fromPosition, toPosition), this, 61887).isSupported
        ) {
            return
        }
    }

    override fun onStarted(baseMediaPlayer: BaseMediaPlayer?) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[727].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(baseMediaPlayer, this, 61823).isSupported
        ) {
            return
        }
        QLogEx.aiListenTogetherLogger.info("VoicePlayer", "onStarted")
    }

    override fun onStateChanged(baseMediaPlayer: BaseMediaPlayer?, state: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[728].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(baseMediaPlayer, state), this, 61825).isSupported
        ) {
            return
        }
        QLogEx.aiListenTogetherLogger.info("VoicePlayer", "onStateChanged state = $state")
        // While the prompt is in a playing state, the music's volume ratio drops to songVolume and
        // the fade-out is scheduled again against the current position. Any state that
        // isPlayingForUI rejects puts the music ratio back to 1.0.
        if (PlayStateHelper.isPlayingForUI(state)) {
            startFadeOutIfNeeded()
            MusicPlayerHelper.getInstance().setVolumeRatio(this.volumeData.songVolume)
            return
        }
        MusicPlayerHelper.getInstance().setVolumeRatio(1.0f)
    }

    override fun onTransferEnd() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[736].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 61889).isSupported
        ) {
            return
        }
    }

    override fun onTransferStart() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[735].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 61885).isSupported
        ) {
            return
        }
    }

    /**
     * Starts a prompt from voicePrompts.voiceUrl through a cache data source and replaces any
     * current prompt. A null aiVolumeData keeps the volumes from the previous call.
     */
    fun play(
        voicePrompts: VoicePrompts,
        aiVolumeData: AIVolumeData?,
        onVoicePlayListener: OnVoicePlayListener?,
        needFadeIn: Boolean,
        needFadeOut: Boolean
    ) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[629].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(voicePrompts, aiVolumeData, onVoicePlayListener, needFadeIn, needFadeOut),
                this,
                61036
            ).isSupported
        ) {
            return
        }
        QLogEx.aiListenTogetherLogger.info(
            "VoicePlayer",
            "play voicePrompts = $voicePrompts, aiVolumeData = $aiVolumeData, onVoicePlayListener = $onVoicePlayListener"
        )
        // The previous prompt is torn down first, which calls the old listener's onStop before the
        // new one is stored. Reason 2 leaves the music volume ratio unchanged.
        stop(2)
        this.voicePrompts = voicePrompts
        this.voicePlayListener = onVoicePlayListener
        this.needFadeIn = needFadeIn
        this.needFadeOut = needFadeOut
        val volumeData = aiVolumeData ?: this.volumeData
        this.volumeData = volumeData
        val voiceVolume = volumeData.voiceVolume
        // CommonPlayer receives a thread factory. Each run gets a new AudioPlayerThread named with
        // the current time in milliseconds and the exception handler CommonPlayer supplies, and a
        // null runnable throws at the !!.
        val commonPlayer = CommonPlayer(this, null, false) { runnable, uncaughtExceptionHandler ->
            val threadSwitches = SwordSwitches.switches6
            if (threadSwitches != null && ((threadSwitches[737].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(runnable, uncaughtExceptionHandler), null, 61899).isSupported
            ) {
                return@CommonPlayer
            }
            val threadName = "voice-player-" + System.currentTimeMillis()
            val audioPlayerThread: Thread = AudioPlayerThread(runnable!!, threadName)
            audioPlayerThread.setUncaughtExceptionHandler(uncaughtExceptionHandler)
            QLogEx.aiListenTogetherLogger.info("VoicePlayer", "Thread($threadName) will start")
            audioPlayerThread.start()
        }
        this.fadeInAndOut = FadeInAndOut(commonPlayer)
        // Both channels start at voiceVolume before any fade changes the level.
        commonPlayer.setVolume(voiceVolume, voiceVolume)
        commonPlayer.setCacheDataSourceUri(UtilContext.getContext(), Uri.parse(voicePrompts.voiceUrl), this)
        // Preparation starts only when requestAudioFocus returns true, and onPrepared continues
        // the sequence from there.
        if (requestAudioFocus()) {
            commonPlayer.prepareAsync()
        } else {
            stop(7)
        }
        this.player = commonPlayer
    }

    fun setSource(
        filePath: String,
        onVoicePlayListener: OnVoicePlayListener?,
        needFadeIn: Boolean = false,
        needFadeOut: Boolean = false
    ) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[658].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(filePath, onVoicePlayListener, needFadeIn, needFadeOut),
                this,
                61267
            ).isSupported
        ) {
            return
        }
        // Unlike play(), stop() runs here only when a player exists. It is stopped, again
        // with reason 2 so the music volume is not restored.
        val player = this.player
        if (player != null) {
            stop(2)
        }
        this.voicePlayListener = onVoicePlayListener
        this.needFadeIn = needFadeIn
        this.needFadeOut = needFadeOut
        // The single-argument CommonPlayer is used here, without the cache data source listener or
        // the custom thread factory that play() supplies.
        val commonPlayer = CommonPlayer(this)
        this.fadeInAndOut = FadeInAndOut(commonPlayer)
        // The volume comes from the volumeData kept from the last play() call, or from the
        // defaults if play() never ran.
        commonPlayer.setVolume(this.volumeData.voiceVolume, this.volumeData.voiceVolume)
        QLogEx.aiListenTogetherLogger.debug("VoicePlayer", "setSource:$filePath")
        // Any string beginning with "http", including "https", is opened as a URI. Everything else
        // is treated as a local file path.
        if (filePath.startsWith("http")) {
            commonPlayer.setDataSourceUri(UtilContext.getContext(), Uri.parse(filePath))
        } else {
            commonPlayer.setDataSourcePath(filePath)
        }
        // Focus handling matches play(): on refusal the source is stopped with reason 7 instead of
        // being prepared.
        if (requestAudioFocus()) {
            commonPlayer.prepareAsync()
        } else {
            stop(7)
        }
        this.player = commonPlayer
    }

    /**
     * Delegates to the FadeInAndOut of the current player with the given values. It is a no-op
     * when there is no helper, for example after stop().
     */
    fun fadeIn(stepVolume: Float = 0.2f, targetVolume: Float = 1.0f, fadeInListener: OnFadeInListener? = null) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[668].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(stepVolume, targetVolume, fadeInListener), this, 61348).isSupported
        ) {
            return
        }
        QLogEx.aiListenTogetherLogger.info(
            "VoicePlayer",
            "startFadeIn stepVolume = $stepVolume, targetVolume = $targetVolume, fadeInListener = $fadeInListener"
        )
        val fadeInAndOut = this.fadeInAndOut
        if (fadeInAndOut != null) {
            fadeInAndOut.startFadeIn(stepVolume, targetVolume, fadeInListener)
        }
    }

    /**
     * Delegates to the current FadeInAndOut in the same way as fadeIn, and is likewise a no-op
     * when none exists.
     */
    fun fadeOut(
        startFadeOutVolume: Float = 1.0f,
        stepVolume: Float = 0.5f,
        fadeOutListener: OnFadeOutListener? = null
    ) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[686].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(startFadeOutVolume, stepVolume, fadeOutListener),
                this,
                61490
            ).isSupported
        ) {
            return
        }
        QLogEx.aiListenTogetherLogger.info(
            "VoicePlayer",
            "startFadeOut startFadeOutVolume = $startFadeOutVolume, stepVolume = $stepVolume, fadeOutListener = $fadeOutListener"
        )
        val fadeInAndOut = this.fadeInAndOut
        if (fadeInAndOut != null) {
            fadeInAndOut.startFadeOut(startFadeOutVolume, stepVolume, fadeOutListener)
        }
    }

    fun stop(reason: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[695].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(reason, this, 61561).isSupported
        ) {
            return
        }
        QLogEx.aiListenTogetherLogger.info("VoicePlayer", "stop reason = $reason")
        // Fades are cancelled before the player is touched, so neither the helper nor the delayed
        // job acts on a player being released. Focus is released next.
        cancelFadeInAndOut()
        releaseAudioFocus()
        val commonPlayer = this.player
        if (commonPlayer != null) {
            // The volume is set to zero before stop() and release() are called on the player.
            commonPlayer.setVolume(0.0f, 0.0f)
            commonPlayer.stop()
            commonPlayer.release()
        }
        // onStop is called even when no player existed. This happens, for example, when play()
        // stops before its first prompt has been created.
        val onVoicePlayListener = this.voicePlayListener
        if (onVoicePlayListener != null) {
            onVoicePlayListener.onStop()
        } else {
            QLogEx.aiListenTogetherLogger.info("VoicePlayer", "stop warning mOnVoicePlayListener is null")
        }
        // Per-prompt fields are cleared only after the listener callback. volumeData and the fade
        // flags remain.
        this.player = null
        this.voicePrompts = null
        this.fadeInAndOut = null
        this.voicePlayListener = null
        // Every reason except 2 resets the main music's volume ratio to 1.0.
        if (reason != 2) {
            MusicPlayerHelper.getInstance().setVolumeRatio(1.0f)
        }
    }

    /**
     * Can be called on its own. It cancels the helper's fade and the delayed fade-out job but
     * leaves fadeInAndOut and fadeJob assigned.
     */
    fun cancelFadeInAndOut() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[687].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 61499).isSupported
        ) {
            return
        }
        QLogEx.aiListenTogetherLogger.info("VoicePlayer", "cancelFadeInAndOut")
        val fadeInAndOut = this.fadeInAndOut
        if (fadeInAndOut != null) {
            fadeInAndOut.cancel()
        }
        val job = this.fadeJob
        if (job != null) {
            job.cancel()
        }
    }
}
