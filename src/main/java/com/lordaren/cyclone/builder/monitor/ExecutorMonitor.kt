/*
 * Start and end callbacks, each receiving the Request being executed.
 */
package com.lordaren.cyclone.builder.monitor

import com.tencent.qqmusicplayerprocess.network.base.Request

interface ExecutorMonitor {

    fun onRequestStart(req: Request)

    fun onRequestEnd(req: Request)

}
