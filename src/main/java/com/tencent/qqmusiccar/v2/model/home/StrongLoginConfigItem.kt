/*
 * Describes one entry of the login-limit list: an id and a name, the Long values startUpTimes and
 * timeInterval, and the Int values showUpTimes and contentType. Around these it offers
 * data-class-style destructuring, copy, equals, hashCode and toString. Every member follows the
 * same gate. If SwordSwitches.switches2 is non-null and that member's bit is set, SwordProxy is
 * asked first and its result wins when isSupported; otherwise the stored value or the plain
 * computation is returned. Instances are made either directly or by Gson while it fills
 * StrongLoginConfig.configList.
 */
package com.tencent.qqmusiccar.v2.model.home

import androidx.annotation.Keep

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * No parameter has a default, so there is no no-argument constructor. Gson then creates the object
 * without running a constructor, which leaves any field absent from the JSON at its JVM default:
 * null for id and name, 0 for the numbers.
 */
@Keep
class StrongLoginConfigItem(
    id: String,
    name: String,
    startUpTimes: Long,
    timeInterval: Long,
    showUpTimes: Int,
    contentType: Int
) {
    /**
     * Each getter tests its own bit; when switches2 is null every read returns what the
     * constructor or Gson stored, and a proxy result with isSupported false also falls back to the
     * field.
     */
    val id: String = id
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && ((swordSwitches[1035].toInt() shr 2) and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyOneArg(null, this, 19483)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return field
        }

    val name: String = name
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && ((swordSwitches[1035].toInt() shr 3) and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyOneArg(null, this, 19484)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return field
        }

    /**
     * Stored as Long, so JSON numbers beyond Int range still fit. A proxy result here must be a
     * boxed Long; a boxed Int would fail the cast with ClassCastException.
     */
    val startUpTimes: Long = startUpTimes
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && ((swordSwitches[1035].toInt() shr 4) and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyOneArg(null, this, 19485)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Long
                }
            }
            return field
        }

    val timeInterval: Long = timeInterval
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && ((swordSwitches[1035].toInt() shr 5) and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyOneArg(null, this, 19486)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Long
                }
            }
            return field
        }

    /**
     * showUpTimes and contentType are Int, so a JSON number outside Int range makes Gson throw
     * while parsing, and loadLoginLimitConfig then returns null for the whole config.
     */
    val showUpTimes: Int = showUpTimes
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && ((swordSwitches[1035].toInt() shr 6) and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyOneArg(null, this, 19487)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return field
        }

    val contentType: Int = contentType
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && ((swordSwitches[1035].toInt() shr 7) and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyOneArg(null, this, 19488)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return field
        }

    /**
     * component1 to component6 follow constructor order, so destructuring yields id, name,
     * startUpTimes, timeInterval, showUpTimes, contentType. With its own bit clear, each returns
     * the property getter's value, which may still be proxied by that getter's bit.
     */
    operator fun component1(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && (swordSwitches[1036].toInt() and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19489)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return id
    }

    operator fun component2(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1036].toInt() shr 1) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19490)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return name
    }

    operator fun component3(): Long {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1036].toInt() shr 2) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19491)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        return startUpTimes
    }

    operator fun component4(): Long {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1036].toInt() shr 3) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19492)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        return timeInterval
    }

    operator fun component5(): Int {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1036].toInt() shr 4) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19493)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return showUpTimes
    }

    operator fun component6(): Int {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1036].toInt() shr 5) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19494)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return contentType
    }

    /**
     * Each default reads the getter, so without proxying the result equals this object but is a
     * separate instance; any argument can be overridden by name.
     */
    fun copy(
        id: String = this.id,
        name: String = this.name,
        startUpTimes: Long = this.startUpTimes,
        timeInterval: Long = this.timeInterval,
        showUpTimes: Int = this.showUpTimes,
        contentType: Int = this.contentType
    ): StrongLoginConfigItem {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1036].toInt() shr 6) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, name, startUpTimes, timeInterval, showUpTimes, contentType), this, 19495)
            if (proxyResult.isSupported) {
                // The proxy may return any instance here, so the result is not guaranteed to carry
                // the arguments that were passed in.
                return proxyResult.result as StrongLoginConfigItem
            }
        }
        return StrongLoginConfigItem(id, name, startUpTimes, timeInterval, showUpTimes, contentType)
    }

    /**
     * Checks all six values through the getters in constructor order and returns false at the
     * first mismatch; an object of any other class, StrongLoginConfig included, is never equal.
     */
    override fun equals(other: Any?): Boolean {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1037].toInt() shr 1) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(other, this, 19498)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is StrongLoginConfigItem) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        if (this.startUpTimes != other.startUpTimes) {
            return false
        }
        if (this.timeInterval != other.timeInterval) {
            return false
        }
        if (this.showUpTimes != other.showUpTimes) {
            return false
        }
        return this.contentType == other.contentType
    }

    override fun hashCode(): Int {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && (swordSwitches[1037].toInt() and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19497)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Combines the hashes with multiplier 31 in equals order; Long hashes are value xor (value
        // ushr 32), and Int values are used as they are. Example: id "a" (97), name "b" (98),
        // startUpTimes 3, timeInterval 0, showUpTimes 2, contentType 1 gives 2867622141, which
        // wraps to -1427345155.
        return ((((id.hashCode() * 31 + name.hashCode()) * 31 + startUpTimes.hashCode()) * 31 + timeInterval.hashCode()) * 31 + showUpTimes) * 31 + contentType
    }

    override fun toString(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && ((swordSwitches[1036].toInt() shr 7) and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyOneArg(null, this, 19496)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Values come through the getters, so proxied values show up here;
        // StrongLoginConfig.toString embeds this text once per list item.
        return "StrongLoginConfigItem(id=" + this.id + ", name=" + this.name + ", startUpTimes=" + this.startUpTimes + ", timeInterval=" + this.timeInterval + ", showUpTimes=" + this.showUpTimes + ", contentType=" + this.contentType + ")"
    }
}
