/*
 * Generic monitor whose event type and timeout come from constructor arguments, with the frame
 * source fixed at 1, while starting, finishing and reporting are inherited unchanged.
 */
package com.velvidex.xpm.model

import com.velvidex.xpm.interfaces.IModelServiceProvider
import com.velvidex.xpm.util.XpmMonitorHandler

class CommonMonitor(
    private val eventType: Int,
    private val timeoutMillis: Long,
    p: IModelServiceProvider,
    h: XpmMonitorHandler
) : XpmAbstractMonitor(p, h) {

    override fun getTimeoutMillis(): Long {
        return timeoutMillis
    }

    override fun getEventType(): Int {
        return eventType
    }

    override fun getSourceType(): Int {
        return 1
    }
}
