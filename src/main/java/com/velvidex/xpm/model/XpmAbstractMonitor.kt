/*
 * Shared base for monitors. startMonitor counts a pending run, registers a frame-time collector,
 * and posts a runnable tagged with event type, location and extras, using the subclass timeout.
 * The runnable's callback calls sendReport, which releases the collectors at count zero, snapshots
 * and clears the collected data, and hands it to the service provider. Subclasses supply the
 * timeout, event type and frame source.
 */
package com.velvidex.xpm.model

import com.velvidex.xpm.interfaces.IModelServiceProvider
import com.velvidex.xpm.interfaces.IMonitorChannel
import com.velvidex.xpm.interfaces.IXpmMonitorRunnable
import com.velvidex.xpm.util.XpmMonitorHandler
import com.velvidex.xpm.util.XpmMonitorRunnable
import com.velvidex.xpm.util.XpmUtil
import com.lordaren.xpm.stack.XpmStackInfo

import interface_.IFrameRateCallBack
import interface_.IFrameTimeCallBack

import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

abstract class XpmAbstractMonitor(
    private val p: IModelServiceProvider, private val h: XpmMonitorHandler
) : IMonitorChannel, IFrameTimeCallBack {

    protected val serviceProvider: IModelServiceProvider
        get() = p
    protected val handler: XpmMonitorHandler
        get() = h
    protected val frameRates: MutableList<Int> =
        Collections.synchronizedList(mutableListOf<Int>())
    protected val frameTimes: MutableList<Long> =
        Collections.synchronizedList(mutableListOf<Long>())
    /**
     * Counts started runs still awaiting their report; collectors are removed only when it falls
     * back to zero.
     */
    protected val pendingCount: AtomicInteger = AtomicInteger(0)
    /**
     * The runnable calls back here, so every completed or expired run funnels into sendReport.
     */
    protected val runnableCallback: IXpmMonitorRunnable =
        IXpmMonitorRunnable { eventType, param, map, info -> sendReport(eventType, param, map, info) }
    protected val frameTimeCallback: IFrameTimeCallBack = object : IFrameTimeCallBack {

        override fun onFrameTime(i: Long) {
            frameTimes.add(i)
        }
    }
    protected val frameRateCallback = object : IFrameRateCallBack {
        override fun onFrameRate(frameRate: Int) {
            frameRates.add(frameRate)
        }
    }

    override fun startMonitor(params: Map<String, Any>) {
        pendingCount.incrementAndGet()
        serviceProvider.addFrameCallback(getSourceType(), frameTimeCallback)
        handler.postMonitor(
            XpmMonitorRunnable.obtain(
                getEventType(), params["PARAM_LOCATION"].toString(),
                params["PARAM_EXTRA"] as? Map<String, String>, runnableCallback
            ), getTimeoutMillis()
        )
    }

    override fun finishMonitor(params: String) {
        handler.completeRunnable(getEventType(), params)
    }

    /**
     * The monitor itself ignores frame times; data is collected only through frameTimeCallback.
     */
    override fun onFrameTime(i: Long) {}

    protected abstract fun getTimeoutMillis(): Long

    protected abstract fun getEventType(): Int

    protected abstract fun getSourceType(): Int

    open fun sendReport(eventType: Int, param: String, map: Map<String, String>?, info: XpmStackInfo?) {
        // Removal always uses sources 1 and 2, whatever getSourceType returns.
        if (pendingCount.decrementAndGet() == 0) {
            serviceProvider.removeFrameCallback(1, frameTimeCallback)
            serviceProvider.removeFrameCallback(2, frameRateCallback)
        }

        // A run that saw no frames sends no report, although the count has already been
        // decremented.
        if (frameTimes.isEmpty()) {
            return
        }

        // 拷贝数据
        val frameTimesCopy = ArrayList(frameTimes)
        // Copy first, then clear, so the report holds a snapshot and the next run starts with
        // empty lists.
        val frameRatesCopy = ArrayList(frameRates)
        frameTimes.clear()
        frameRates.clear()

        serviceProvider.report(
            XpmUtil.buildReportParams(
                eventType, param, map, frameTimesCopy, frameRatesCopy,
                if (info?.stackTrace != null && (info.stackTrace?.size != 0)) {
                    // A stack trace is formatted only when it exists and is non-empty; otherwise
                    // an empty string is sent.
                    XpmUtil.formatStackTrace(info.stackTrace)
                } else ""
            )
        )
    }
}
