/*
 * Models a folder tag category: an optional group name plus an optional list of FolderTagItem
 * entries, mapped by Gson from categoryGroupName and items. Getters, destructuring components,
 * copy, equals, hashCode and toString mirror a data class, and each reads the private backing
 * fields rather than the public getters. Comparing and hashing the list delegate to the list's own
 * implementation. That in turn uses FolderTagItem's equals and hashCode for every element.
 */
package com.tencent.qqmusic.openapisdk.model.folder

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first defers to SwordProxy when its bit in SwordSwitches.switches6 is set.
class FolderTagCategory(
    @SerializedName("categoryGroupName")
    private val categoryNameValue: String?,
    @SerializedName("items")
    private val tagListValue: List<FolderTagItem>?
) {
    val categoryName: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[775].toInt() shr 4) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62205)
                if (proxy.isSupported) {
                    return proxy.result as String?
                }
            }
            return categoryNameValue
        }
    val tagList: List<FolderTagItem>?
        get() {
            val switches6 = SwordSwitches.switches6
            // This is bit 5 of element 775. Other bits of that same element gate other members
            // shown here, such as bit 2 for DownloadStatus.canPause, so each member keeps its own
            // bit.
            if (switches6 != null && ((switches6[775].toInt() shr 5) and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 62206)
                if (proxy.isSupported) {
                    // The element type is erased at runtime, so this cast checks only that the
                    // result is a List (or null), not the type of its items.
                    return proxy.result as List<FolderTagItem>?
                }
            }
            return tagListValue
        }

    operator fun component1(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[775].toInt() shr 6) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62207)
            if (proxy.isSupported) {
                return proxy.result as String?
            }
        }
        return categoryNameValue
    }

    operator fun component2(): List<FolderTagItem>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[775].toInt() shr 7) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62208)
            if (proxy.isSupported) {
                return proxy.result as List<FolderTagItem>?
            }
        }
        return tagListValue
    }

    /**
     * Defaults read the backing fields. Because the constructor stores its argument as is, the new
     * instance holds the same list reference, not a copy.
     */
    fun copy(categoryName: String? = categoryNameValue, tagList: List<FolderTagItem>? = tagListValue): FolderTagCategory {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[776].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(categoryName, tagList), this, 62209)
            if (proxy.isSupported) {
                return proxy.result as FolderTagCategory
            }
        }
        return FolderTagCategory(categoryName, tagList)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[776].toInt() shr 3) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(other, this, 62212)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Identity is checked first. Any argument that is not a FolderTagCategory, null included,
        // ends at return false.
        return if (this !== other) {
            if (other is FolderTagCategory) {
                // Kotlin != is null-safe, so two categories whose names are both null match on
                // this field.
                if (categoryNameValue != other.categoryNameValue) {
                    return false
                } else {
                    // List equality compares size and elements in order, so the same tags in a
                    // different order make the categories unequal.
                    return if (tagListValue != other.tagListValue) {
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
        if (switches6 != null && ((switches6[776].toInt() shr 2) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62211)
            if (proxy.isSupported) {
                return (proxy.result as Int).toInt()
            }
        }
        var _hash = 0
        var _result = 0
        // A null field contributes 0. The safe call and !! reach hashCode only when the field is
        // non-null.
        _result = if (categoryNameValue?.hashCode() != null) {
            categoryNameValue?.hashCode()!!.toInt()
        } else {
            0
        }
        // Example: a null name and an empty list give 31 * 0 + 1 = 1, because an empty List hashes
        // to 1.
        _hash = 31 * _result
        _result = if (tagListValue?.hashCode() != null) {
            tagListValue?.hashCode()!!.toInt()
        } else {
            0
        }
        return _hash + _result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[776].toInt() shr 1) and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 62210)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        // Concatenation prints a null field as the text null, and prints the list through its own
        // toString.
        return "FolderTagCategory(categoryName=" + categoryNameValue + ", tagList=" + tagListValue + ")"
    }
}
