/*
 * Carries two flags read from JSON: whether an eKey is assigned for the basic play strategy, and
 * whether P2P is used. P2PConfigData holds one of these as its simplePlayStrategy field. Like that
 * class, every getter, component function, copy, equals, hashCode and toString first tests its own
 * bit of SwordSwitches.switches5 and may return a SwordProxy result. Otherwise the member reads
 * the private raw flags.
 */
package com.tencent.qqmusic.qplayer.core.p2p

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 简单播放策略配置
 */
@Keep
class SimplePlayStrategy(
    useEkey: Boolean = false,
    useP2P: Boolean = false
) {
    /**
     * 是否为基础播放策略分配eKey
     */
    @SerializedName("useEkey")
    private val useEkeyRaw: Boolean = useEkey

    /**
     * 是否使用p2p
     */
    @SerializedName("useP2P")
    private val useP2PRaw: Boolean = useP2P

    /**
     * Both constructor parameters have defaults, so Kotlin also emits a no-argument constructor on
     * the JVM. Gson can use it, so a JSON object without useEkey or useP2P leaves that flag false.
     */
    val useEkey: Boolean
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[762].toInt() shr 3 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 50900)
                if (proxy.isSupported) return proxy.result as Boolean
            }
            return useEkeyRaw
        }
    /**
     * Reads bit 4 of switches5[762]; for a stored 16 (binary 10000), 16 shr 4 and 1 = 1, so the
     * proxy is tried first.
     */
    val useP2P: Boolean
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[762].toInt() shr 4 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 50901)
                if (proxy.isSupported) return proxy.result as Boolean
            }
            return useP2PRaw
        }

    /**
     * Same value as useEkey, but under its own bit and id, for val (ekey, p2p) = strategy.
     */
    operator fun component1(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[762].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50902)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        return useEkeyRaw
    }

    operator fun component2(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[762].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50903)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        return useP2PRaw
    }

    /**
     * Defaults are the raw flags, not the getters, so a proxied getter value does not reach the
     * copy.
     */
    fun copy(useEkey: Boolean = this.useEkeyRaw, useP2P: Boolean = this.useP2PRaw): SimplePlayStrategy {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[762].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(useEkey, useP2P), this, 50904)
            if (proxy.isSupported) return proxy.result as SimplePlayStrategy
        }
        return SimplePlayStrategy(useEkey, useP2P)
    }

    /**
     * True only when both raw flags match; the getters and their proxies play no part.
     */
    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[764].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(other, this, 50919)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is SimplePlayStrategy) return false
        if (useEkeyRaw != other.useEkeyRaw) return false
        return useP2PRaw == other.useP2PRaw
    }

    /**
     * Uses the JVM Boolean hashes, 1231 for true and 1237 for false. For useEkey = true and useP2P
     * = false this gives 1231 * 31 + 1237 = 39398, while the swapped flags give 1237 * 31 + 1231 =
     * 39578, so the order of the two terms matters.
     */
    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[764].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50914)
            if (proxy.isSupported) return proxy.result as Int
        }
        return useEkeyRaw.hashCode() * 31 + useP2PRaw.hashCode()
    }

    /**
     * Prints the raw flags, for example SimplePlayStrategy(useEkey=false, useP2P=true).
     */
    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[763].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 50905)
            if (proxy.isSupported) return proxy.result as String
        }
        return "SimplePlayStrategy(useEkey=$useEkeyRaw, useP2P=$useP2PRaw)"
    }
}
