/*
 * Groups a collection of trace events with a display time unit that defaults to "ms", an optional
 * map of extra data and a system-trace string, with equals and hashCode over all four.
 */
package com.tencent.qqmusic.trace.model

class TraceInfo(
    private val traceEvents: Collection<TraceEvent>? = null,
    private val displayTimeUnit: String = "ms",
    private val otherData: Map<String, Any>? = null,
    private val systemTraceEvents: String? = "SystemTraceData"
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraceInfo) return false

        // Uses the collection's own equals: two Lists must hold equal events in the same order,
        // while a collection type with no equals override compares by identity.
        if (traceEvents != other.traceEvents) return false
        if (displayTimeUnit != other.displayTimeUnit) return false
        if (otherData != other.otherData) return false
        if (systemTraceEvents != other.systemTraceEvents) return false

        return true
    }

    override fun hashCode(): Int {
        var result = traceEvents?.hashCode() ?: 0
        result = 31 * result + displayTimeUnit.hashCode()
        result = 31 * result + (otherData?.hashCode() ?: 0)
        result = 31 * result + (systemTraceEvents?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TraceInfo(traceEvents=$traceEvents, displayTimeUnit=$displayTimeUnit, otherData=$otherData, systemTraceEvents=$systemTraceEvents)"
    }
}
