/*
 * Receives a thread and a throwable, both nullable, through onException.
 */
package com.lordaren.cyclone.builder.monitor

interface ExceptionMonitor {

    fun onException(t: Thread?, e: Throwable?)

}
