/*
 * Models one folder tag: a nullable integer id and a nullable name, mapped by Gson from tagId and
 * tagName. Its members follow the data-class pattern and read only the private backing fields.
 * Proxied getters therefore leave copy defaults, comparison, hashing and printing unchanged.
 * FolderTagCategory's list equality and hashing depend on this class's equals and hashCode for
 * each element.
 */
package com.tencent.qqmusic.openapisdk.model.folder

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first defers to SwordProxy when its bit in SwordSwitches.switches6 is set.
class FolderTagItem(
    @SerializedName("tagId")
    private val tagIdValue: Int?,
    @SerializedName("tagName")
    private val tagNameValue: String?
) {
    val tagId: Int?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[776].toInt() shr 4) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62213)
                if (proxy.isSupported) {
                    // The result is cast to Int?, so a null proxy result passes the cast and comes
                    // back as a missing id.
                    return proxy.result as Int?
                }
            }
            return tagIdValue
        }
    val tagName: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[776].toInt() shr 5) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62214)
                if (proxy.isSupported) {
                    return proxy.result as String?
                }
            }
            return tagNameValue
        }

    operator fun component1(): Int? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[776].toInt() shr 6) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62215)
            if (proxy.isSupported) {
                return proxy.result as Int?
            }
        }
        return tagIdValue
    }

    operator fun component2(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[776].toInt() shr 7) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62216)
            if (proxy.isSupported) {
                return proxy.result as String?
            }
        }
        return tagNameValue
    }

    /**
     * Only an omitted argument takes the stored default. Passing an explicit null clears that
     * field in the copy.
     */
    fun copy(tagId: Int? = tagIdValue, tagName: String? = tagNameValue): FolderTagItem {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[777].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(tagId, tagName), this, 62217)
            if (proxy.isSupported) {
                return proxy.result as FolderTagItem
            }
        }
        return FolderTagItem(tagId, tagName)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[777].toInt() shr 4) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(other, this, 62221)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Identity is checked first. Any argument that is not a FolderTagItem, null included, ends
        // at return false.
        return if (this !== other) {
            if (other is FolderTagItem) {
                // != on Int? compares by value and is null-safe. Ids 7 and 7 match, null and null
                // match, and null against 7 does not.
                if (tagIdValue != other.tagIdValue) {
                    return false
                } else {
                    return if (tagNameValue != other.tagNameValue) {
                        false
                    } else {
                        true
                    }
                }
            }
            return false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[777].toInt() shr 2) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62219)
            if (proxy.isSupported) {
                return (proxy.result as Int).toInt()
            }
        }
        var _hash = 0
        var _result = 0
        // An Int's hashCode is the value itself, so id 5 with a null name hashes to 31 * 5 + 0 =
        // 155.
        _result = if (tagIdValue?.hashCode() != null) {
            tagIdValue?.hashCode()!!.toInt()
        } else {
            0
        }
        // Only the id term is scaled by 31, and the name's hash is added unscaled.
        _hash = 31 * _result
        _result = if (tagNameValue?.hashCode() != null) {
            tagNameValue?.hashCode()!!.toInt()
        } else {
            0
        }
        return _hash + _result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[777].toInt() shr 1) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62218)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        // Null fields print as the text null, as in FolderTagItem(tagId=null, tagName=Pop).
        return "FolderTagItem(tagId=" + tagIdValue + ", tagName=" + tagNameValue + ")"
    }
}
