/*
 * Produces random ids as hex strings. A span id comes from one random 64-bit value and has 16
 * characters. A trace id comes from two such values and has 32 characters, with the high half
 * first.
 */
package com.tencent.qqmusic.playerinsight.util

import com.tencent.qqmusic.insight.utils.OtelEncodingUtils
import kotlin.random.Random

/**
 * Generates a random {@code spanId} or {@code traceId}.
 */
object RandomIdGenerator : IdGenerator {

    private fun toHex16(value: Long): String {
        // An all-zero id is returned without encoding
        if (value == 0L) {
            return "0000000000000000"
        }
        val result = CharArray(16)
        OtelEncodingUtils.writeHexLong(value, result, 0)
        return String(result, 0, 16)
    }

    private fun toHex32(high: Long, low: Long): String {
        // An all-zero id is returned without encoding
        if (high == 0L && low == 0L) {
            return "00000000000000000000000000000000"
        }

        // Characters 0–15 hold the high half and 16–31 the low half.
        val result = CharArray(32)
        OtelEncodingUtils.writeHexLong(high, result, 0)
        OtelEncodingUtils.writeHexLong(low, result, 16)
        return String(result, 0, 32)
    }

    override fun newSpanId(): String {
        var id = Random.Default.nextLong()
        // Zero is drawn again, so the value encoded for a span is never zero.
        while (id == 0L) {
            id = Random.Default.nextLong()
        }
        return toHex16(id)
    }

    override fun newTraceId(): String {
        val idHi = Random.Default.nextLong()
        var idLo = Random.Default.nextLong()
        // Only the low half is redrawn on zero. The high half may be zero, because a nonzero low
        // half already keeps the whole 128-bit value nonzero.
        while (idLo == 0L) {
            idLo = Random.Default.nextLong()
        }
        return toHex32(idHi, idLo)
    }
}
