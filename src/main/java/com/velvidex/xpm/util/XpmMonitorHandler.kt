/*
 * Watches the main thread for stalls while a delayed monitor task is pending. postMonitor
 * registers one runnable per id, posts it with a delay and starts a check loop for that id. Frame
 * callbacks bump every counter, and a check that finds its counter still at zero captures the main
 * thread's stack. When the delay ends, or completeRunnable is called first, the runnable receives
 * that stack, reports and is recycled.
 */
package com.velvidex.xpm.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import com.lordaren.xpm.stack.XpmStackInfo
import interface_.IFrameTimeCallBack
import java.util.concurrent.atomic.AtomicInteger
import util.XpmSwitch

class XpmMonitorHandler(
    looper: Looper,
    private val xpmSwitch: XpmSwitch
) : Handler(looper), IFrameTimeCallBack {

    /**
     * Marks task messages. Frame-check messages use the monitor id as their what, so
     * removeMessages(id) never cancels a task.
     */
    private val taskWhat = Int.MAX_VALUE

    /**
     * Period between two stall checks for the same id.
     */
    private val frameIntervalMs = 54L

    /**
     * At most one pending runnable per id. A new post for that id first completes the old one.
     */
    private val runnables = SparseArray<XpmMonitorRunnable>()

    /**
     * One counter per frame-rate level. Each check clears it. An id outside these levels gets no
     * counter, and its checks are dropped in dispatchMessage.
     */
    private val missCounters = HashMap<Int, AtomicInteger>()

    private val mainLooper = Looper.getMainLooper()

    private val stackInfos = SparseArray<XpmStackInfo>()

    init {
        XpmUtil.frameRateLevels.forEach {
            missCounters[it] = AtomicInteger(0)
        }
    }

    private fun resetCounter(id: Int) {
        missCounters[id]?.set(0)
        scheduleFrameCheck(id)
    }

    private fun scheduleFrameCheck(id: Int) {
        if (xpmSwitch.getEnabled()) {
            sendMessageDelayed(Message.obtain(this, id), frameIntervalMs)
        }
    }

    /**
     * When monitoring is on, this stops the id's check loop and hands over, then forgets, any
     * captured stack. It returns null if no stack was captured. When monitoring is off, it returns
     * an XpmStackInfo with no trace instead.
     */
    private fun takeStackInfo(id: Int): XpmStackInfo? {
        return if (xpmSwitch.getEnabled()) {
            removeMessages(id)
            stackInfos.get(id)?.also { stackInfos.remove(id) } ?: return null
        } else {
            XpmStackInfo(id, null)
        }
    }

    override fun onFrameTime(timeNanos: Long) {
        missCounters.values.forEach {
            it.incrementAndGet()
        }
    }

    fun postMonitor(runnable: XpmMonitorRunnable, delayMillis: Long) {
        // Any runnable already waiting on this id reports now, before it is replaced.
        completeRunnable(runnable.id, runnable.location)
        resetCounter(runnable.id)
        val msg = Message.obtain(this, runnable).apply {
            what = taskWhat
        }
        sendMessageDelayed(msg, delayMillis)
        runnables.put(runnable.id, runnable)
    }

    fun completeRunnable(id: Int, location: String) {
        val rb = runnables.get(id)
        // With nothing registered, this still stops the check loop and drops any stale stack.
        if (rb == null || rb.id != id) {
            takeStackInfo(id)
            return
        }
        runnables.remove(id)
        // Cancels the delayed task message, so dispatchMessage cannot run this runnable a second
        // time.
        removeCallbacks(rb)
        rb.stackInfo = takeStackInfo(id)
        rb.run()
        rb.recycle()
    }

    override fun dispatchMessage(msg: Message) {
        if (msg.what == taskWhat) {
            if (msg.callback != null && msg.callback is XpmMonitorRunnable) {
                val rb = msg.callback as XpmMonitorRunnable
                val currentRb = runnables.get(rb.id)
                // Ignores a task whose id is no longer registered or was re-posted with a
                // different location.
                if (currentRb == null || currentRb.id != rb.id || currentRb.location != rb.location) {
                    return
                }
                rb.stackInfo = takeStackInfo(rb.id)
                rb.run()
                runnables.remove(rb.id)
                rb.recycle()
            }
            return
        }
        if (!missCounters.keys.contains(msg.what)) {
            return
        }
        // Re-arms first, so checks continue until takeStackInfo removes them.
        scheduleFrameCheck(msg.what)
        // A nonzero counter means frames arrived during the interval, so the counter is reset. For
        // example, 3 goes back to 0, and if the next check still reads 0 a stack is taken. An
        // already held stack is kept, so only the first stall is recorded.
        if (missCounters[msg.what]?.get() != 0 || stackInfos.get(msg.what) != null) {
            missCounters[msg.what]?.set(0)
            return
        }
        stackInfos.put(msg.what, XpmStackInfo(msg.what, mainLooper.thread.stackTrace))
    }
}
