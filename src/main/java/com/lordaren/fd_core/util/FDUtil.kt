package com.lordaren.fd_core.util

import android.app.Application
import java.io.File

/**
 * Helpers of the fd hacker: the hookable libc methods (one bit each), the leak levels an issue is
 * classified with, the native library loading and the process's current fd usage.
 */
object FDUtil {

    /** Leak level of an fd issue; FDPluginUtil matches on the ordinals. */
    enum class FDIssueType {
        None,
        FDEssentialLeak,
        FDPotentialLeak,
        FDAlarmLeak,
        FDStackEnableLeak
    }

    const val HACKER_METHOD_OPEN = 1L
    const val HACKER_METHOD_OPEN64 = 2L
    const val HACKER_METHOD_OPEN_REAL = 4L
    const val HACKER_METHOD_OPEN_2 = 8L
    const val HACKER_METHOD_OPEN_ASHMEM = 16L
    const val HACKER_METHOD_ION_OPEN = 32L
    const val HACKER_METHOD_SOCKET = 64L
    const val HACKER_METHOD_SOCKET_PAIR = 128L
    const val HACKER_METHOD_EVENT_FD = 256L
    const val HACKER_METHOD_EPOLL_CREATE = 512L
    const val HACKER_METHOD_EPOLL_CREATE_1 = 1024L
    const val HACKER_METHOD_DUP = 2048L
    const val HACKER_METHOD_DUP2 = 4096L
    const val HACKER_METHOD_DUP3 = 8192L
    const val HACKER_METHOD_PIPE = 16384L
    const val HACKER_METHOD_PIPE2 = 32768L
    const val HACKER_METHOD_CLOSE = 65536L
    const val HACKER_METHOD_FDSAN_CLOSE = 131072L

    /** Every hookable method, in bit order. */
    @JvmField
    val HACK_METHOD_ARRAY: LongArray = longArrayOf(
        HACKER_METHOD_OPEN,
        HACKER_METHOD_OPEN64,
        HACKER_METHOD_OPEN_REAL,
        HACKER_METHOD_OPEN_2,
        HACKER_METHOD_OPEN_ASHMEM,
        HACKER_METHOD_ION_OPEN,
        HACKER_METHOD_SOCKET,
        HACKER_METHOD_SOCKET_PAIR,
        HACKER_METHOD_EVENT_FD,
        HACKER_METHOD_EPOLL_CREATE,
        HACKER_METHOD_EPOLL_CREATE_1,
        HACKER_METHOD_DUP,
        HACKER_METHOD_DUP2,
        HACKER_METHOD_DUP3,
        HACKER_METHOD_PIPE,
        HACKER_METHOD_PIPE2,
        HACKER_METHOD_CLOSE,
        HACKER_METHOD_FDSAN_CLOSE
    )

    private const val TAG = "FDUtil"
    private const val LIBRARY_NAME = "fd_core"
    private const val FD_DIR = "/proc/self/fd"

    @Volatile
    private var libraryLoaded = false

    @Volatile
    private var lastFDUsage = -1

    /**
     * Loads the native hacker library once. Returns false when it cannot be loaded, in which case
     * the hacker stays off.
     */
    @JvmStatic
    @Synchronized
    fun checkAndInit(debug: Boolean, application: Application?): Boolean {
        if (application == null) {
            ZLog.logError(TAG, "checkAndInit: no application")
            return false
        }
        if (libraryLoaded) {
            return true
        }
        return try {
            System.loadLibrary(LIBRARY_NAME)
            libraryLoaded = true
            if (debug) {
                ZLog.logInfo(TAG, "checkAndInit: $LIBRARY_NAME loaded")
            }
            true
        } catch (t: Throwable) {
            ZLog.logError(TAG, "checkAndInit: load $LIBRARY_NAME failed, $t")
            false
        }
    }

    /**
     * Number of fds the process has open. With [refresh] the fd directory is listed now; without
     * it the last listed count is returned (listing once if there is none yet). -1 when the
     * directory cannot be listed.
     */
    @JvmStatic
    fun getFDUsage(refresh: Boolean): Int {
        if (!refresh && lastFDUsage >= 0) {
            return lastFDUsage
        }
        val count = File(FD_DIR).list()?.size ?: -1
        lastFDUsage = count
        return count
    }
}
