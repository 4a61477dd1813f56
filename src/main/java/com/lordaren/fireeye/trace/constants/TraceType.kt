/*
 * Trace kinds with fixed integer codes, from 0 for ANR to 3.
 */
package com.lordaren.fireeye.trace.constants

 enum class TraceType(val code: Int) {
    ANR(0), LAG(1), LAG_IDLE_HANDLER(2), EVIL_METHOD(3)
}
