/*
 * Singleton holding tracing settings (a size limit, a 1 MiB buffer size, an enabled flag) and a
 * Runnable that runs flushBuffer; the public methods have empty bodies and isTraceFile returns
 * false for every path.
 */
package com.tencent.qqmusic.trace

import com.tencent.qqmusic.trace.log.ILogger

object QMTracer {
    private var maxTraceSize: Long = 50000

    private var bufferSize: Int = 1024 * 1024

    private var enabled: Boolean = true

    private val flushTask = Runnable { flushBuffer() }

    fun setDelegate(delegate: ILogger) {}

    fun startTracing() {}

    fun stopTracing() {}

    fun recordSample(traceReopenPeriod: Long, totalSize: Int) {}

    private fun flushBuffer() {}

    fun isTraceFile(traceFilePath: String): Boolean {
        return false
    }
}
