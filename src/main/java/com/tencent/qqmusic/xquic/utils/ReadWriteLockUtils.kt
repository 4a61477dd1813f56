package com.tencent.qqmusic.xquic.utils

import java.util.concurrent.locks.ReadWriteLock

object ReadWriteLockUtils {
    /**
     * Runs the task while holding the read lock; the caller never sees the task's exception and
     * cannot tell whether it failed.
     */
    @JvmStatic
    fun dealWithReadLock(readWriteLock: ReadWriteLock, runnable: Runnable) {
        readWriteLock.readLock().lock()
        try {
            runnable.run()
        } catch (e: Throwable) {
            // Errors from the task are ignored so the lock is always released
        }
        readWriteLock.readLock().unlock()
    }

    /**
     * Same as dealWithReadLock, but holds the exclusive write lock.
     */
    @JvmStatic
    fun dealWithWriteLock(readWriteLock: ReadWriteLock, runnable: Runnable) {
        readWriteLock.writeLock().lock()
        try {
            runnable.run()
        } catch (e: Throwable) {
            // Errors from the task are ignored so the lock is always released
        }
        readWriteLock.writeLock().unlock()
    }
}
