/*
 * Maps AbsListView scroll states onto one monitoring run per gesture. A touch scroll registers the
 * frame-time and frame-rate collectors and posts a 5000 ms runnable for event type 2. Going idle
 * finishes the run by location, and fling or any other state does nothing. Reporting uses the base
 * sendReport, which removes both collectors when the last pending run reports.
 */
package com.velvidex.xpm.model

import android.widget.AbsListView.OnScrollListener

import com.velvidex.xpm.interfaces.IModelServiceProvider
import com.velvidex.xpm.util.XpmMonitorHandler
import com.velvidex.xpm.util.XpmMonitorRunnable

class ListScrollMonitor(
    p: IModelServiceProvider,
    h: XpmMonitorHandler
) : XpmAbstractMonitor(p, h) {

    override fun startMonitor(params: Map<String, Any>) {
        // A missing or null state counts as a touch scroll, so a map without this key starts
        // monitoring.
        val scrollState = params["PARAM_SCROLL_STATE"] as Int? ?: OnScrollListener.SCROLL_STATE_TOUCH_SCROLL

        if (OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            serviceProvider.addFrameCallback(getSourceType(), frameTimeCallback)
            serviceProvider.addFrameCallback(2, frameRateCallback)
            pendingCount.getAndIncrement()
            handler.postMonitor(
                XpmMonitorRunnable.obtain(
                    getEventType(),
                    params["PARAM_LOCATION"].toString(),
                    params["PARAM_EXTRA"] as? Map<String, String>,
                    runnableCallback
                ), getTimeoutMillis()
            )
        } else if (OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
            // Ending at idle completes the runnable by event type and location, before the 5000 ms
            // timeout.
            finishMonitor(params["PARAM_LOCATION"].toString())
        }
    }

    override fun getTimeoutMillis(): Long {
        return 5000
    }

    override fun getEventType(): Int {
        return 2
    }

    override fun getSourceType(): Int {
        return 1
    }
}
