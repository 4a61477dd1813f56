/*
 * Fans each crash event out to the registered observers, with one dispatch method per callback,
 * all walking the same shared list in registration order.
 */
package com.lordaren.fireeye.lib.base.brigde

import org.json.JSONException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @description: 将崩溃事件分发给已注册的 [CrashObserver]
 */
object CrashPublisher {
    /**
     * Copy-on-write, so a dispatch iterates a snapshot and an observer added meanwhile is reached
     * only by later dispatches.
     */
    private val observers = CopyOnWriteArrayList<CrashObserver>()

    fun dispatchCrashFinished(crashDesc: CrashDesc) {
        observers.forEach {
            it.onCrashFinished(crashDesc)
        }
    }

    /**
     * An exception thrown by one observer ends the loop, so later observers miss the event.
     */
    @Throws(JSONException::class)
    fun dispatchCrashJson(crashDesc: CrashDesc) {
        observers.forEach {
            it.onCrashJson(crashDesc)
        }
    }

    fun dispatchCrash(crashDesc: CrashDesc) {
        observers.forEach {
            it.onCrash(crashDesc)
        }
    }

    fun addObserver(observer: CrashObserver) {
        observers.add(observer)
    }
}
