/*
 * Holds one endpoint for a host: its ip, an optional connection URL and QUIC type, a port that
 * defaults to 443, and a timestamp and counter that callers can update. equals and hashCode look
 * only at host, ip, quicType and port, so entries that differ only in time, count or URL collide
 * in sets and maps. isExpired measures age against a caller's timeout, isReachObserveThreshold
 * tests the counter, and copyFrom clones an entry with an optional new timestamp. Every member
 * except hashCode first tests a bit of SwordSwitches.switches7; when that bit is set and
 * SwordProxy reports isSupported, the proxy's result replaces the normal body, or the write is
 * dropped.
 */
package com.tencent.qqmusic.xquic.strategy

import android.os.SystemClock

import com.tencent.qqmusic.xquic.EnumQuicType

/**
 * The default updateTime comes from elapsedRealtime, which counts milliseconds since boot and does
 * not jump with wall-clock changes, so later elapsedRealtime readings can be subtracted from it.
 */
class UrlInfo(
    ip: String,
    host: String,
    connTextUrl: String? = null,
    quicType: EnumQuicType? = null,
    port: Int = 443,
    updateTime: Long = SystemClock.elapsedRealtime(),
    updateCount: Int = 0
) {
    companion object {
        /**
         * The comparison against this is strict, so the threshold counts as reached only once
         * updateCount is 4 or more.
         */
        private const val OBSERVE_THRESHOLD = 3


        /**
         * Builds a new entry with the same field values. A null updateTime keeps the source's
         * timestamp, and updateCount carries over rather than resetting. The copy equals the
         * source because every field that equals checks is copied unchanged.
         */
        fun copyFrom(urlInfo: UrlInfo, updateTime: Long? = null): UrlInfo {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[877].toInt() shr 5 and 1) > 0) {
                val swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(arrayOf(urlInfo, updateTime), this, 74222);
                if (swordProxyResult.isSupported) return swordProxyResult.result as UrlInfo;
            }
            val ip = urlInfo.ip
            val host = urlInfo.host
            val port = urlInfo.port
            val connTextUrl = urlInfo.connTextUrl
            val quicType = urlInfo.quicType
            val updateTime = updateTime ?: urlInfo.updateTime
            val updateCount = urlInfo.updateCount
            return UrlInfo(ip, host, connTextUrl, quicType, port, updateTime, updateCount)
        }
    }

    val ip: String = ip
        get() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[879].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this, 74235);
                if (proxyOneArg.isSupported) return proxyOneArg.result as String;
            }
            return field
        }

    val host: String = host
        get() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[879].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this, 74236);
                if (proxyOneArg.isSupported) return proxyOneArg.result as String;
            }
            return field
        }

    val connTextUrl: String? = connTextUrl
        get() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[879].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this, 74237);
                if (proxyOneArg.isSupported) return proxyOneArg.result as String?;
            }
            return field
        }

    val quicType: EnumQuicType? = quicType
        get() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[879].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this, 74238);
                if (proxyOneArg.isSupported) return proxyOneArg.result as EnumQuicType?;
            }
            return field
        }

    val port: Int = port
        get() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[879].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this, 74239);
                if (proxyOneArg.isSupported) return proxyOneArg.result as Int;
            }
            return field
        }

    /**
     * Mutable so an entry can be refreshed in place. isExpired and toString read it through this
     * getter, so a proxied value feeds their results. The setter leaves the stored value untouched
     * when the proxy handles the write.
     */
    var updateTime: Long = updateTime
        get() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[879].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this, 74240);
                if (proxyOneArg.isSupported) return proxyOneArg.result as Long;
            }
            return field
        }
        set(value) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[880].toInt() and 1) > 0
                && com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(value, this, 74241).isSupported) {
                return;
            }
            field = value
        }

    /**
     * Mutable counter judged by isReachObserveThreshold; as with updateTime, a write that the
     * proxy handles is skipped.
     */
    var updateCount: Int = updateCount
        get() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[880].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this, 74242);
                if (proxyOneArg.isSupported) return proxyOneArg.result as Int;
            }
            return field
        }
        set(value) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[880].toInt() shr 2 and 1) > 0
                && com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(value, this, 74243).isSupported) {
                return;
            }
            field = value
        }

    /**
     * Only host, ip, quicType and port count; connTextUrl, updateTime and updateCount are left
     * out. hashCode is built from the same fields, so equal entries hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[878].toInt() and 1) > 0) {
            val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(other, this, 74225);
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean;
        }
        return if (other is UrlInfo) {
            other.host == host && other.ip == ip && other.quicType == quicType && other.port == port
        } else {
            // Any.equals is reference identity, and an object that is not a UrlInfo cannot be this
            // instance, so this branch yields false, including for null.
            super.equals(other)
        }
    }

    /**
     * Folds the four identity fields with multiplier 31 in Int arithmetic, which may wrap; a null
     * quicType adds 0. No proxy check runs here.
     */
    override fun hashCode(): Int {
        var result = host.hashCode()
        result = 31 * result + ip.hashCode()
        result = 31 * result + (quicType?.hashCode() ?: 0)
        result = 31 * result + port
        return result
    }

    /**
     * Age is now minus updateTime in milliseconds, and only a strictly larger age counts. With
     * updateTime 10000, timeout 60000 and now 70000, the age is 60000 and the entry is not
     * expired; at 70001 it is.
     */
    fun isExpired(timeout: Long): Boolean {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[879].toInt() and 1) > 0) {
            val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(timeout, this, 74233);
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean;
        }
        return SystemClock.elapsedRealtime() - updateTime > timeout
    }


    fun isReachObserveThreshold(): Boolean {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[879].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this, 74234);
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean;
        }
        // With updateCount 3 this returns false; with 4 it returns true.
        return updateCount > OBSERVE_THRESHOLD
    }

    override fun toString(): String {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches7 != null && (com.tencent.qqmusic.sword.SwordSwitches.switches7[878].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this, 74226);
            if (proxyOneArg.isSupported) return proxyOneArg.result as String;
        }
        // timePass is computed at call time, so two calls on the same entry can print different
        // values; a null quicType or connTextUrl prints as null.
        return "ip:$ip" +
                " host:$host" +
                " quicType:$quicType" +
                " port:$port" +
                " updateTime:$updateTime" +
                " timePass:${SystemClock.elapsedRealtime() - updateTime}" +
                " updateCount:$updateCount" +
                " url:$connTextUrl"
    }
}
