/*
 * Records when each phase of a network request happens and turns pairs of those moments into
 * durations. Callers store TimeInfo stamps from generate() into the start/end fields as phases
 * begin and finish, then read the duration methods, which subtract the elapsed (uptime) parts of a
 * pair. Every field starts at the shared DEFAULT_TIME of (0, 0). Each custom accessor and method
 * first tests one bit of SwordSwitches.switches6. When that bit is set and SwordProxy.proxyOneArg
 * reports isSupported, the proxy's result replaces the normal one.
 */
package com.tencent.qqmusicplayerprocess.network

import android.os.SystemClock
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Pairs of fields bracket phases: waiting→start is queueing, start→end is the request, and
 * totalStart→totalEnd spans the whole. A pair left at DEFAULT_TIME makes its duration meaningless.
 */
public class RequestTimeInfo {

    @JvmField
    public var totalStart: TimeInfo = DEFAULT_TIME

    @JvmField
    public var waiting: TimeInfo = DEFAULT_TIME

    @JvmField
    public var start: TimeInfo = DEFAULT_TIME

    @JvmField
    public var end: TimeInfo = DEFAULT_TIME

    @JvmField
    public var dnsStart: TimeInfo = DEFAULT_TIME

    @JvmField
    public var dnsEnd: TimeInfo = DEFAULT_TIME

    @JvmField
    public var tcpStart: TimeInfo = DEFAULT_TIME

    @JvmField
    public var tcpEnd: TimeInfo = DEFAULT_TIME

    @JvmField
    public var tlsStart: TimeInfo = DEFAULT_TIME

    @JvmField
    public var tlsEnd: TimeInfo = DEFAULT_TIME

    @JvmField
    public var sendPacketStart: TimeInfo = DEFAULT_TIME

    @JvmField
    public var receivedAllPacketEnd: TimeInfo = DEFAULT_TIME

    @JvmField
    public var totalEnd: TimeInfo = DEFAULT_TIME

