/*
 * Value object for one trace event (name, phase, process and thread ids, timestamp, duration,
 * optional category), compared field by field in equals and folded with the 31 multiplier in
 * hashCode.
 */
package com.tencent.qqmusic.trace.model

class TraceEvent {
    /**
     * Both lateinit strings must be assigned before equals, hashCode or toString runs, since
     * reading an unset lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var name: String
    private lateinit var phase: String
    private var processId: Int = 0
    private var threadId: Long? = null
    private var timestamp: Long = 0
    private var duration: Long = 0
    private var category: String? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraceEvent) return false

        if (name != other.name) return false
        if (phase != other.phase) return false
        if (processId != other.processId) return false
        if (threadId != other.threadId) return false
        if (duration != other.duration) return false
        if (timestamp != other.timestamp) return false
        if (category != other.category) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + phase.hashCode()
        result = 31 * result + processId
        // A null threadId or category contributes 0, while the non-null fields use their own
        // hashCode.
        result = 31 * result + (threadId?.hashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TraceEvent(name=$name, ph=$phase, pid=$processId, tid=$threadId, dur=$duration, ts=$timestamp, cat=$category)"
    }
}
