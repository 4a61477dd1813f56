/*
 * Tracks whether the app is in the foreground by counting started activities, and passes each
 * state change on to the registered AppStateCallback listeners. init runs once: it seeds the state
 * from the process importance reported by ActivityManager, then registers the inner callback for
 * activity and component events. After that, start and stop events move a counter, and when the
 * counter crosses between zero and one the state flips. Each change calls onForeground or
 * onBackground on every listener while holding the lock on this object's class, which is the same
 * lock used when adding listeners.
 */
package com.tencent.qmethod.monitor.base.defaultImpl

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import core.MonitorCore
import com.tencent.qmethod.pandoraex.monitor.MethodMonitor
import appstate.AppStateCallback
import appstate.AppStateProvider
import lifecycle.ActivityEventListener
import lifecycle.AppStateManager
import logging.MonitorLogger
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object PMonitorAppStateManager : AppStateManager, AppStateProvider {

    private val initialized = AtomicBoolean()

    /**
     * Weak, so a tracked activity can still be garbage-collected; it is written only while the app
     * is in the foreground state.
     */
    private var currentActivity: WeakReference<Activity>? = null

    private val callbacks = arrayListOf<AppStateCallback>()

    /**
     * Both lambdas take the same class lock as addAppStateCallback, so a listener added during a
     * notification waits until the loop over the callbacks ends.
     */
    private val lifecycleCallback = AppLifecycleCallback(onForeground = { synchronized(PMonitorAppStateManager::class.java) { callbacks.forEach { it.onForeground() } } }, onBackground = { synchronized(PMonitorAppStateManager::class.java) { callbacks.forEach { it.onBackground() } } })

    override fun addAppStateCallback(appStateCallback: AppStateCallback) {
        synchronized(PMonitorAppStateManager::class.java) {
            // Adding the same listener twice is ignored, so each listener gets one notification
            // per change.
            if (!callbacks.contains(appStateCallback)) {
                callbacks.add(appStateCallback)
            }
        }
    }

    override fun init() {
        // compareAndSet lets only the first caller run realInit, even when callers race; later
        // calls do nothing.
        if (initialized.compareAndSet(false, true)) {
            lifecycleCallback.realInit(MonitorCore.getConfig().getApplication())
        }
    }

    override fun isAppForeground(): Boolean {
        // Returns false until init has set a state, because the state starts as unknown.
        return lifecycleCallback.isForegroundState()
    }

    fun isForeground(): Boolean {
        return lifecycleCallback.isForegroundState()
    }

    /**
     * 保存当前检测到的应用状态。
     */
    private class AppLifecycleCallback(
        private val onForeground: (() -> Unit)?,
        private val onBackground: (() -> Unit)?
    ) : Application.ActivityLifecycleCallbacks, ComponentCallbacks2, ActivityEventListener {

        /**
         * Holds 0 for unknown, 1 for foreground or 2 for background; the same values index
         * APP_STATE_NAMES for logging.
         */
        private var appState: Int = APP_STATE_UNKNOWN
        /**
         * True from realInit until the first start or stop event; while it is set, a stop that
         * empties the counter asks the system again instead of assuming background.
         */
        private var initPending = false

        /**
         * Counts activities that were started but not yet stopped since init.
         */
        private var foregroundCount: AtomicInteger = AtomicInteger(0)

        fun realInit(application: Application) {
            // A second call after the state has left unknown only logs an error, so the callbacks
            // are never registered twice.
            if (appState != APP_STATE_UNKNOWN) {
                MonitorLogger.error(MODULE, "init error when lastAppState is not unknown.")
                return
            }
            val initState = if (isProcessForeground(application)) {
                foregroundCount.set(0)
                APP_STATE_FOREGROUND
            } else {
                foregroundCount.set(0)
                APP_STATE_BACKGROUND
            }
            initPending = true
            updateAppState(initState)
            MonitorLogger.debug(MODULE, "realInit, appState: ${APP_STATE_NAMES[initState]}, foregroundCount: ${foregroundCount.get()}")
            application.registerActivityLifecycleCallbacks(this)
            application.registerComponentCallbacks(this)
            MethodMonitor.registerImplClass(this)
        }

        // 以当前进程最后一条运行信息的重要性判断是否处于前台
        private fun isProcessForeground(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            return try {
                val pid = Process.myPid()
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                var isForeground = false
                // If several entries carry this pid, the last one decides; a null list leaves the
                // result false.
                am.runningAppProcesses?.filter { it != null && it.pid == pid }?.forEach {
                    // Counts as foreground only when the importance is IMPORTANCE_FOREGROUND and
                    // the reason code is REASON_UNKNOWN.
                    isForeground = it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN
                }
                isForeground
            } catch (t: Throwable) {
                // Any failure here, such as a failed cast, counts as background.
                false
            }
        }

        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
            recordActivity(activity)
            // Marks the app as foreground as soon as an activity is about to be created, before
            // the counter changes in onActivityStarted.
            updateAppState(APP_STATE_FOREGROUND)
        }

        override fun onActivityStarted(activity: Activity) {
            recordActivity(activity)
            foregroundCount.incrementAndGet()
            // If the counter was below -1, it is still negative after the increment; in that case
            // it is raised to 0.
            if (foregroundCount.get() < 0) {
                foregroundCount.set(0)
            }
            MonitorLogger.debug(MODULE, "onActivityStarted, foregroundCount: ${foregroundCount.get()}")
            // Only the first started activity flips the state: a counter going from 0 to 1 passes
            // this check, while 1 to 2 leaves the state alone.
            if (foregroundCount.get() <= 1) {
                updateAppState(APP_STATE_FOREGROUND)
            }
            if (initPending) {
                initPending = false
            }
        }

        override fun onActivityResumed(activity: Activity) {
            recordActivity(activity)
        }

        /**
         * This comes from ActivityEventListener, not from the lifecycle callbacks; an incoming
         * intent counts as foreground.
         */
        override fun onNewIntent(activity: Activity?, intent: Intent?) {
            updateAppState(APP_STATE_FOREGROUND)
        }

        override fun onActivityStopped(activity: Activity) {
            foregroundCount.decrementAndGet()
            MonitorLogger.debug(MODULE, "onActivityStopped, foregroundCount: ${foregroundCount.get()}")
            // Example: init runs while one activity is already started, so the counter is 0. When
            // that activity stops, the counter goes to -1, and because initPending is still set,
            // the process importance decides the state instead of assuming background.
            if (foregroundCount.get() <= 0) {
                val stopState = if (initPending && isProcessForeground(activity.applicationContext)) {
                    APP_STATE_FOREGROUND
                } else {
                    APP_STATE_BACKGROUND
                }
                // Both branches reset the counter to 0, so a negative count left by events missed
                // before init does not carry over.
                if (stopState == APP_STATE_FOREGROUND) {
                    foregroundCount.set(0)
                } else {
                    foregroundCount.set(0)
                }
                updateAppState(stopState)
            }
            if (initPending) {
                initPending = false
            }
        }

        override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
            updateAppState(APP_STATE_FOREGROUND)
        }

        fun isForegroundState(): Boolean = appState == APP_STATE_FOREGROUND

        private fun updateAppState(appState: Int) {
            val preAppState = this.appState
            val preForeCount = foregroundCount.get()
            // Listeners hear only real changes; a repeated call with the same state just logs.
            if (appState != this.appState) {
                this.appState = appState
                if (isForegroundState()) {
                    onForeground?.invoke()
                } else {
                    onBackground?.invoke()
                }
            }
            MonitorLogger.debug(MODULE, "updateAppState, preAppState: ${APP_STATE_NAMES[preAppState]}, curAppState: ${APP_STATE_NAMES[this.appState]}, preForeCount: $preForeCount, curForeCount: ${foregroundCount.get()}")
        }

        private fun recordActivity(activity: Activity) {
            // This reads the outer object's state, so activities seen while in the background or
            // before init are not recorded.
            if (isForeground()) {
                currentActivity = WeakReference(activity)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // nothing to do
        }

        override fun onActivityPaused(activity: Activity) {
            // nothing to do
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // nothing to do
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            // nothing to do
        }

        override fun onLowMemory() {
            // nothing to do
        }

        override fun onTrimMemory(level: Int) {
            // nothing to do
        }

        override fun onActivityDestroyed(activity: Activity) {
            // nothing to do
        }

        companion object {
            private const val MODULE = "LifecycleCallback"
            private const val APP_STATE_UNKNOWN = 0
            private const val APP_STATE_FOREGROUND = 1
            private const val APP_STATE_BACKGROUND = 2
            private val APP_STATE_NAMES = arrayListOf("unknown", "foreground", "background")
        }
    }

}
