/*
 * Generates random hex identifiers. A span ID is one nonzero random Long written as 16 hex
 * characters, and a trace ID is two random Longs written as 32 hex characters with a nonzero low
 * half.
 */
package com.tencent.qqmusic.insight.utils

import kotlin.random.Random

internal object RandomIdGenerator : IdGenerator {

    private fun toHex64(value: Long): String {
        if (value == 0L) {
            return "0000000000000000"
        }
        val out = CharArray(16)
        OtelEncodingUtils.writeHexLong(value, out, 0)
        return String(out, 0, 16)
    }

    private fun toHex128(high: Long, low: Long): String {
        if (high == 0L && low == 0L) {
            return "00000000000000000000000000000000"
        }
        val out = CharArray(32)
        OtelEncodingUtils.writeHexLong(high, out, 0)
        // The low half starts at offset 16, right after the 16 characters written for the high
        // half.
        OtelEncodingUtils.writeHexLong(low, out, 16)
        return String(out, 0, 32)
    }

    override fun newSpanId(): String {
        var id = Random.nextLong()
        // Redraws until the value is nonzero, so the all-zero span ID is never returned.
        while (id == 0L) {
            id = Random.nextLong()
        }
        return toHex64(id)
    }

    override fun newTraceId(): String {
        val high = Random.nextLong()
        var low = Random.nextLong()
        // Only the low half is forced nonzero; that is enough to keep the 128-bit value nonzero,
        // and the high half may still be zero.
        while (low == 0L) {
            low = Random.nextLong()
        }
        return toHex128(high, low)
    }
}
