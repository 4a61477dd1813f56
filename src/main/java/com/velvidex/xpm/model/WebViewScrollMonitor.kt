/*
 * Uses the base start, finish and report behaviour for event type 16, with a 3000 ms timeout and
 * frame source 1.
 */
package com.velvidex.xpm.model

import com.velvidex.xpm.interfaces.IModelServiceProvider
import com.velvidex.xpm.util.XpmMonitorHandler

class WebViewScrollMonitor(
    p: IModelServiceProvider,
    h: XpmMonitorHandler
) : XpmAbstractMonitor(p, h) {

    override fun getTimeoutMillis(): Long {
        return 3000
    }

    override fun getEventType(): Int {
        return 16
    }

    override fun getSourceType(): Int {
        return 1
    }
}
