/*
 * A mutable time/value point used in curve lists. equals compares the floats with compareTo, so
 * NaN equals NaN and 0f differs from -0f, and hashCode stays consistent with that.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

data class MHPair(var time: Float = 0f, var value: Float = 0f) {

    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MHPair) return false
        if (time.compareTo(other.time) != 0) return false
        if (value.compareTo(other.value) != 0) return false
        return true
    }
}
