/*
 * Holds one free-listen prompt read from JSON: a content line, a subtitle, a title and a freeTime
 * count. The public properties, componentN functions, copy, equals, hashCode and toString match
 * what a Kotlin data class would generate. Each one, however, first checks its own bit in
 * SwordSwitches.switches2, and when that bit is set and SwordProxy supports the call, it returns
 * the proxy's result instead. Only freeTime can change after construction, and isInvalid tells
 * callers whether the message has any text to show.
 */
package com.tencent.qqmusiccar.v2.model.freelisten

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class FreeModeMessage(
    @SerializedName("content") private val contentValue: String = "",
    @SerializedName("sub_title") private val subTitleValue: String = "",
    @SerializedName("title") private val titleValue: String = "",
    @SerializedName("freeTime") private var freeTimeValue: Int = 0
) {
    /**
     * The three text getters each return their backing value unless the proxy answers first.
     */
    val content: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1238].toInt() shr 7 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21112)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return contentValue
        }

    val subTitle: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1239].toInt() and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21113)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return subTitleValue
        }

    val title: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1239].toInt() shr 1 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21114)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return titleValue
        }

    /**
     * freeTime is the only mutable field. When the proxy takes a set call, the stored value is
     * left unchanged.
     */
    var freeTime: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1239].toInt() shr 2 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21115)
                if (proxy.isSupported) {
                    return proxy.result as Int
                }
            }
            return freeTimeValue
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1239].toInt() shr 3 and 1) > 0) {
                val proxy =
                    com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(
                        value,
                        this,
                        21116
                    )
                if (proxy.isSupported) {
                    return
                }
            }
            freeTimeValue = value
        }

    /**
     * Returns true only when all three text fields are empty. freeTime is ignored, so a message
     * with freeTime 30 and no text is invalid, while a title of "a" alone makes it valid.
     */
    fun isInvalid(): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1239].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 21117)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Reads the backing fields directly, so proxies on the content, subTitle and title getters
        // do not change this result.
        return contentValue.isEmpty() && subTitleValue.isEmpty() && titleValue.isEmpty()
    }

    /**
     * Supports destructuring in constructor order, as in val (content, subTitle, title, freeTime)
     * = message. Like isInvalid, the component functions read the backing fields, not the proxied
     * getters.
     */
    operator fun component1(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1239].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 21118)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return contentValue
    }

    operator fun component2(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1239].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 21119)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return subTitleValue
    }

    operator fun component3(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1239].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 21120)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return titleValue
    }

    operator fun component4(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1240].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 21121)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return freeTimeValue
    }

    /**
     * Each argument defaults to the current backing value, so copy(freeTime = 0) keeps the three
     * texts and replaces only the count. The four values reach the proxy as one array.
     */
    fun copy(
        content: String = this.contentValue,
        subTitle: String = this.subTitleValue,
        title: String = this.titleValue,
        freeTime: Int = this.freeTimeValue
    ): FreeModeMessage {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1240].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf(content, subTitle, title, freeTime), this, 21122)
            if (proxy.isSupported) {
                return proxy.result as FreeModeMessage
            }
        }
        return FreeModeMessage(content, subTitle, title, freeTime)
    }

    /**
     * Compares the four backing fields in declaration order and returns false at the first
     * difference.
     */
    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1240].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(other, this, 21125)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is FreeModeMessage) {
            return false
        }
        if (contentValue != other.contentValue) {
            return false
        }
        if (subTitleValue != other.subTitleValue) {
            return false
        }
        if (titleValue != other.titleValue) {
            return false
        }
        return freeTimeValue == other.freeTimeValue
    }

    /**
     * Combines the fields with multiplier 31 in the same order equals compares them, so equal
     * messages hash alike when neither call is proxied. Three empty strings and freeTime 5 give 5,
     * because an empty string hashes to 0.
     */
    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1240].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 21124)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return ((contentValue.hashCode() * 31 + subTitleValue.hashCode()) * 31 + titleValue.hashCode()) * 31 + freeTimeValue
    }

    /**
     * Prints the four backing values under the public property names, in data class style.
     */
    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1240].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 21123)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return "FreeModeMessage(content=$contentValue, subTitle=$subTitleValue, title=$titleValue, freeTime=$freeTimeValue)"
    }
}
