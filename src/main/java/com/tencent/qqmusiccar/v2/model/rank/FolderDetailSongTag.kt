/*
 * Describes one song tag, mapped from the JSON keys "id", "tagid", "tag" and "link": two Long
 * identifiers plus tag text and a link. It rebuilds data-class behaviour by hand: getters,
 * component1 to component4, copy, equals, hashCode and toString. Each member checks its own bit in
 * SwordSwitches.switches2 and, when that bit is set and the call is supported, returns
 * SwordProxy's result. Otherwise it works from the four private backing fields, which never change
 * after construction. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor, and a tag parsed without some key keeps 0 or an empty string for that
 * field.
 */
package com.tencent.qqmusiccar.v2.model.rank

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class FolderDetailSongTag(
    @SerializedName("id")
    private val idField: Long = 0L,
    @SerializedName("tagid")
    private val tagIdField: Long = 0L,
    @SerializedName("tag")
    private val tagField: String = "",
    @SerializedName("link")
    private val linkField: String = ""
) {

    val id: Long
        get() {
            // When the switch bit is set, a hotfix patch may supply the result instead.
            val switches2 = SwordSwitches.switches2
            // Bits 1 to 7 of switches2[1375] cover the four getters and then component1 to
            // component3. component4 moves on to bit 0 of switches2[1376], and copy, toString,
            // hashCode and equals use bits 1 to 4 of that same byte. Any new member must pick a
            // bit that none of these use.
            if (switches2 != null && (switches2[1375].toInt() shr 1 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 22202)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Long
                }
            }
            return idField
        }

    val tagId: Long
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1375].toInt() shr 2 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 22203)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Long
                }
            }
            return tagIdField
        }

    val tag: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1375].toInt() shr 3 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 22204)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            return tagField
        }

    val link: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1375].toInt() shr 4 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 22205)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            return linkField
        }

    /**
     * The destructuring order is id, tagId, tag, link, the same as the constructor. Each component
     * reads its backing field, not the matching getter.
     */
    operator fun component1(): Long {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1375].toInt() shr 5 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 22206)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Long
            }
        }
        return idField
    }

    operator fun component2(): Long {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1375].toInt() shr 6 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 22207)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Long
            }
        }
        return tagIdField
    }

    operator fun component3(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1375].toInt() shr 7 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 22208)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return tagField
    }

    operator fun component4(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1376].toInt() and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 22209)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return linkField
    }

    /**
     * Every default is the current backing field, so copy(tag = x) changes only the tag and keeps
     * id, tagId and link.
     */
    fun copy(
        id: Long = idField,
        tagId: Long = tagIdField,
        tag: String = tagField,
        link: String = linkField
    ): FolderDetailSongTag {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1376].toInt() shr 1 and 1) > 0) {
            // The proxy receives all four arguments in parameter order, boxed into one array.
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, tagId, tag, link), this, 22210)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as FolderDetailSongTag
            }
        }
        return FolderDetailSongTag(id, tagId, tag, link)
    }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1376].toInt() shr 4 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(other, this, 22213)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // Fields are compared in constructor order, the two Longs first and then the two Strings;
        // the first mismatch returns false.
        if (this === other) {
            return true
        }
        if (other !is FolderDetailSongTag) {
            return false
        }
        if (idField != other.idField) {
            return false
        }
        if (tagIdField != other.tagIdField) {
            return false
        }
        if (tagField != other.tagField) {
            return false
        }
        return linkField == other.linkField
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1376].toInt() shr 3 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 22212)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        // Folds the field hashes with a multiplier of 31 in constructor order, which keeps it
        // consistent with equals. For example, field hashes 1, 2, 3 and 4 give
        // ((1*31+2)*31+3)*31+4 = 31810. Large values wrap around silently in Int arithmetic.
        return ((idField.hashCode() * 31 + tagIdField.hashCode()) * 31 + tagField.hashCode()) * 31 + linkField.hashCode()
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1376].toInt() shr 2 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(null, this, 22211)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return "FolderDetailSongTag(id=$idField, tagId=$tagIdField, tag=$tagField, link=$linkField)"
    }
}
