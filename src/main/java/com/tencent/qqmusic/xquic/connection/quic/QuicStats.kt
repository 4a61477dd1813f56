/*
 * Holds one set of QUIC connection measurements (flags for 0-RTT, reuse, plain text and migration,
 * timings, srttUs, packet and byte counters, a bandwidth estimate, and handshake and migration
 * counts) as mutable nullable properties seeded from the constructor. Every accessor, and
 * toString, first tests one bit of the shared array SwordSwitches.switches7. When the array is
 * present and that bit is set, the accessor calls SwordProxy.proxyOneArg with its own id, and a
 * result that reports isSupported replaces the normal read or write. Otherwise the getter returns
 * the backing field and the setter stores into it.
 */
package com.tencent.qqmusic.xquic.connection.quic

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every constructor parameter is non-nullable, so each property starts non-null; a null can only
 * appear later, through a setter or a proxied getter result. Values are stored as given with no
 * range or sign checks, so a negative timing or counter is kept as is.
 */
class QuicStats constructor(is0rtt: Boolean, isConnReuse: Boolean, isPlainText: Boolean, isConnMigration: Boolean, connectMs: Long, ttfbMs: Long, completeMs: Long, srttUs: Long, packetsSent: Long, packetsRetransmitted: Long, bytesSent: Long, bytesRetransmitted: Long, packetsLost: Long, packetsReceived: Long, bytesReceived: Long, streamBytesReceived: Long, estimatedBandwidth: Long, handshakeNum: Long, migrationTimes: Long, migrationSuccessTimes: Long) {

