/*
 * Holds one guide entry of a position, an icon, a content text and a jump URL, read from JSON
 * through Gson's SerializedName keys, and gives it the members a data class would have. Every
 * member first reads SwordSwitches.switches6, and when that array exists and the member's own bit
 * is set, it passes the call to SwordProxy with a fixed id. It returns the proxy's result only
 * when isSupported is true, and otherwise runs its plain body on the private backing fields. Those
 * fields are immutable, so the calls need no order, and equals, hashCode, toString and the copy
 * defaults read the fields directly, not through the getters.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Keep stops code shrinking from removing or renaming the class, so Gson can still find the fields
 * by their SerializedName keys; every field may be null when its key is absent.
 */
@Keep
class VipGuideConfigItem(
    @SerializedName("position")
    private val _guidePosition: Int? = null,
    @SerializedName("icon")
    private val _icon: String? = null,
    @SerializedName("content")
    private val _contentText: String? = null,
    @SerializedName("jumpUrl")
    private val _jumpUrl: String? = null
) {
    /**
     * Gate on bit 2 of entry 892 (shift right 2, mask 1); if switches6 is null or the bit is
     * clear, the backing field is returned unchanged.
     */
    val guidePosition: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[892].toInt() shr 2 and 1) > 0) {
                // The call has no argument, so null is passed and the instance goes as the
                // receiver; the cast to Int? accepts a null result.
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63139)
                if (result.isSupported) {
                    return result.result as Int?
                }
            }
            return _guidePosition
        }

    val icon: String?
        get() {
            val switches6 = SwordSwitches.switches6
            // Each getter tests its own bit, here bit 3 of entry 892, so the getters can be
            // switched one at a time.
            if (switches6 != null && (switches6[892].toInt() shr 3 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63140)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return _icon
        }

    val contentText: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[892].toInt() shr 4 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63141)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return _contentText
        }

    val jumpUrl: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[892].toInt() shr 5 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63142)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return _jumpUrl
        }

    /**
     * Destructuring uses its own bit (bit 6 of entry 892) rather than the getter's, so a proxied
     * guidePosition getter does not change what val (p, ...) = item yields.
     */
    operator fun component1(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[892].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63143)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        return _guidePosition
    }

    operator fun component2(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[892].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63144)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return _icon
    }

    operator fun component3(): String? {
        val switches6 = SwordSwitches.switches6
        // The bits of entry 892 stop at bit 7, so the last two components move on to bits 0 and 1
        // of entry 893.
        if (switches6 != null && (switches6[893].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63145)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return _contentText
    }

    operator fun component4(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[893].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63146)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return _jumpUrl
    }

    /**
     * Defaults come from the backing fields, so a proxied getter value is never copied in unless
     * the caller passes it explicitly.
     */
    fun copy(
        guidePosition: Int? = this._guidePosition,
        icon: String? = this._icon,
        contentText: String? = this._contentText,
        jumpUrl: String? = this._jumpUrl
    ): VipGuideConfigItem {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[893].toInt() shr 2 and 1) > 0) {
            // All four arguments go to the proxy in parameter order within a single array.
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(guidePosition, icon, contentText, jumpUrl), this, 63147)
            if (result.isSupported) {
                return result.result as VipGuideConfigItem
            }
        }
        return VipGuideConfigItem(guidePosition, icon, contentText, jumpUrl)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[893].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 63152)
            if (result.isSupported) {
                // The cast is non-nullable, so the proxy must supply a non-null Boolean.
                return result.result as Boolean
            }
        }
        // Compares field by field in declaration order and stops at the first mismatch; null
        // equals only null.
        return if (this === other) {
            true
        } else if (other !is VipGuideConfigItem) {
            false
        } else if (_guidePosition != other._guidePosition) {
            false
        } else if (_icon != other._icon) {
            false
        } else if (_contentText != other._contentText) {
            false
        } else if (_jumpUrl != other._jumpUrl) {
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[893].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63151)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val guidePosition: Int? = _guidePosition
        // Each null field adds 0, so an item with position 1 and all else null hashes to 1, 31,
        // 961 and then 29791.
        var hash = guidePosition?.hashCode() ?: 0
        val icon: String? = _icon
        hash = (hash * 31 + (icon?.hashCode() ?: 0))
        val contentText: String? = _contentText
        hash = (hash * 31 + (contentText?.hashCode() ?: 0))
        val jumpUrl: String? = _jumpUrl
        hash = (hash * 31 + (jumpUrl?.hashCode() ?: 0))
        return hash
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[893].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 63148)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Null fields print as the text null, e.g. VipGuideConfigItem(guidePosition=null,
        // icon=null, ...).
        return "VipGuideConfigItem(guidePosition=" + _guidePosition + ", icon=" + _icon + ", contentText=" + _contentText + ", jumpUrl=" + _jumpUrl + ")"
    }
}
