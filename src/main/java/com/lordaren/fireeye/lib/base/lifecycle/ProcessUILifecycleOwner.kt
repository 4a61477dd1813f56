package com.lordaren.fireeye.lib.base.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lordaren.fireeye.lib.base.lifecycle.listeners.IAppForeground
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the activities of this process: whether one is started (the process is in the
 * foreground) and the current scene, which is the resumed activity's name or the last event the
 * app reported. Foreground listeners are told of each change while the owner is enabled.
 */
object ProcessUILifecycleOwner : Application.ActivityLifecycleCallbacks {

    private val listeners = CopyOnWriteArrayList<IAppForeground>()

    @Volatile
    private var initialized = false

    @Volatile
    private var enabled = true

    @Volatile
    private var frameMonitorEnable = false

    private var startedCount = 0

    @Volatile
    private var foreground = false

    @Volatile
    private var currentScene = ""

    /**
     * For callers that hold the owner as an instance.
     */
    val instance: ProcessUILifecycleOwner
        get() = this

    @Synchronized
    fun init(application: Application) {
        if (initialized) {
            return
        }
        initialized = true
        application.registerActivityLifecycleCallbacks(this)
    }

    fun registerListener(listener: IAppForeground) {
        listeners.addIfAbsent(listener)
    }

    fun unregisterListener(listener: IAppForeground) {
        listeners.remove(listener)
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    /**
     * Whether frame monitoring was asked for by the app.
     */
    @JvmStatic
    fun setFrameMonitorEnable(enable: Boolean) {
        frameMonitorEnable = enable
    }

    @JvmStatic
    fun isFrameMonitorEnable(): Boolean = frameMonitorEnable

    /**
     * Marks a scene change reported by the app; it is the current scene until the next activity
     * resumes or the next event.
     */
    fun onEvent(name: String) {
        currentScene = name
    }

    @JvmStatic
    fun isForeground(): Boolean = foreground

    @JvmStatic
    fun isProcessForeground(): Boolean = foreground

    @JvmStatic
    fun getCurrentScene(): String = currentScene

    private fun setForeground(value: Boolean) {
        if (foreground == value) {
            return
        }
        foreground = value
        if (enabled) {
            for (listener in listeners) {
                listener.onForegroundChanged(value)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        val count = synchronized(this) { ++startedCount }
        if (count == 1) {
            setForeground(true)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        currentScene = activity.javaClass.simpleName
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        val count = synchronized(this) {
            if (startedCount > 0) startedCount--
            startedCount
        }
        if (count == 0) {
            setForeground(false)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
