/*
 * Plays one file path at a time through a MusicTherapyRegularPlayer and turns its listener
 * callbacks into numeric play states, which are logged, sent to the main process and passed to an
 * optional listener. Each play() stops the previous player and takes a new id from a counter, and
 * callbacks carrying any other id are dropped. A state that PlayStateHelper counts as playing
 * pauses the main music player if it is playing and starts a 500 ms progress loop on a
 * single-thread executor. Any other state runs one final report and cancels the loop. stop()
 * releases the player and sends state 8 unless that was already the last state.
 */
package com.tencent.qqmusicsdk.musictherapy

import android.os.Bundle
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import com.tencent.qqmusicsdk.protocol.PlayStateHelper
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

object RegularPlayerManager : CoroutineScope {
    /**
     * Incremented once per play(), so its current value is the id of the newest player and is used
     * for logging and for the state that releasePlayer sends.
     */
    private val playerIdCounter = AtomicInteger(0)
    private var currentPlayer: MusicTherapyRegularPlayer? = null
    private var timerJob: Job? = null
    private var stateListener: PlayStateChangedListener? = null

    /**
     * The last state passed through onPlayStateChanged, which releasePlayer reads so it does not
     * send a second 8.
     */
    @Volatile
    private var playState: Int = 0

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        SDKLog.errorWithThrowable("RegularPlayerManager", "progressExceptionHandler failed playerId = ${playerIdCounter.get()}", throwable)
    }

    /**
     * Built once from the getter below, so it holds one SupervisorJob: a failed timer coroutine
     * goes to exceptionHandler without cancelling the scope. The single core thread may time out
     * after 30 idle seconds and is then recreated through newThread.
     */
    private val scope = this + ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, LinkedBlockingQueue(), ThreadFactory(::newThread)).apply {
        this.allowCoreThreadTimeOut(true)
    }.asCoroutineDispatcher()

    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + exceptionHandler

    private fun newThread(runnable: Runnable): Thread {
        SDKLog.info("RegularPlayerManager", "create new thread")
        return Thread(runnable, "regular-player")
    }

    /**
     * The one-argument check tests the new state and the no-argument check tests the main player.
     * Everything is caught so that the state is still forwarded to the main process and the
     * listener.
     */
    private fun updateTimerForState(newState: Int) {
        try {
            if (PlayStateHelper.isPlayingForUI(newState)) {
                if (PlayStateHelper.isPlayingForUI()) {
                    val ret = PlayListManager.getInstance().pause(true)
                    SDKLog.info("RegularPlayerManager", "pauseMusicPlayerIfNeed state = $newState, ret = $ret")
                }
                startTimer()
            } else {
                stopTimer()
            }
        } catch (t: Throwable) {
            SDKLog.errorWithThrowable("RegularPlayerManager", "pauseMusicPlayerIfNeed error", t)
        }
    }

    /**
     * The state is stored first, then the timer is updated, then the main process and the listener
     * are told, in that order.
     */
    private fun onPlayStateChanged(playerId: Int, newState: Int, code: Int) {
        SDKLog.info("RegularPlayerManager", "playStateChanged playerID = $playerId lastState = $playState new State = $newState code = $code")
        playState = newState
        updateTimerForState(newState)
        QQPlayerServiceNew.getMainProcessInterface()?.setNetworkState(newState)
        stateListener?.onPlayStateChanged(newState)
    }

    private fun releasePlayer() {
        SDKLog.info("RegularPlayerManager", "releasePlayer enter")
        currentPlayer?.stop()
        currentPlayer = null
        // For example, stopping while in state 4 sends 8, which stops the timer; after onComplete
        // has already sent 8, nothing is sent again.
        if (playState != 8) {
            onPlayStateChanged(playerIdCounter.get(), 8, 0)
        }
    }

    private fun startTimer() {
        // Relaunches only when no loop is active, so going from 4 to 7 does not start a second
        // loop.
        if (timerJob?.isActive != true) {
            timerJob = scope.launch {
                // The loop ends once the position reaches the duration; with no player both values
                // are 0, so it stops after one report.
                while (reportProgress()) {
                    delay(500L)
                }
            }
        }
    }

    private fun stopTimer() {
        // One last report lets the main process see the final position, and nothing happens when
        // no timer is running.
        timerJob?.let {
            reportProgress()
            it.cancel()
            timerJob = null
        }
    }

    fun getCurrentPosition(): Long {
        return currentPlayer?.getCurrTime() ?: 0L
    }

    fun getDuration(): Int {
        return currentPlayer?.getDuration() ?: run {
            SDKLog.error("RegularPlayerManager", "getDuration error duration is zero")
            0
        }
    }

    // Pushes the progress to the main process; true while the position is still before the end.
    private fun reportProgress(): Boolean {
        val currPos = getCurrentPosition()
        val duration = getDuration()
        QQPlayerServiceNew.getMainProcessInterface().setProgressRange(currPos.toInt(), duration)
        // With 1500 ms of 3000 the result is true and the loop keeps going; the Long position is
        // cut to Int for the report.
        return currPos < duration
    }

    fun pause(from: Int) {
        SDKLog.info("RegularPlayerManager", "pause from = $from")
        currentPlayer?.let {
            // When from is 3, media controls are also unregistered before pausing; with no player
            // this call does nothing.
            if (from == 3) {
                it.unregisterMediaControls()
            }
            it.pause()
        }
    }

    fun setStateListener(listener: PlayStateChangedListener?) {
        stateListener = listener
    }

    fun play(path: String) {
        currentPlayer?.stop()
        currentPlayer = null

        // The new id is captured by the listener below, so callbacks from a replaced player are
        // ignored.
        val newPlayerId = playerIdCounter.incrementAndGet()
        currentPlayer = MusicTherapyRegularPlayer(
            newPlayerId,
            arrayListOf(
                RegularPlayInfo(
                    path,
                    0.0,
                    0.0
                )
            ),
            arrayListOf(),
            floatArrayOf(),
            0L,
            true
        ).apply {
            // The listener is attached before play() is called, so callbacks fired right at start
            // are not lost.
            setListener(object : MusicTherapyRegularPlayerListener {
                override fun onConfigChange(playerId: Int, param: Bundle) {
                    SDKLog.info("RegularPlayerManager", "onConfigChange ignore")
                }
                override fun onBuffering(playerId: Int) {
                    if (playerId == newPlayerId) {
                        onPlayStateChanged(playerId, 2, 0)

                    }
                }
                override fun onStart(playerId: Int) {
                    if (playerId == newPlayerId) {
                        onPlayStateChanged(playerId, 4, 0)
                    }
                }
                override fun onResume(playerId: Int) {
                    if (playerId == newPlayerId) {
                        onPlayStateChanged(playerId, 7, 0)
                    }
                }
                override fun onPause(playerId: Int) {
                    if (playerId == newPlayerId) {
                        onPlayStateChanged(playerId, 5, 0)

                    }
                }
                override fun onComplete(playerId: Int) {
                    if (playerId == newPlayerId) {
                        onPlayStateChanged(playerId, 8, 0)
                    }
                }
                override fun onError(playerId: Int, errorCode: Int) {
                    SDKLog.info("RegularPlayerManager", "onError playerId = $playerId, errorCode = $errorCode")
                    if (playerId == newPlayerId) {
                        // The player's error code is forwarded as the code that goes with state 9.
                        onPlayStateChanged(playerId, 9, errorCode)

                    }
                }
            })
        }
        currentPlayer?.play()
    }

    fun stop() {
        SDKLog.info("RegularPlayerManager", "stop enter")
        releasePlayer()
    }

}
