/*
 * Converts lifecycle changes and a repeating timer into tracker events, all sent through
 * BkTracker.onEvent. start must be called to attach the lifecycle listener and schedule the
 * heartbeat; until then, only explicit reportDau calls produce events.
 */
package com.tencent.blackkey.backend.frameworks.statistics

import com.tencent.blackkey.backend.frameworks.application.AppLifeCycleManager
import com.tencent.blackkey.backend.frameworks.application.AppState
import dau.DauListener
import events.TrackerEvents
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Reports a DAU event on [reportDau], app foreground/background transitions,
 * and a periodic heartbeat event while the app runs in foreground.
 */
class DauManager(private val tracker: BkTracker) : DauListener {

    override fun reportDau() {
        tracker.onEvent(TrackerEvents.DauEvent())
    }

    /**
     * Any app state other than foreground running or background running produces no event.
     */
    private val lifeCycleListener: (AppState) -> Unit = {
        when (it) {
            AppState.ForegroundRunning -> tracker.onEvent(TrackerEvents.ForegroundEvent())
            AppState.BackgroundRunning -> tracker.onEvent(TrackerEvents.BackgroundEvent())
            else -> {
            }
        }
    }

    /**
     * Holds the heartbeat timer that start creates; it is null until start runs.
     */
    private var timer: Timer? = null

    fun start(lifeCycleManager: AppLifeCycleManager) {
        lifeCycleManager.Listeners.add(lifeCycleListener)

        // heartbeat every 15 minutes, the first one 15 minutes from now
        val heartbeatNextTime = Date(System.currentTimeMillis() + 900000L)

        // Timer(false) runs its tasks on a non-daemon thread.
        val curTimer = Timer(false)
        // Fixed-rate scheduling means that if a run starts late, the following runs are spaced
        // closer together to catch up.
        curTimer.scheduleAtFixedRate(
            HeartbeatTask(lifeCycleManager, this),
            heartbeatNextTime,
            900000L
        )

        timer = curTimer
    }

    class HeartbeatTask(
        private val lifeCycleManager: AppLifeCycleManager,
        private val dauManager: DauManager
    ) : TimerTask() {
        override fun run() {
            // Ticks that fall while the app is in background are dropped, not deferred.
            if (lifeCycleManager.AppState == AppState.ForegroundRunning) {
                dauManager.tracker.onEvent(TrackerEvents.HeartbeatEvent())
            }
        }
    }
}
