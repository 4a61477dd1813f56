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
    private var loadedName: String? = null
    private var loadedCode = 0

    val isLoaded get() = state.get() == LOADED
    /**
     * Returns to IDLE so a later tryStart can retry, then notifies and clears all queued
     * callbacks.
     */
    fun fail(soName: String?, errorCode: Int, msg: String?) {
        lock.writeLock().withLock {
            val pending = callbacks.toList()
            callbacks.clear()
            state.set(Companion.IDLE)
            for (cb in pending) {
                cb.onLoadFailure(soName, errorCode, msg)
            }
        }
    }

    /**
     * Callbacks run while holding the write lock, so a callback that calls tryStart on the same
     * status re-enters the reentrant lock.
     */
    fun succeed(soName: String?, resultCode: Int) {
        lock.writeLock().withLock {
            val pending = callbacks.toList()
            callbacks.clear()
            loadedName = soName
            loadedCode = resultCode
            state.set(Companion.LOADED)
            for (cb in pending) {
                cb.onLoadSuccess(soName, resultCode)
            }
        }
    }

    /**
     * Unless the library is already loaded, the callback is queued even when the start fails,
     * so it is told the result of the load already running.
     */
    fun tryStart(cb: ISoLoadCallback?): Boolean = lock.writeLock().withLock {
        if (state.get() == LOADED) {
            cb?.onLoadSuccess(loadedName, loadedCode)
            return@withLock false
        }
        cb?.let { callbacks.add(it) }
        state.compareAndSet(Companion.IDLE, Companion.LOADING)
    }

}
