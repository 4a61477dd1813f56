/*
 * Tracks whether the app has any started activity and publishes foreground and background
 * transitions. The start and stop callbacks add or remove the activity's hash code in a set. They
 * adjust the counter only when that set changes, so repeated callbacks for the same activity count
 * once. The AppState setter notifies listeners and sends a broadcast with an integer state code,
 * but only when the state really changes.
 */
package com.tencent.blackkey.backend.frameworks.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.concurrent.atomic.AtomicInteger
import dispatch.EventDispatcher2
import lifecycle.LifeCycle

class AppLifeCycleManager(context: Context) : LifeCycle {
    private var activeCount: AtomicInteger = AtomicInteger(0)
    /**
     * Keeps the counter from counting an activity twice, for example one seeded in init and then
     * reported again by the registered callbacks.
     */
    private var startedActivityHashes = HashSet<Int>()

    private val appContext = context

    @Suppress("DEPRECATION")
    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity?) {
        }

        override fun onActivityResumed(activity: Activity?) {
        }

        override fun onActivityStarted(activity: Activity?) {
            if (startedActivityHashes.add(activity.hashCode())) {
                activeCount.incrementAndGet()
            }
            // The first start takes the count from 0 to 1 and moves to ForegroundRunning. Later
            // starts assign the same state, which the setter ignores.
            if (activeCount.get() > 0) {
                onEnterForeground()
            }
        }

        override fun onActivityDestroyed(activity: Activity?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

        override fun onActivityStopped(activity: Activity?) {
            if (startedActivityHashes.remove(activity.hashCode())) {
                activeCount.decrementAndGet()
            }
            // Stopping the last counted activity takes the count from 1 to 0 and moves to
            // BackgroundRunning.
            if (activeCount.get() <= 0) {
                onEnterBackground()
            }
        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        }
    }

    override val Listeners = EventDispatcher2<(AppState) -> Unit>()

    override var AppState: com.tencent.blackkey.backend.frameworks.application.AppState =
        com.tencent.blackkey.backend.frameworks.application.AppState.Initiating
        set(value) {
            // The equality check suppresses duplicate listener calls and broadcasts when the same
            // state is assigned again.
            if (field != value) {
                field = value
                Listeners.fire { this(value) }

                // The broadcast goes out through the context given to the constructor. Receivers
                // read the int extra under key "state": 1 for Initiating, 2 for ForegroundRunning
                // and 3 for BackgroundRunning.
                appContext.sendBroadcast(Intent(LIFECYCLE_ACTION).apply {
                    putExtra(ACTION_APP_LIFECYCLE_CHANGED_STATE, when (value) {
                        com.tencent.blackkey.backend.frameworks.application.AppState.Initiating -> {
                            ACTION_APP_LIFECYCLE_CHANGED_STATE_VALUE_INITIATING
                        }
                        com.tencent.blackkey.backend.frameworks.application.AppState.ForegroundRunning -> {
                            ACTION_APP_LIFECYCLE_CHANGED_STATE_VALUE_FORGROUND_RUNNING
                        }
                        com.tencent.blackkey.backend.frameworks.application.AppState.BackgroundRunning -> {
                            ACTION_APP_LIFECYCLE_CHANGED_STATE_VALUE_BACKGROUND_RUNNING
                        }
                    })
                })
            }
        }

    init {
        // Counts an activity that is already current before the callbacks are registered, because
        // the callbacks only see later events. With such an activity, the state starts as
        // ForegroundRunning.
        zb.ActivityMonitor.currentActivity()?.let { activityCallbacks.onActivityStarted(it) }

        (context.applicationContext as Application).registerActivityLifecycleCallbacks(activityCallbacks)
    }

    private fun onEnterBackground() {
        AppState = com.tencent.blackkey.backend.frameworks.application.AppState.BackgroundRunning
    }

    private fun onEnterForeground() {
        AppState = com.tencent.blackkey.backend.frameworks.application.AppState.ForegroundRunning
    }

    companion object {
        private const val LIFECYCLE_ACTION = "com.tencent.blackkey.backend.frameworks.application.ACTION_APP_LIFECYCLE_CHANGED"
        const val ACTION_APP_LIFECYCLE_CHANGED_STATE = "state"
        const val ACTION_APP_LIFECYCLE_CHANGED_STATE_VALUE_INITIATING = 1
        const val ACTION_APP_LIFECYCLE_CHANGED_STATE_VALUE_FORGROUND_RUNNING = 2
        const val ACTION_APP_LIFECYCLE_CHANGED_STATE_VALUE_BACKGROUND_RUNNING = 3
    }
}
