// Stand-in for the maker's stack sampling SDK (tmachine trace provider, native in the original), which
// is not available: the sampling settings.
package com.tencent.tmachine.trace.provider.stacktrace

class StackTraceConfig {
    /** Time between two samples of a traced thread, in ms. */
    var traceInterval: Long = 50L
        private set

    /** How long samples are kept, in ms. */
    var keepDuration: Long = 12_000L
        private set

    /** Whether every frame of a sampled stack is kept (otherwise only the top frames). */
    var enableFullStackCollect: Boolean = false
        private set

    fun setTraceInterval(intervalMs: Long): StackTraceConfig {
        traceInterval = intervalMs
        return this
    }

    fun setKeepDuration(durationMs: Long): StackTraceConfig {
        keepDuration = durationMs
        return this
    }

    fun setEnableFullStackCollect(enable: Boolean): StackTraceConfig {
        enableFullStackCollect = enable
        return this
    }
}