    /**
     * Each accessor owns one bit of SwordSwitches.switches7: the getter takes the lower bit of a
     * pair and the setter the next one, starting here at bits 2 and 3 of index 834 and running
     * upward through index 839.
     */
    var is0rtt: Boolean? = is0rtt
        get() {
            // When switches7 is null the whole check is skipped and the accessor acts as a plain
            // field access; the !! below only runs after this non-null test.
            if (SwordSwitches.switches7 != null) {
                // Example: if switches7[834] is 4 (binary 100), 4 shr 2 and 1 gives 1, so this
                // getter is routed to the proxy, while the setter's test on bit 3 gives 0 and the
                // setter keeps its plain assignment.
                if (SwordSwitches.switches7!![834].toInt() shr 2 and 1 > 0) {
                    // Getters pass null as the argument and this as the receiver; the ids rise by
                    // one per accessor, odd for getters and even for setters, from 73875 here to
                    // 73914 for the last setter.
                    val result = SwordProxy.proxyOneArg(null, this, 73875)
                    // Only a supported result replaces the field; the cast to Boolean? accepts a
                    // null from the proxy, and an unsupported result falls through to the stored
                    // value.
                    if (result.isSupported) return result.result as Boolean?
                }
            }
            // Without interception the getter returns exactly what was last stored, including
            // null.
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![834].toInt() shr 3 and 1 > 0) {
                    // The setter hands the new value to the proxy; if the proxy reports support,
                    // the return skips the assignment, so the field keeps its previous value and
                    // later unproxied reads still see it.
                    if (SwordProxy.proxyOneArg(value, this, 73876).isSupported) return
                }
            }
            field = value
        }
    var isConnReuse: Boolean? = isConnReuse
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![834].toInt() shr 4 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73877)
                    if (result.isSupported) return result.result as Boolean?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![834].toInt() shr 5 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73878).isSupported) return
                }
            }
            field = value
        }
    var isPlainText: Boolean? = isPlainText
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![834].toInt() shr 6 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73879)
                    if (result.isSupported) return result.result as Boolean?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![834].toInt() shr 7 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73880).isSupported) return
                }
            }
            field = value
        }
    /**
     * Index 834 has no bits left after bits 2 to 7, so this property starts the next byte at bits
     * 0 and 1 of switches7[835].
     */
    var isConnMigration: Boolean? = isConnMigration
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![835].toInt() and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73881)
                    if (result.isSupported) return result.result as Boolean?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![835].toInt() shr 1 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73882).isSupported) return
                }
            }
            field = value
        }

    /**
     * 初始化连接耗时
     */
    var connectMs: Long? = connectMs
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![835].toInt() shr 2 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73883)
                    // The Long properties cast the proxied value to Long?, so the proxy must
                    // return a boxed Long or null; a boxed Int here would throw
                    // ClassCastException.
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![835].toInt() shr 3 and 1 > 0) {
                    // As with the flags, a supported setter result leaves connectMs unchanged, so
                    // the constructor value can survive a later assignment.
                    if (SwordProxy.proxyOneArg(value, this, 73884).isSupported) return
                }
            }
            field = value
        }
    var ttfbMs: Long? = ttfbMs
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![835].toInt() shr 4 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73885)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![835].toInt() shr 5 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73886).isSupported) return
                }
            }
            field = value
        }
    var completeMs: Long? = completeMs
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![835].toInt() shr 6 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73887)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![835].toInt() shr 7 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73888).isSupported) return
                }
            }
            field = value
        }
    /**
     * srttUs starts the third byte at bits 0 and 1 of switches7[836], because completeMs took the
     * last pair of index 835.
     */
    var srttUs: Long? = srttUs
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![836].toInt() and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73889)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![836].toInt() shr 1 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73890).isSupported) return
                }
            }
            field = value
        }
    var packetsSent: Long? = packetsSent
        get() {
            if (SwordSwitches.switches7 != null) {
                // Example: switches7[836] equal to 12 (binary 1100) sets bits 2 and 3, so both the
                // getter and the setter of packetsSent go to the proxy, while srttUs on bits 0 and
                // 1 stays plain.
                if (SwordSwitches.switches7!![836].toInt() shr 2 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73891)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![836].toInt() shr 3 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73892).isSupported) return
                }
            }
            field = value
        }
    var packetsRetransmitted: Long? = packetsRetransmitted
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![836].toInt() shr 4 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73893)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![836].toInt() shr 5 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73894).isSupported) return
                }
            }
            field = value
        }
    var bytesSent: Long? = bytesSent
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![836].toInt() shr 6 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73895)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![836].toInt() shr 7 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73896).isSupported) return
                }
            }
            field = value
        }
    /**
     * bytesRetransmitted moves on to index 837, bits 0 and 1; with eight bits per byte, indexes
     * 835 to 838 each serve four properties.
     */
    var bytesRetransmitted: Long? = bytesRetransmitted
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![837].toInt() and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73897)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![837].toInt() shr 1 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73898).isSupported) return
                }
            }
            field = value
        }
    var packetsLost: Long? = packetsLost
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![837].toInt() shr 2 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73899)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            // The getter and setter of one property are gated independently, so a switch pattern
            // can proxy reads of packetsLost while still storing writes, or the reverse.
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![837].toInt() shr 3 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73900).isSupported) return
                }
            }
            field = value
        }
    var packetsReceived: Long? = packetsReceived
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![837].toInt() shr 4 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73901)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![837].toInt() shr 5 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73902).isSupported) return
                }
            }
            field = value
        }
    var bytesReceived: Long? = bytesReceived
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![837].toInt() shr 6 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73903)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![837].toInt() shr 7 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73904).isSupported) return
                }
            }
            field = value
        }
    /**
     * Index 838 covers this property and the next three, ending with migrationTimes on bits 6 and
     * 7.
     */
    var streamBytesReceived: Long? = streamBytesReceived
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![838].toInt() and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73905)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![838].toInt() shr 1 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73906).isSupported) return
                }
            }
            field = value
        }
    var estimatedBandwidth: Long? = estimatedBandwidth
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![838].toInt() shr 2 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73907)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![838].toInt() shr 3 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73908).isSupported) return
                }
            }
            field = value
        }
    var handshakeNum: Long? = handshakeNum
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![838].toInt() shr 4 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73909)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![838].toInt() shr 5 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73910).isSupported) return
                }
            }
            field = value
        }
    var migrationTimes: Long? = migrationTimes
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![838].toInt() shr 6 and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73911)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![838].toInt() shr 7 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73912).isSupported) return
                }
            }
            field = value
        }
    /**
     * The last property takes bits 0 and 1 of switches7[839]; toString uses bit 2 of the same
     * byte.
     */
    var migrationSuccessTimes: Long? = migrationSuccessTimes
        get() {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![839].toInt() and 1 > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 73913)
                    if (result.isSupported) return result.result as Long?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches7 != null) {
                if (SwordSwitches.switches7!![839].toInt() shr 1 and 1 > 0) {
                    if (SwordProxy.proxyOneArg(value, this, 73914).isSupported) return
                }
            }
            // No value here is derived from another; each backing field changes only through the
            // constructor or its own setter.
            field = value
        }

    /**
     * Reads every value through its getter rather than the backing field, so each of the twenty
     * properties can be proxied separately even when this method itself is not; a null property
     * prints as null.
     */
    override fun toString(): String {
        if (SwordSwitches.switches7 != null) {
            // A supported result is cast to non-null String, so the proxy must return a string
            // here; a null result would fail the cast.
            if (SwordSwitches.switches7!![839].toInt() shr 2 and 1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 73915)
                if (result.isSupported) return result.result as String
            }
        }
        // Properties appear in constructor order; for example, with is0rtt false and connectMs 35,
        // the text starts "QuicStats { is0rtt = false, isConnReuse = " and later contains ",
        // connectMs = 35".
        return "QuicStats { is0rtt = $is0rtt" +
                ", isConnReuse = $isConnReuse" +
                ", isPlainText = $isPlainText" +
                ", isConnMigration = $isConnMigration" +
                ", connectMs = $connectMs" +
                ", ttfbMs = $ttfbMs" +
                ", completeMs = $completeMs" +
                ", srttUs = $srttUs" +
                ", packetsSent = $packetsSent" +
                ", packetsRetransmitted = $packetsRetransmitted" +
                ", bytesSent = $bytesSent" +
                ", bytesRetransmitted = $bytesRetransmitted" +
                ", packetsLost = $packetsLost" +
                ", packetsReceived = $packetsReceived" +
                ", bytesReceived = $bytesReceived" +
                ", streamBytesReceived = $streamBytesReceived" +
                ", estimatedBandwidth = $estimatedBandwidth" +
                ", handshakeNum = $handshakeNum" +
                ", migrationTimes = $migrationTimes" +
                ", migrationSuccessTimes = $migrationSuccessTimes }"
    }
}
