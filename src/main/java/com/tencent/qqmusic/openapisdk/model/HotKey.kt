/*
 * Holds one hot key entry whose seven values Gson maps to and from JSON through the private
 * annotated fields. Every member except the constructor tests its own bit of
 * SwordSwitches.switches6 and, when SwordProxy reports the call supported, returns the proxied
 * result; otherwise it falls back to the stored fields. equals, hashCode, toString, copy defaults
 * and the component functions read those fields directly, never the getters, so proxying a getter
 * does not change what they see.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first lets SwordProxy take over the call when its bit in SwordSwitches.switches6 is set.
class HotKey(
    hotKeyId: String,
    vecTitle: List<String>,
    query: String,
    sequence: Sequence,
    @HotKeyType hotKeyType: Int,
    jumpUrl: String? = null,
    orderInfo: HotKeyOrderInfo? = null
) {
    /**
     * Only these private fields hold data; the public properties below have custom getters and no
     * backing field, so Gson serialises just these fields, under the keys named, e.g.
     * hotKeyIdValue as hotkey_id.
     */
    @SerializedName("hotkey_id")
    private val hotKeyIdValue: String = hotKeyId
    @SerializedName("vec_title")
    private val vecTitleValue: List<String> = vecTitle
    @SerializedName("query")
    private val queryValue: String = query
    @SerializedName("seqence")
    private val sequenceValue: Sequence = sequence
    @SerializedName("type")
    private val hotKeyTypeValue: Int = hotKeyType
    /**
     * jumpUrl and orderInfo are the only nullable fields and are null when the constructor omits
     * them.
     */
    @SerializedName("jump_url")
    private val jumpUrlValue: String? = jumpUrl
    @SerializedName("order_info")
    private val orderInfoValue: HotKeyOrderInfo? = orderInfo

    val hotKeyId: String
        get() {
            val switches6 = SwordSwitches.switches6
            // Tests bit 2 of element 518: the infix shr and and apply left to right, so this is (x
            // shr 2) and 1; e.g. value 4 (binary 100) gives 1 and tries the proxy, value 3 gives
            // 0; a null table skips the proxy entirely.
            if (switches6 != null && (switches6[518].toInt() shr 2 and 1) > 0) {
                // Getters pass null as the argument; the id differs for every member in this file.
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60147)
                // When the proxy declines, control falls to the stored field, the same result as
                // with the bit clear.
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return hotKeyIdValue
        }
    /**
     * Getters take successive bits: element 518 bits 2 to 7, then bit 0 of element 519 for
     * orderInfo.
     */
    val vecTitle: List<String>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[518].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60148)
                if (proxyOneArg.isSupported) {
                    // Only the List type is checked at run time; element types are erased, so this
                    // cast does not check that the elements are Strings.
                    return proxyOneArg.result as List<String>
                }
            }
            return vecTitleValue
        }
    val query: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[518].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60149)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return queryValue
        }
    val sequence: Sequence
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[518].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60150)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Sequence
                }
            }
            return sequenceValue
        }
    val hotKeyType: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[518].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60151)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return hotKeyTypeValue
        }
    val jumpUrl: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[518].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60152)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return jumpUrlValue
        }
    val orderInfo: HotKeyOrderInfo?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[519].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60153)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as HotKeyOrderInfo?
                }
            }
            return orderInfoValue
        }

    /**
     * Destructuring calls these in order; they use bits 1 to 7 of element 519, separate from the
     * getter bits, and return the stored fields.
     */
    operator fun component1(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[519].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60154)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return hotKeyIdValue
    }

    operator fun component2(): List<String> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[519].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60155)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<String>
            }
        }
        return vecTitleValue
    }

    operator fun component3(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[519].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60156)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return queryValue
    }

    operator fun component4(): Sequence {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[519].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60157)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Sequence
            }
        }
        return sequenceValue
    }

    operator fun component5(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[519].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60158)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return hotKeyTypeValue
    }

    operator fun component6(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[519].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60159)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return jumpUrlValue
    }

    operator fun component7(): HotKeyOrderInfo? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[519].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60160)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as HotKeyOrderInfo?
            }
        }
        return orderInfoValue
    }

    /**
     * Defaults are taken from the stored fields, so copy(query = q) keeps every other stored value
     * even when getters are proxied; the proxy gets all seven final arguments in constructor
     * order.
     */
    fun copy(
        hotKeyId: String = this.hotKeyIdValue,
        vecTitle: List<String> = this.vecTitleValue,
        query: String = this.queryValue,
        sequence: Sequence = this.sequenceValue,
        @HotKeyType hotKeyType: Int = this.hotKeyTypeValue,
        jumpUrl: String? = this.jumpUrlValue,
        orderInfo: HotKeyOrderInfo? = this.orderInfoValue
    ): HotKey {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[520].toInt() and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(hotKeyId, vecTitle, query, sequence, hotKeyType, jumpUrl, orderInfo), this, 60161
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as HotKey
            }
        }
        // The new instance shares the same list and orderInfo objects with this one, since the
        // constructor stores references as passed.
        return HotKey(hotKeyId, vecTitle, query, sequence, hotKeyType, jumpUrl, orderInfo)
    }

    /**
     * The proxy receives other as its argument; otherwise fields are compared in declaration order
     * and the first difference returns false.
     */
    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[520].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 60166)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        // Null or any other type is unequal; HotKey is final, so no subclass can reach the field
        // checks.
        if (other !is HotKey) return false
        if (hotKeyIdValue != other.hotKeyIdValue) return false
        // List equality compares elements in order, so the same titles reordered are unequal.
        if (vecTitleValue != other.vecTitleValue) return false
        if (queryValue != other.queryValue) return false
        if (sequenceValue != other.sequenceValue) return false
        if (hotKeyTypeValue != other.hotKeyTypeValue) return false
        if (jumpUrlValue != other.jumpUrlValue) return false
        if (orderInfoValue != other.orderInfoValue) return false
        return true
    }

    /**
     * Folds the same seven fields equals compares, so instances equal under the unproxied equals
     * get equal hashes.
     */
    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[520].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60165)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Each step is result = 31 * result + hash of the next field, wrapping on Int overflow;
        // null fields add 0 and hotKeyType adds its raw Int.
        var result = hotKeyIdValue.hashCode()
        result = 31 * result + vecTitleValue.hashCode()
        result = 31 * result + queryValue.hashCode()
        result = 31 * result + sequenceValue.hashCode()
        result = 31 * result + hotKeyTypeValue
        result = 31 * result + (jumpUrlValue?.hashCode() ?: 0)
        result = 31 * result + (orderInfoValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[520].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60162)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // Prints the stored fields, with absent nullable values shown as null, e.g. jumpUrl=null.
        return "HotKey(hotKeyId=$hotKeyIdValue, vecTitle=$vecTitleValue, query=$queryValue, sequence=$sequenceValue, hotKeyType=$hotKeyTypeValue, jumpUrl=$jumpUrlValue, orderInfo=$orderInfoValue)"
    }

}
