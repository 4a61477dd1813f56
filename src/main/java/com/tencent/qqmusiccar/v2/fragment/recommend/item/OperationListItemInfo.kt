/*
 * Holds one entry of the operation list built from a home-page Detail: parse copies the Detail's
 * fields into the private constructor values, and the public getters expose them. Each of the
 * eight getters can instead return a result supplied by SwordProxy. equals, hashCode and toString
 * read the private values directly, so a patched getter result never changes equality, hashing or
 * the printed form. parse copies type after construction and leaves subId at its empty default.
 * Neither takes part in equals, hashCode or toString.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import com.google.gson.JsonElement
import com.tencent.qqmusiccar.v2.model.home.Detail
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every member first checks the Sword patch switches and returns the patched
 * result when a patch handles the call.
 */
data class OperationListItemInfo(
    private val nameValue: String = "加载中...",
    private val picValue: String = "",
    private val spicValue: String = "",
    private val jumpUrlValue:String = "",
    private val categoryValue:Int = 0,
    private val itemIdValue:String = "",
    private val tagNameValue:String = "",
    private val reportInfoValue: JsonElement? = null
) {
    /**
     * Display name: nameValue unless a patch supplies one. The proxy result is cast to String, so
     * a non-String result throws ClassCastException.
     */
    val name: String
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[738].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5909)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return nameValue
        }
    /**
     * Picture chosen by parse: on tablets the Detail's sPic when it isn't blank, otherwise its
     * pic.
     */
    val pic: String
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[738].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5910)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return picValue
        }

    /**
     * Always the Detail's raw sPic, even when it is blank or when pic already holds the same
     * value.
     */
    val spic: String
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[738].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5911)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return spicValue
        }

    val jumpUrl: String
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[738].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5912)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return jumpUrlValue
        }

    /**
     * Copied from the Detail's catogary field. It stays 0 when the entry is built without parse.
     */
    val category: Int
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[739].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5913)
                if (result.isSupported) {
                    return result.result as Int
                }
            }

            return categoryValue
        }

    val itemId: String
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[739].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5914)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return itemIdValue
        }

    val tagName: String
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[739].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5915)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return tagNameValue
        }

    /**
     * Nullable JSON payload. The proxy result is cast to JsonElement?, so a patch may also return
     * null.
     */
    val reportInfo: JsonElement?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[739].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5916)
                if (result.isSupported) {
                    return result.result as JsonElement?
                }
            }
            return reportInfoValue
        }

    /**
     * Compares the eight constructor values in declaration order and stops at the first
     * difference. reportInfoValue is compared with JsonElement's own equals, and subId is ignored,
     * so entries that differ only in subId are equal.
     */
    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[741].toInt() and 1) > 0) {
            // Unlike the other members, this proxy call also receives other, so a patch can decide
            // equality with both operands in hand.
            val result = SwordProxy.proxyOneArg(other, this, 5929)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        // This check also rejects null, because null is not an OperationListItemInfo.
        if (other !is OperationListItemInfo) {
            return false
        }
        if (nameValue != other.nameValue) {
            return false
        }
        if (picValue != other.picValue) {
            return false
        }
        if (spicValue != other.spicValue) {
            return false
        }
        if (jumpUrlValue != other.jumpUrlValue) {
            return false
        }
        if (categoryValue != other.categoryValue) {
            return false
        }
        if (itemIdValue != other.itemIdValue) {
            return false
        }
        if (tagNameValue != other.tagNameValue) {
            return false
        }
        if (reportInfoValue != other.reportInfoValue) {
            return false
        }
        return true
    }

    /**
     * Combines the same eight values as equals with the multiplier 31, so equal entries always
     * hash alike. Int arithmetic wraps silently on overflow.
     */
    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[740].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5928)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        var hash = nameValue.hashCode()
        hash = hash * 31 + picValue.hashCode()
        hash = hash * 31 + spicValue.hashCode()
        hash = hash * 31 + jumpUrlValue.hashCode()
        // categoryValue is added as it is, since an Int serves as its own hash.
        hash = hash * 31 + categoryValue
        hash = hash * 31 + itemIdValue.hashCode()
        hash = hash * 31 + tagNameValue.hashCode()
        // A null reportInfoValue contributes 0. This keeps hashing consistent with equals, which
        // treats two nulls as equal.
        return hash * 31 + (reportInfoValue?.hashCode() ?: 0)
    }

    /**
     * Prints the raw backing values under the public names, so a patched getter result never
     * appears here.
     */
    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[740].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5927)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "OperationListItemInfo(name=$nameValue, pic=$picValue, spic=$spicValue, jumpUrl=$jumpUrlValue, " +
            "category=$categoryValue, itemId=$itemIdValue, tagName=$tagNameValue, reportInfo=$reportInfoValue)"
    }

    /**
     * Link type of the entry (the type of the Detail it was parsed from); it picks the content id
     * and content type the banner reports. Not part of equals or hashCode.
     */
    var type: Int = 0

    /** Sub id of the linked content, reported after the jump URL for type 3001; empty when none. */
    var subId: String = ""

    companion object {
        /**
         * Builds an operation entry from a home-page Detail. Tablets show the Detail's sPic when it
         * has one, other devices its pic; spic always keeps the sPic.
         */
        @JvmStatic
        fun parse(detail: Detail, isTablet: Boolean): OperationListItemInfo {
            // ifBlank also treats a whitespace-only sPic as missing. For example, on a tablet with
            // sPic " " and pic "a", pic becomes "a" while spic still keeps " ".
            val pic = if (isTablet) detail.sPic.ifBlank { detail.pic } else detail.pic
            return OperationListItemInfo(
                detail.name,
                pic,
                detail.sPic,
                detail.jumpUrl,
                detail.catogary,
                detail.itemId,
                detail.tagName,
                detail.reportInfo
            ).also {
                // type is a body property, not a constructor parameter, so it is set on the new
                // object here. subId is left at its empty default.
                it.type = detail.type
            }
        }
    }
}
