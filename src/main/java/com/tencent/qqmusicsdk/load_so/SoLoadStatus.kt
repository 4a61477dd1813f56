package com.tencent.qqmusicsdk.load_so

import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

/**
 * Tracks the state of one library: IDLE, LOADING, then LOADED, or back to IDLE after a failure.
 */
class SoLoadStatus {
    companion object {
        const val IDLE = 0
        const val LOADING = 1
        const val LOADED = 2
    }

    private val state = AtomicInteger(Companion.IDLE)
    private val callbacks = LinkedList<ISoLoadCallback>()
    private val lock = ReentrantReadWriteLock()

    val isLoaded get() = state.get() == LOADED
    /**
     * Notifies and clears all queued callbacks, then returns to IDLE so a later tryStart can
     * retry.
     */
    fun fail(soName: String?, errorCode: Int, msg: String?) {
        lock.writeLock().withLock {
            for (cb in callbacks) {
                cb.onLoadFailure(soName, errorCode, msg)
            }
            callbacks.clear()
            state.set(Companion.IDLE)
        }
    }

    /**
     * Callbacks run while holding the write lock, so a callback that calls tryStart on the same
     * status re-enters the reentrant lock.
     */
    fun succeed(soName: String?, resultCode: Int) {
        lock.writeLock().withLock {
            for (cb in callbacks) {
                cb.onLoadSuccess(soName, resultCode)
            }
            callbacks.clear()
            state.set(Companion.LOADED)
        }
    }

    /**
     * The callback is queued even when the start fails, so it is told the result of the load
     * already running.
     */
    fun tryStart(cb: ISoLoadCallback?): Boolean = lock.writeLock().withLock {
        cb?.let { callbacks.add(it) }
        state.compareAndSet(Companion.IDLE, Companion.LOADING)
    }

}
