/*
 * Generates a trace id, set before the init block runs, and passes it with the name to an empty
 * loginStartCall.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

internal class NoopLoginStartCaller(name: String) : NoopStartCaller {
    val traceId: String = generateTraceId()

    init {
        loginStartCall(traceId, name)
    }

    fun loginStartCall(traceId: String, name: String) {
        // noop
    }
}
