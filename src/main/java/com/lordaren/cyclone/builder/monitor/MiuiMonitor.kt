/*
 * A single callback, onMiuiEvent, which takes no parameters and passes no data.
 */
package com.lordaren.cyclone.builder.monitor

interface MiuiMonitor {

    fun onMiuiEvent()
}