    /**
     * When bit 7 of switches6[260] is set and the proxy reports isSupported, the setter returns
     * without storing, so the old value stays. In every other case the value is stored. The getter
     * tests bit 6 of the same byte and returns the proxy's TimeInfo instead of the field.
     */
    public var createConnStart: TimeInfo = DEFAULT_TIME
        set(value) {
            val switches6 = SwordSwitches.switches6
            // The infix shr and and bind tighter than <=, so this reads ((b shr 7) and 1) <= 0.
            // For byte 0x80, toInt() gives -128, and shr 7 gives -1. The mask 1 then yields 1, so
            // the bit counts as set despite sign extension.
            if (switches6 == null || switches6[260].toInt() shr 7 and 0x1 <= 0) {
                field = value
                return
            }
            val proxy = SwordProxy.proxyOneArg(value, this, 58088)
            if (proxy.isSupported) {
                return
            }
            field = value
        }
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 == null || switches6[260].toInt() shr 6 and 0x1 <= 0) {
                return field
            }
            val proxy = SwordProxy.proxyOneArg(null, this, 58087)
            return if (proxy.isSupported) {
                proxy.result as TimeInfo
            } else field
        }

    /**
     * Same store-or-skip pattern as createConnStart. The setter uses bit 1 of switches6[261] and
     * the getter uses bit 0.
     */
    public var createConnEnd: TimeInfo = DEFAULT_TIME
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 == null || switches6[261].toInt() shr 1 and 0x1 <= 0) {
                field = value
                return
            }
            val proxy = SwordProxy.proxyOneArg(value, this, 58090)
            if (proxy.isSupported) {
                return
            }
            field = value
        }
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 == null || switches6[261].toInt() and 0x1 <= 0) {
                return field
            }
            val proxy = SwordProxy.proxyOneArg(null, this, 58089)
            return if (proxy.isSupported) {
                proxy.result as TimeInfo
            } else field
        }

    /**
     * Same pattern as createConnStart. The setter uses bit 3 of switches6[261] and the getter uses
     * bit 2.
     */
    public var quicConnectStart: TimeInfo = DEFAULT_TIME
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 == null || switches6[261].toInt() shr 3 and 0x1 <= 0) {
                field = value
                return
            }
            val proxy = SwordProxy.proxyOneArg(value, this, 58092)
            if (proxy.isSupported) {
                return
            }
            field = value
        }
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 == null || switches6[261].toInt() shr 2 and 0x1 <= 0) {
                return field
            }
            val proxy = SwordProxy.proxyOneArg(null, this, 58091)
            return if (proxy.isSupported) {
                proxy.result as TimeInfo
            } else field
        }

    /**
     * Same pattern as createConnStart. The setter uses bit 5 of switches6[261] and the getter uses
     * bit 4.
     */
    public var quicConnectEnd: TimeInfo = DEFAULT_TIME
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 == null || switches6[261].toInt() shr 5 and 0x1 <= 0) {
                field = value
                return
            }
            val proxy = SwordProxy.proxyOneArg(value, this, 58094)
            if (proxy.isSupported) {
                return
            }
            field = value
        }
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 == null || switches6[261].toInt() shr 4 and 0x1 <= 0) {
                return field
            }
            val proxy = SwordProxy.proxyOneArg(null, this, 58093)
            return if (proxy.isSupported) {
                proxy.result as TimeInfo
            } else field
        }

    /**
     * Subtracts uptime stamps, so changes to the wall clock do not affect the result. With
     * start.elapsed 1000 and end.elapsed 1250 the result is 250 ms. If end was never set, the
     * result is 0 - 1000 = -1000.
     */
    public fun reqDuration(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && switches6[261].toInt() shr 7 and 0x1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 58096)
            if (proxy.isSupported) {
                return proxy.result as Long
            }
        }
        return end.elapsed - start.elapsed
    }

    /**
     * Spans totalStart to totalEnd. If only totalStart was set, the result is negative.
     */
    public fun totalDuration(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && switches6[261].toInt() shr 6 and 0x1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 58095)
            if (proxy.isSupported) {
                return proxy.result as Long
            }
        }
        return totalEnd.elapsed - totalStart.elapsed
    }

    /**
     * Measures time from the waiting stamp to the start stamp, so it needs waiting to be set
     * before start.
     */
    public fun waitDuration(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && switches6[262].toInt() and 0x1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 58097)
            if (proxy.isSupported) {
                return proxy.result as Long
            }
        }
        return start.elapsed - waiting.elapsed
    }

    /**
     * Difference of the tcpEnd and tcpStart uptime values. The result is 0 when both are still
     * DEFAULT_TIME.
     */
    public fun tcpDuration(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && switches6[262].toInt() shr 1 and 0x1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 58098)
            if (proxy.isSupported) {
                return proxy.result as Long
            }
        }
        return tcpEnd.elapsed - tcpStart.elapsed
    }

    public fun tlsDuration(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && switches6[262].toInt() shr 2 and 0x1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 58099)
            if (proxy.isSupported) {
                return proxy.result as Long
            }
        }
        return tlsEnd.elapsed - tlsStart.elapsed
    }

    /**
     * The result is 0 when neither DNS stamp was set, for example when no lookup was recorded.
     */
    public fun dnsDuration(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && switches6[262].toInt() shr 3 and 0x1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 58100)
            if (proxy.isSupported) {
                return proxy.result as Long
            }
        }
        return dnsEnd.elapsed - dnsStart.elapsed
    }

    /**
     * Runs from sendPacketStart to receivedAllPacketEnd. It therefore covers sending, waiting on
     * the server and receiving.
     */
    public fun receivePacketDuration(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && switches6[262].toInt() shr 4 and 0x1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 58101)
            if (proxy.isSupported) {
                return proxy.result as Long
            }
        }
        return receivedAllPacketEnd.elapsed - sendPacketStart.elapsed
    }

    /**
     * Reads createConnStart and createConnEnd through their getters. A proxied getter can
     * therefore change this result even when this method's own switch bit is clear.
     */
    public fun createClientDuration(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && switches6[262].toInt() shr 5 and 0x1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 58102)
            if (proxy.isSupported) {
                return proxy.result as Long
            }
        }
        return createConnEnd.elapsed - createConnStart.elapsed
    }

    /**
     * Also reads through the proxied quicConnect getters. The result is 0 when neither stamp was
     * set.
     */
    public fun quicConnectDuration(): Long {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && switches6[262].toInt() shr 6 and 0x1 > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 58103)
            if (proxy.isSupported) {
                return proxy.result as Long
            }
        }
        return quicConnectEnd.elapsed - quicConnectStart.elapsed
    }

    /**
     * time holds System.currentTimeMillis() and elapsed holds SystemClock.uptimeMillis(), both in
     * ms, as generate() fills them. Only elapsed feeds the duration methods.
     */
    public data class TimeInfo(
        @JvmField
        public val time: Long,
        @JvmField
        public val elapsed: Long
    ) {
        /**
         * Two stamps are equal only when both time and elapsed match, unless the proxy supplies
         * the answer first.
         */
        override fun equals(other: Any?): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && switches6[260].toInt() shr 2 and 0x1 > 0) {
                val proxy = SwordProxy.proxyOneArg(other, this, 58083)
                if (proxy.isSupported) {
                    return proxy.result as Boolean
                }
            }
            if (this === other) {
                return true
            }
            if (other !is TimeInfo) {
                return false
            }
            if (this.time != other.time) {
                return false
            }
            return if (this.elapsed != other.elapsed) {
                false
            } else true
        }

        override fun hashCode(): Int {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && switches6[260].toInt() shr 1 and 0x1 > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 58082)
                if (proxy.isSupported) {
                    return proxy.result as Int
                }
            }
            // Hashes the same two fields equals compares, so equal stamps hash alike. For example,
            // (0, 0) hashes to 0.
            return this.time.hashCode() * 31 + this.elapsed.hashCode()
        }

        override fun toString(): String {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && switches6[259].toInt() shr 7 and 0x1 > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 58080)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return "TimeInfo(time=" + this.time + ", elapsed=" + this.elapsed + ')'
        }
    }

    /**
     * DEFAULT_TIME must be declared before DEFAULT, because constructing DEFAULT runs the field
     * initializers that read DEFAULT_TIME.
     */
    public companion object {
        @JvmField
        public val DEFAULT_TIME: TimeInfo = TimeInfo(0L, 0L)

        /**
         * One shared instance with mutable fields. A write through it is seen by every holder of
         * DEFAULT.
         */
        @JvmField
        public val DEFAULT: RequestTimeInfo = RequestTimeInfo()

        /**
         * Two switch checks run in order. The first passes a null receiver and the second passes
         * the companion. If neither proxy is supported, a fresh stamp is built.
         */
        @JvmStatic
        fun generate(): TimeInfo {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && switches6[262].toInt() shr 7 and 0x1 > 0) {
                val proxy = SwordProxy.proxyOneArg(null, null, 58104)
                if (proxy.isSupported) {
                    return proxy.result as TimeInfo
                }
            }
            if (switches6 != null && switches6[259].toInt() shr 3 and 0x1 > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 58076)
                if (proxy.isSupported) {
                    return proxy.result as TimeInfo
                }
            }
            // uptimeMillis stops during deep sleep, so durations built from elapsed leave out time
            // the device slept. The time field still reflects the wall clock.
            return TimeInfo(System.currentTimeMillis(), SystemClock.uptimeMillis())
        }
    }
}
