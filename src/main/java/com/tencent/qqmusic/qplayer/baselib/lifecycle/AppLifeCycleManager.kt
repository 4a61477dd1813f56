/*
 * Tracks whether the whole app process is in the foreground by observing ProcessLifecycleOwner.
 * Each start or stop event updates an atomic state code and a flag, and then every event is passed
 * on to the MusicLifecycleEventObserver instances that callers added. registerAndIsForeground
 * starts the flow and unregister ends it.
 */
package com.tencent.qqmusic.qplayer.baselib.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.atomic.AtomicInteger

object AppLifeCycleManager : LifecycleEventObserver {

    private val observers = mutableListOf<MusicLifecycleEventObserver>()

    /**
     * True from ON_STOP until the next ON_START, and seeded by registerAndIsForeground before
     * events arrive.
     */
    private var stopped = false

    // 1: initial, 2: started, 3: stopped
    val lifecycleState = AtomicInteger(1)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                lifecycleState.getAndSet(2)
                stopped = false
            }

            Lifecycle.Event.ON_STOP -> {
                lifecycleState.getAndSet(3)
                stopped = true
            }

            else -> {}
        }
        // Observers run in the order they were added, and only after the state fields change, so
        // they read the new state.
        observers.map { it.onLifecycleEvent(source, event) }
    }

    fun unregister() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        // After unregistering, observers must be added again before a later registration forwards
        // anything.
        observers.clear()
    }

    fun registerAndIsForeground(): Boolean {
        // The state is read before attaching so the caller gets an answer at once; attaching then
        // replays the events up to the current state through onStateChanged.
        val foreground = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        stopped = !foreground
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        return foreground
    }

    fun addObserver(observer: MusicLifecycleEventObserver) {
        observers.add(observer)
    }
}
