/*
 * Owns the shared MemoryStatus and attaches the timed monitors to one MonitorThread, which acts as
 * their trigger. start attaches the monitors once, starts the thread and prepares the page
 * monitor; stop stops the thread and releases the page monitor. Dangerous reports arrive through
 * the inner listener and are posted through postToThreadDelayed with zero delay. Each report is
 * then logged, published as a MemoryEvent and forwarded to mListener.
 */
package com.lordaren.fireeye.memory.monitor

import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.common.MemoryLevel
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.postToThreadDelayed

internal class MonitorModule(
    private val mListener: IMonitorResult
) {

    companion object {
        private const val TAG = "MonitorModule"
    }

    private var started = false

    private val memoryStatus: MemoryStatus = MemoryStatus()

    private val mPageMonitor: PageMonitor by lazy {
        PageMonitor(memoryStatus, mInnerMonitorListener)
    }

    /**
     * The property is lazy, so mInnerMonitorListener, which is declared below, is already
     * initialized when this first runs.
     */
    private val mThread: MonitorThread by lazy {
        MonitorThread(mInnerMonitorListener)
    }

    private val mInnerMonitorListener = object : IInnerMonitorResult {
        override fun onDangerous(monitor: IMonitor, level: MemoryLevel) {
            postToThreadDelayed({
                onDetectResult(monitor, level)
            }, 0L)
        }
    }

    fun getMemoryStatus(): MemoryStatus {
        return memoryStatus
    }

    fun start() {
        startMonitors()
        mThread.start()
        mPageMonitor.prepare()
    }

    fun stop() {
        mThread.stop()
        mPageMonitor.release()
    }

    private fun startMonitors() {
        // Prevents duplicate monitors when start is called again; stop does not reset this flag.
        if (started) {
            return
        }
        started = true
        // Only the Java heap and fd monitors depend on config flags; the rest are always attached.
        if (MemoryManager.getConfig().enableDalvikAnalysis) {
            JavaMonitor(memoryStatus).attachTrigger(mThread)
        }
        NativeMonitor(memoryStatus).attachTrigger(mThread)
        if (MemoryManager.getConfig().enableFdAnalysis) {
            FdMonitor(memoryStatus).attachTrigger(mThread)
        }
        ThreadMonitor(memoryStatus).attachTrigger(mThread)
        VmSizeMonitor(memoryStatus).attachTrigger(mThread)
        PssMonitor(memoryStatus).attachTrigger(mThread)
        PrintMonitor(memoryStatus).attachTrigger(mThread)
    }

    private fun onDetectResult(monitor: IMonitor, level: MemoryLevel) {
        MLog.info(TAG, "onDetectResult type ${monitor.type()}, analysis ${monitor.getAnalysisCount()}, level $level, status ${memoryStatus.toString()}")

        MemoryEvent.notifyDangerous(monitor.type(), monitor.getAnalysisCount())

        mListener.onMonitorResult(monitor, level, memoryStatus)
    }
}
