/*
 * Samples PSS, Dalvik and native heap sizes, thread count, VmSize and optionally the fd count into
 * one reused MemoryStatus. It then passes that same instance, with the milliseconds spent
 * sampling, to callback. Repetition runs through StatusHandler on the shared monitor thread: each
 * message triggers collectStatus, then scheduleNext queues another after interval, until callback
 * is null.
 */
package com.lordaren.fireeye.memory.monitor

import android.os.Debug
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.util.MemoryUtil
import com.lordaren.fireeye.memory.util.getSharedMonitorThread

class StatusMonitor {

    private val statusLazy = lazy {
        MemoryStatus()
    }

    private val handlerLazy = lazy {
        StatusHandler(
            this,
            getSharedMonitorThread().looper
        )
    }

    private val handler: StatusHandler by handlerLazy
    private val status: MemoryStatus by statusLazy

    internal var callback: ((MemoryStatus, Long) -> Unit)? = null
    private var interval = 60_000L

    internal fun collectStatus() {
        val start = System.currentTimeMillis()
        status.pss = Debug.getPss()
        val dalvikTotal = Runtime.getRuntime().totalMemory()
        // A non-positive reading keeps the previous value instead of overwriting it; dalvikFree
        // below follows the same rule.
        status.dalvikSize = if (dalvikTotal > 0) dalvikTotal else status.dalvikSize
        val dalvikFree = Runtime.getRuntime().freeMemory()
        status.dalvikFree = if (dalvikFree > 0) dalvikFree else status.dalvikFree
        if (MemoryManager.getConfig().enableFdAnalysis) {
            // When fd analysis is off, fdSize keeps whatever it held before.
            status.fdSize = MemoryUtil.getFdCount()
        }
        status.nativeSize = Debug.getNativeHeapSize()
        status.nativeAlloc = Debug.getNativeHeapAllocatedSize()
        status.nativeFree = Debug.getNativeHeapFreeSize()
        status.threadCount = MemoryUtil.getPidStatusValue("Threads").toInt()
        status.vmSize = MemoryUtil.getPidStatusValue("VmSize").toInt()
        callback?.invoke(status, System.currentTimeMillis() - start)
    }

    internal fun scheduleNext() {
        if (callback == null) return
        // Clearing the pending message first keeps at most one collection queued even when this is
        // called repeatedly.
        handler.removeMessages(MSG_COLLECT)
        handler.sendEmptyMessageDelayed(
            MSG_COLLECT,
            interval
        )
    }

    companion object {
        private const val MSG_COLLECT = 126
    }
}
