/*
 * Uses the base start, finish and report behaviour for event type 8, with a 10-second timeout and
 * frame source 1.
 */
package com.velvidex.xpm.model

import com.velvidex.xpm.interfaces.IModelServiceProvider
import com.velvidex.xpm.util.XpmMonitorHandler

class VideoPlayMonitor(
    p: IModelServiceProvider,
    h: XpmMonitorHandler
) : XpmAbstractMonitor(p, h) {

    override fun getTimeoutMillis(): Long {
        return 10 * 1000L
    }

    override fun getEventType(): Int {
        return 8
    }

    override fun getSourceType(): Int {
        return 1
    }
}
