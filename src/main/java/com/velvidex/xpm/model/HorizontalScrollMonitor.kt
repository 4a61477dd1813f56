/*
 * Monitors a horizontal scroll by registering both a frame-time collector and a frame-rate
 * collector, then posting a 2000 ms runnable for event type 1. Its report differs from the base
 * report: the collected frame rates are discarded and replaced by one average fps value computed
 * from the frame times. The shared pendingCount lets overlapping scrolls share the callbacks until
 * the last report arrives.
 */
package com.velvidex.xpm.model

import com.velvidex.xpm.interfaces.IModelServiceProvider
import com.velvidex.xpm.util.XpmMonitorHandler
import com.velvidex.xpm.util.XpmMonitorRunnable
import com.velvidex.xpm.util.XpmUtil
import com.lordaren.xpm.stack.XpmStackInfo

class HorizontalScrollMonitor(
    p: IModelServiceProvider,
    h: XpmMonitorHandler
) : XpmAbstractMonitor(p, h) {

    override fun startMonitor(params: Map<String, Any>) {
        pendingCount.incrementAndGet()
        serviceProvider.addFrameCallback(getSourceType(), frameTimeCallback)
        // The frame-rate collector is registered under source 2, matching the removal in
        // sendReport.
        serviceProvider.addFrameCallback(2, frameRateCallback)
        handler.postMonitor(
            XpmMonitorRunnable.obtain(
                getEventType(),
                params["PARAM_LOCATION"].toString(),
                params["PARAM_EXTRA"] as? Map<String, String>,
                runnableCallback
            ), getTimeoutMillis()
        )
    }

    override fun finishMonitor(params: String) {
        super.finishMonitor(params)
    }

    override fun sendReport(
        eventType: Int,
        param: String,
        map: Map<String, String>?,
        info: XpmStackInfo?
    ) {
        // Callbacks are removed only when no other started scroll is still waiting for its report.
        if (pendingCount.decrementAndGet() == 0) {
            serviceProvider.removeFrameCallback(1, frameTimeCallback)
            serviceProvider.removeFrameCallback(2, frameRateCallback)
        }

        if (frameTimes.isEmpty()) {
            return
        }

        // 拷贝数据
        val frameTimesCopy = ArrayList(frameTimes)
        // Entries equal to -1 are skipped. For example, 16,000,000, -1 and 17,000,000 give total
        // 33,000,000 and count 2, a mean of 16,500,000 ns, and 1,000,000,000 / 16,500,000 ≈ 60.6,
        // which truncates to 60.
        var total = 0f
        var count = 0
        frameTimesCopy.forEach {
            if (it != -1L) {
                total += it
                count++
            }
        }
        val fps = arrayListOf((1000_000_000 / (total / count)).toInt())
        // Both lists are cleared so the next scroll starts empty, even though frameRates does not
        // feed this report.
        frameTimes.clear()
        frameRates.clear()

        serviceProvider.report(
            XpmUtil.buildReportParams(
                eventType, param, map,
                frameTimesCopy, fps,
                if (info?.stackTrace != null && (info.stackTrace?.size != 0)) {
                    XpmUtil.formatStackTrace(info.stackTrace)
                } else ""
            )
        )
    }

    override fun getTimeoutMillis(): Long {
        return 2000
    }

    override fun getEventType(): Int {
        return 1
    }

    override fun getSourceType(): Int {
        return 1
    }
}
