/*
 * Tracks one asset's load as a small state machine shared by every request for that asset. The
 * states are IDLE, LOADING while one download runs, and SUCCESS after it succeeds; after a failure
 * the state returns to IDLE so a later request can retry. Callbacks from all requests are queued
 * while loading and fired together by notifySuccess or notifyFailure. After success, the saved
 * name and code answer new requests at once. Every state change happens under the write lock.
 */
package com.tencent.qqmusicsdk.load_asset

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock

class AssetLoadStatus {
    companion object {
        private const val IDLE = 0
        private const val LOADING = 1
        private const val SUCCESS = 2
    }

    /**
     * Atomic, but each access here also holds the write lock, so the compareAndSet in
     * tryStartLoading cannot interleave with a notify.
     */
    private val state = AtomicInteger(IDLE)
    private val callbacks = LinkedList<IAssetLoadCallback>()
    private val lock = ReentrantReadWriteLock()
    /**
     * Set only by notifySuccess and replayed to late requests by tryStartLoading while in SUCCESS.
     */
    private var loadedName: String? = null
    private var loadedCode = 0

    /**
     * A null callback is not queued but can still start the load; the same callback passed twice
     * is queued and notified twice.
     */
    fun tryStartLoading(callback: IAssetLoadCallback?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[208].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(callback, this, 57669)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        lock.writeLock().lock()
        try {
            // In SUCCESS no notify comes again, so the callback is told the result at once.
            if (state.get() == SUCCESS) {
                callback?.onLoadSuccess(loadedName, loadedCode)
                return false
            }
            callback?.let {
                callbacks.add(it)
            }
            // Only the caller that moves the state from IDLE to LOADING may start the download.
            return state.compareAndSet(IDLE, LOADING)
        } finally {
            lock.writeLock().unlock()
        }
    }

    fun notifySuccess(
        assetName: String?,
        loadCode: Int,
    ) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[210].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(assetName, loadCode), this, 57687).isSupported
        ) {
            return
        }
        lock.writeLock().lock()
        try {
            // Callbacks run while the write lock is held, so a tryStartLoading from another thread
            // waits until all of them return and then sees SUCCESS. The lock is reentrant, so a
            // callback that calls back in on this thread does not deadlock.
            val pending = callbacks.toList()
            callbacks.clear()
            loadedName = assetName
            loadedCode = loadCode
            state.set(SUCCESS)
            for (callback in pending) {
                callback.onLoadSuccess(assetName, loadCode)
            }
        } finally {
            lock.writeLock().unlock()
        }
    }

    fun notifyFailure(
        assetName: String?,
        loadCode: Int,
        message: String?,
    ) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[211].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(assetName, loadCode, message), this, 57696).isSupported
        ) {
            return
        }
        lock.writeLock().lock()
        try {
            val pending = callbacks.toList()
            callbacks.clear()
            // Back to IDLE: the next tryStartLoading wins compareAndSet and starts a fresh
            // download; loadedName and loadedCode keep their previous values.
            state.set(IDLE)
            for (callback in pending) {
                callback.onLoadFailure(assetName, loadCode, message)
            }
        } finally {
            lock.writeLock().unlock()
        }
    }
}
