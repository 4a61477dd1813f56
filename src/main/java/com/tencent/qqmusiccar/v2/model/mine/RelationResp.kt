/*
 * Models a response that holds a list of UserGson entries along with message, total, limit,
 * position and lock fields. Gson fills private backing vars named by @SerializedName. Each public
 * property wraps one backing var with a getter and a setter that test consecutive bits of
 * SwordSwitches.switches2, from byte 1343 bit 1 to byte 1345 bit 0, and defer to SwordProxy when
 * it reports support. isValid judges the response from the raw total alone.
 */
package com.tencent.qqmusiccar.v2.model.mine

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * Every parameter has a default, so on the JVM Kotlin also emits a no-arg constructor. A JSON body
 * missing a key therefore leaves that field at its default; for example, a missing Total keeps -1.
 */
class RelationResp(
    msgNew: String = "",
    total: Int = -1,
    fromLimit: Int = 0,
    hasMore: Boolean = false,
    userGsonList: List<UserGson> = emptyList(),
    lastPos: String = "",
    lockFlag: Int = 0,
    lockMsg: String = "",
) : QQMusicCarBaseRepo() {
    /**
     * Gson reads and writes these private fields directly by reflection, so parsing never goes
     * through the proxied setters below.
     */
    @SerializedName("Msg")
    private var msgNewValue: String = msgNew

    @SerializedName("Total")
    private var totalValue: Int = total

    @SerializedName("FromLimit")
    private var fromLimitValue: Int = fromLimit

    @SerializedName("HasMore")
    private var hasMoreValue: Boolean = hasMore

    @SerializedName("List")
    private var userGsonListValue: List<UserGson> = userGsonList

    @SerializedName("LastPos")
    private var lastPosValue: String = lastPos

    @SerializedName("LockFlag")
    private var lockFlagValue: Int = lockFlag

    @SerializedName("LockMsg")
    private var lockMsgValue: String = lockMsg

    // When a switch bit is set, a registered hotfix patch may take over the accessor.
    var msgNew: String
        get() {
            val switches2 = SwordSwitches.switches2
            // Getter and setter bits alternate. msgNew reads with bit 1 and writes with bit 2 of
            // byte 1343, and total uses bits 3 and 4. The pattern continues until hasMore's setter
            // rolls over to bit 0 of byte 1344.
            if (switches2 != null && (switches2[1343].toInt() shr 1 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21946)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return msgNewValue
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            // When the proxy reports support, the write is skipped and msgNewValue keeps its old
            // value.
            if (switches2 != null && (switches2[1343].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 21947).isSupported
            ) {
                return
            }
            msgNewValue = value
        }

    var total: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1343].toInt() shr 3 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21948)
                if (proxy.isSupported) {
                    return proxy.result as Int
                }
            }
            return totalValue
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            // Without a supported proxy, any value is stored as given, and a negative total then
            // makes isValid return false.
            if (switches2 != null && (switches2[1343].toInt() shr 4 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 21949).isSupported
            ) {
                return
            }
            totalValue = value
        }

    var fromLimit: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1343].toInt() shr 5 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21950)
                if (proxy.isSupported) {
                    return proxy.result as Int
                }
            }
            return fromLimitValue
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1343].toInt() shr 6 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 21951).isSupported
            ) {
                return
            }
            fromLimitValue = value
        }

    var hasMore: Boolean
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1343].toInt() shr 7 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21952)
                if (proxy.isSupported) {
                    return proxy.result as Boolean
                }
            }
            return hasMoreValue
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1344].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 21953).isSupported
            ) {
                return
            }
            hasMoreValue = value
        }

    var userGsonList: List<UserGson>
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1344].toInt() shr 1 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21954)
                if (proxy.isSupported) {
                    // Generic arguments are erased at run time, so this cast checks only that the
                    // result is a List, not that its elements are UserGson.
                    @Suppress("UNCHECKED_CAST")
                    return proxy.result as List<UserGson>
                }
            }
            return userGsonListValue
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1344].toInt() shr 2 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 21955).isSupported
            ) {
                return
            }
            userGsonListValue = value
        }

    var lastPos: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1344].toInt() shr 3 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21956)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return lastPosValue
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1344].toInt() shr 4 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 21957).isSupported
            ) {
                return
            }
            lastPosValue = value
        }

    var lockFlag: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1344].toInt() shr 5 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21958)
                if (proxy.isSupported) {
                    return proxy.result as Int
                }
            }
            return lockFlagValue
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1344].toInt() shr 6 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 21959).isSupported
            ) {
                return
            }
            lockFlagValue = value
        }

    var lockMsg: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1344].toInt() shr 7 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 21960)
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return lockMsgValue
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            // lockMsg's setter takes bit 0 of byte 1345, the last accessor bit before isValid's
            // bit 1.
            if (switches2 != null && (switches2[1345].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 21961).isSupported
            ) {
                return
            }
            lockMsgValue = value
        }

    /**
     * Validity reads totalValue directly rather than the total getter. The default -1 fails, while
     * any Total of 0 or more passes regardless of the list; a response with Total 0 and an empty
     * List is valid.
     */
    fun isValid(): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1345].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 21962)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return totalValue >= 0
    }
}
