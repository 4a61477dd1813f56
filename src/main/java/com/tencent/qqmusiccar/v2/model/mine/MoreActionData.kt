/*
 * Holds an icon id, a label and a click callback for one action entry, and writes out by hand the
 * members a data class would generate: getters, destructuring components, copy, toString, hashCode
 * and equals. Each member first tests its own bit in SwordSwitches.switches2. If that bit is set
 * and SwordProxy reports the call as supported, the member returns the proxy's result. Otherwise
 * it works from the three private values fixed at construction, which nothing later reassigns.
 */
package com.tencent.qqmusiccar.v2.model.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * onClick defaults to a lambda that does nothing, so an entry can be built from just an icon and a
 * name.
 */
class MoreActionData(
    icon: Int,
    name: String,
    onClick: () -> Unit = {}
) {
    // Every fallback path reads these private vals directly, so copy, equals and hashCode never
    // pass through a proxied getter.
    private val iconValue: Int = icon
    private val nameValue: String = name
    private val onClickValue: () -> Unit = onClick

    override fun toString(): String {
        // When the switch bit is set, a registered hotfix patch may supply the result instead.
        val switches2 = SwordSwitches.switches2
        // The shift picks one bit of one byte. If byte 1354 held 48, then 48 shr 4 is 3, and 3 and
        // 1 is 1, so the proxy is consulted. A null switches2 skips the proxy entirely.
        if (switches2 != null && (switches2[1354].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 22037)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return "MoreActionData(icon=$iconValue, name=$nameValue, onClick=$onClickValue)"
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1354].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 22038)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // This uses the same multiply-by-31 scheme as a generated data class, and Int overflow
        // simply wraps. For icon 1 and name "a" (hash 97), 31*1+97 gives 128, which then becomes
        // 31*128 = 3968 plus the callback's hash.
        var result = iconValue
        result = 31 * result + nameValue.hashCode()
        result = 31 * result + onClickValue.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1354].toInt() shr 6 and 1) > 0) {
            // Unlike the other members, equals passes the compared object to the proxy as its
            // argument.
            val proxy = SwordProxy.proxyOneArg(other, this, 22039)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is MoreActionData) return false

        if (iconValue != other.iconValue) return false
        if (nameValue != other.nameValue) return false
        // Lambdas compare by identity, so two entries built from separate lambda literals differ
        // even when icon and name match. hashCode mixes the same three values, so equal entries
        // hash alike on this path.
        if (onClickValue != other.onClickValue) return false

        return true
    }

    val icon: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1353].toInt() shr 5 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 22030)
                if (proxy.isSupported) {
                    return proxy.result as Int
                }
            }
            return iconValue
        }
    val name: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1353].toInt() shr 6 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 22031)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return nameValue
        }
    val onClick: () -> Unit
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1353].toInt() shr 7 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 22032)
                if (proxy.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return proxy.result as () -> Unit
                }
            }
            return onClickValue
        }

    // component1 to component3 allow val (icon, name, onClick) = item, in constructor order.
    operator fun component1(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1354].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 22033)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return iconValue
    }

    operator fun component2(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1354].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 22034)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return nameValue
    }

    operator fun component3(): () -> Unit {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1354].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 22035)
            if (proxy.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return proxy.result as () -> Unit
            }
        }
        return onClickValue
    }

    // Defaults come from the private values, not the getters, so copy(name = "x") keeps the
    // constructor's icon and onClick even while a getter is proxied.
    fun copy(
        icon: Int = iconValue,
        name: String = nameValue,
        onClick: () -> Unit = onClickValue
    ): MoreActionData {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1354].toInt() shr 3 and 1) > 0) {
            // With three arguments, the call goes through proxyMoreArgs as an array in parameter
            // order.
            val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(icon, name, onClick), this, 22036)
            if (proxy.isSupported) {
                return proxy.result as MoreActionData
            }
        }
        return MoreActionData(icon, name, onClick)
    }
}
