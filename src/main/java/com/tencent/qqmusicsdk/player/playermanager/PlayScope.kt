/*
 * Runs the player's control work (delayed runnables, seeks and two stages of play logic) as
 * coroutines on one single-thread dispatcher, so these steps never run in parallel with each
 * other. Each method and accessor here first checks a bit in SwordSwitches.switches7. If the bit
 * is set and SwordProxy reports the call supported, it returns early or returns the proxy's result
 * instead of running its own body. Seeks and both play-logic stages keep their last Job in a field
 * and cancel it before launching the next, so a newer request replaces a pending one. Delayed
 * runnables carry their own Job instead.
 */
package com.tencent.qqmusicsdk.player.playermanager

import android.annotation.SuppressLint
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.util.DTSUtil
import com.tencent.qqmusicsdk.player.PlayInfoStruct
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PlayScope : CoroutineScope {

    /**
     * Last jobs started by playLogic, launchSeek and playLogicImpl. Each is cancelled by its
     * method before being replaced with the newly launched job.
     */
    private var playLogicJob: Job? = null
    private var seekJob: Job? = null
    private var playLogicImplJob: Job? = null

    /**
     * Logs any throwable that escapes a coroutine launched in scope instead of leaving it to the
     * thread's default handling. It is part of the context scope is built from.
     */
    @SuppressLint("StaticFieldLeak")
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        SDKLog.errorWithThrowable("PlayScope", "launchPlay failed", throwable)
    }

    // All play control work runs on one dedicated thread
    private val scope: CoroutineScope = CoroutineScope(
        coroutineContext + Executors.newSingleThreadExecutor(::newPlayThread)
            .asCoroutineDispatcher()
    )

    override val coroutineContext: CoroutineContext
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[88].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 67910)
                if (result.isSupported) {
                    return result.result as CoroutineContext
                }
            }
            // Without a proxy result, each read builds a fresh SupervisorJob. Under it, a child
            // that fails does not cancel the other play jobs, and its throwable goes to
            // exceptionHandler.
            return SupervisorJob() + exceptionHandler
        }

    /**
     * Thread factory for the single executor, so every coroutine launched through scope runs on
     * this one named thread.
     */
    private fun newPlayThread(runnable: Runnable): Thread {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[89].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(runnable, null, 67916)
            if (result.isSupported) {
                return result.result as Thread
            }
        }
        return Thread(runnable, "player-control-thread")
    }

    fun launchDelayed(runnable: JobRunnable, delayMillis: Long) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[88].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(runnable, delayMillis), this, 67912).isSupported
        ) {
            return
        }
        // Replaces any still-pending run of the same runnable. For example, calling with 500 ms
        // and again 200 ms later with 500 ms cancels the first, so run() happens once, about 700
        // ms after the first call.
        runnable.job?.cancel()
        runnable.job = scope.launch {
            // delay is a suspension point, so a cancel during the wait stops run() from being
            // called. Once run() has started, cancel does not interrupt its non-suspending code.
            delay(delayMillis)
            runnable.run()
        }
    }

    fun launchPlay(block: suspend CoroutineScope.() -> Unit): Job {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[88].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(block, this, 67911)
            if (result.isSupported) {
                return result.result as Job
            }
        }
        // The Job is returned so callers can store and cancel it. The block runs on the control
        // thread under scope's job.
        return scope.launch {
            block()
        }
    }

    fun launchSeek(seekRunnable: AudioPlayerManager.SeekRunnable, delayMillis: Long) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[89].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(seekRunnable, delayMillis), this, 67913).isSupported
        ) {
            return
        }
        // Only the latest seek survives: a new call cancels the previous one even if its delay has
        // not elapsed yet.
        seekJob?.cancel()
        seekJob = scope.launch {
            delay(delayMillis)
            seekRunnable.run()
        }
    }

    fun playLogic(
        songInfo: SongInfomation,
        playbackKeepState: Boolean,
        errorRetryTime: Int,
        audioPlayerManager: AudioPlayerManager
    ) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[89].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(songInfo, playbackKeepState, errorRetryTime, audioPlayerManager),
                this, 67914
            ).isSupported
        ) {
            return
        }
        // A new play request makes any pending mix stage obsolete too, so both jobs are cancelled
        // before the new playLogic job starts.
        playLogicImplJob?.cancel()
        playLogicJob?.cancel()
        playLogicJob = launchPlay {
            audioPlayerManager.playLogic(songInfo, playbackKeepState, errorRetryTime)
        }
    }

    fun playLogicImpl(playInfo: PlayInfoStruct, mode: Int, audioPlayerManager: AudioPlayerManager) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[89].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(playInfo, mode, audioPlayerManager), this, 67915).isSupported
        ) {
            return
        }
        // Cancels only a previous mix stage and leaves playLogicJob running.
        playLogicImplJob?.cancel()
        playLogicImplJob = launchPlay {
            val songRate = playInfo.player?.songRate
            // For these two song rates the DTS decoder library is loaded first. mixPlayLogic then
            // runs from its callback, after position is set to 0 if the callback reports enabled,
            // else 4. Other rates go straight to mixPlayLogic.
            if (songRate == 4200 || songRate == 4100) {
                DTSUtil.loadDTSSoftwareDecoderSo { mIsDTSEnable ->
                    playInfo.position = if (mIsDTSEnable) 0 else 4
                    audioPlayerManager.mixPlayLogic(playInfo, mode)
                }
            } else {
                audioPlayerManager.mixPlayLogic(playInfo, mode)
            }
        }
    }

    /**
     * Runnable that remembers the Job launchDelayed started for it, so a later launchDelayed or
     * cancel() can stop the pending run.
     */
    abstract class JobRunnable : Runnable {
        var job: Job? = null
            set(value) {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[86].toInt() shr 2 and 1) > 0 &&
                    SwordProxy.proxyOneArg(value, this, 67891).isSupported
                ) {
                    return
                }
                field = value
            }
            get() {
                val switches7 = SwordSwitches.switches7
                if (switches7 != null && (switches7[86].toInt() shr 1 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 67890)
                    if (result.isSupported) {
                        return result.result as Job?
                    }
                }
                return field
            }

        fun cancel() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[86].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 67892).isSupported
            ) {
                return
            }
            // No-op when nothing was ever launched for this runnable, since job is then null.
            job?.cancel()
        }
    }
}
