/*
 * Keeps one shared registry of activity lifecycle listeners and registers CurrentActivityPlugin
 * when the object initializes.
 */
package com.tencent.qqmusic.qplayer.baselib.lifecycle

object ActivityPlugin {

    private val lifeCycleListeners = mutableListOf<ActivityLifeCycleListener>()
    private val resultListeners = mutableListOf<ActivityResultListener>()
    private val currentActivityPlugin = CurrentActivityPlugin

    interface ActivityLifeCycleListener

    fun addLifeCycleListener(listener: ActivityLifeCycleListener) {
        // Locking on the list makes the contains-then-add check one step, so concurrent callers
        // cannot add the same listener twice.
        synchronized(lifeCycleListeners) {
            if (!lifeCycleListeners.contains(listener)) {
                lifeCycleListeners.add(listener)
            }
        }
    }

    /**
     * The list properties are declared above this block, so they already exist when it runs.
     */
    init {
        addLifeCycleListener(currentActivityPlugin)
    }

    interface ActivityResultListener
}
