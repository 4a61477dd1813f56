/*
 * Contract for starting a monitor from a parameter map and finishing it by a string key.
 */
package com.velvidex.xpm.interfaces

interface IMonitorChannel {

    fun startMonitor(params: Map<String, Any>)

    fun finishMonitor(params: String)
}
