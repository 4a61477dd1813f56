package com.velvidex.xpm.interfaces

import com.lordaren.xpm.stack.XpmStackInfo

/**
 * Called when a monitor run completes or times out, with its event type, location, extras and
 * the captured stack, if any.
 */
fun interface IXpmMonitorRunnable {
    fun onMonitorResult(eventType: Int, param: String, map: Map<String, String>?, info: XpmStackInfo?)
}
