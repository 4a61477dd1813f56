/*
 * Holds eleven immutable values for one music hall card and gives it data-class behaviour written
 * out by hand: getters, eleven component functions for destructuring, copy, equals, hashCode and
 * toString. Each of these first tests its own bit in SwordSwitches.switches2. If that bit is set
 * and SwordProxy reports the call supported, it returns the proxy's result. Otherwise every member
 * works only from the private fields, so a proxied getter never changes what destructuring, copy
 * defaults, equality, hashing or toString see. Holder style, main title, cover URL and id must be
 * passed; the other seven have defaults.
 */
package com.tencent.qqmusiccar.v2.model.musichall

import com.google.gson.JsonElement
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

// Every accessor first lets SwordProxy take over the call when its switch bit is set.
class MusicHallCardContentData(
    private val holderStyleField: MusicHallHomeHolderType,
    private val mainTitleField: String,
    private val subTitleField: String = "",
    private val coverUrlField: String,
    private val idField: String,
    private val id2Field: String = "",
    private val playCntField: Long = 0L,
    private val reportInfoField: String = "",
    private val extField: JsonElement? = null,
    private val playListTypeField: Int = -1,
    private val songInfoListField: ArrayList<SongInfo>? = null
) {
    /**
     * This tests bit 5 of switches2[1096]. The following getters walk upward through bits 6 and 7
     * of that byte and then bits 0 to 7 of switches2[1097], each with the next proxy id in turn,
     * ending with songInfoList at bit 7 of 1097.
     */
    val holderStyle: MusicHallHomeHolderType
        get() {
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1096].toInt() shr 5 and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19974)
                if (proxyResult.isSupported) {
                    // Each getter's proxied result must be of the declared type, because the cast
                    // throws otherwise. An unsupported result, or a null switches2, returns the
                    // stored field.
                    return proxyResult.result as MusicHallHomeHolderType
                }
            }
            return holderStyleField
        }

    val mainTitle: String
        get() {
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1096].toInt() shr 6 and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19975)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return mainTitleField
        }

    val subTitle: String
        get() {
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1096].toInt() shr 7 and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19976)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return subTitleField
        }

    val coverUrl: String
        get() {
            // With no shift, the test is just (b and 1) > 0, so any odd byte value, such as 0x01
            // or 0x81, enables proxying for coverUrl.
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1097].toInt() and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19977)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return coverUrlField
        }

    val id: String
        get() {
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1097].toInt() shr 1 and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19978)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return idField
        }

    val id2: String
        get() {
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1097].toInt() shr 2 and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19979)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return id2Field
        }

    /**
     * A proxied play count must be a boxed Long. A boxed Int of the same numeric value would still
     * fail this cast.
     */
    val playCnt: Long
        get() {
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1097].toInt() shr 3 and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19980)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Long
                }
            }
            return playCntField
        }

    val reportInfo: String
        get() {
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1097].toInt() shr 4 and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19981)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return reportInfoField
        }

    /**
     * null is an accepted proxied result here because the cast targets the nullable JsonElement?
     * type. null is also the stored value when no extension was passed.
     */
    val ext: JsonElement?
        get() {
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1097].toInt() shr 5 and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19982)
                if (proxyResult.isSupported) {
                    return proxyResult.result as JsonElement?
                }
            }
            return extField
        }

    val playListType: Int
        get() {
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1097].toInt() shr 6 and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19983)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return playListTypeField
        }

    /**
     * This returns the stored ArrayList itself, not a copy, so a caller that adds or removes songs
     * changes this object's equality, hashCode and toString. The cast only checks for ArrayList or
     * null; element types are erased and not verified.
     */
    val songInfoList: ArrayList<SongInfo>?
        get() {
            if (SwordSwitches.switches2 != null &&
                SwordSwitches.switches2!![1097].toInt() shr 7 and 0x1 > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19984)
                if (proxyResult.isSupported) {
                    return proxyResult.result as ArrayList<SongInfo>?
                }
            }
            return songInfoListField
        }

    /**
     * Destructuring follows constructor order, from component1 for the holder style to component11
     * for the song list. These use bits 0 to 7 of switches2[1098] and then bits 0 to 2 of
     * switches2[1099]. Each reads its private field directly, bypassing any proxied getter.
     */
    operator fun component1(): MusicHallHomeHolderType {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1098].toInt() and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19985)
            if (proxyResult.isSupported) {
                return proxyResult.result as MusicHallHomeHolderType
            }
        }
        return holderStyleField
    }

    operator fun component2(): String {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1098].toInt() shr 1 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19986)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return mainTitleField
    }

    operator fun component3(): String {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1098].toInt() shr 2 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19987)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return subTitleField
    }

    operator fun component4(): String {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1098].toInt() shr 3 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19988)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return coverUrlField
    }

    operator fun component5(): String {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1098].toInt() shr 4 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19989)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return idField
    }

    operator fun component6(): String {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1098].toInt() shr 5 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19990)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return id2Field
    }

    /**
     * Returns the stored count, which is 0 when the constructor was not given one.
     */
    operator fun component7(): Long {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1098].toInt() shr 6 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19991)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        return playCntField
    }

    operator fun component8(): String {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1098].toInt() shr 7 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19992)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return reportInfoField
    }

    operator fun component9(): JsonElement? {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1099].toInt() and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19993)
            if (proxyResult.isSupported) {
                return proxyResult.result as JsonElement?
            }
        }
        return extField
    }

    /**
     * The value defaults to -1, so a destructured -1 cannot tell an explicit -1 apart from an
     * omitted argument.
     */
    operator fun component10(): Int {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1099].toInt() shr 1 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19994)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return playListTypeField
    }

    operator fun component11(): ArrayList<SongInfo>? {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1099].toInt() shr 2 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19995)
            if (proxyResult.isSupported) {
                return proxyResult.result as ArrayList<SongInfo>?
            }
        }
        return songInfoListField
    }

    /**
     * Every parameter defaults to the current private field, so copy(mainTitle = "x") keeps the
     * other ten values unchanged. The ext element and song list are passed on by reference, so the
     * copy and the original share the same objects.
     */
    fun copy(
        holderStyle: MusicHallHomeHolderType = holderStyleField,
        mainTitle: String = mainTitleField,
        subTitle: String = subTitleField,
        coverUrl: String = coverUrlField,
        id: String = idField,
        id2: String = id2Field,
        playCnt: Long = playCntField,
        reportInfo: String = reportInfoField,
        ext: JsonElement? = extField,
        playListType: Int = playListTypeField,
        songInfoList: ArrayList<SongInfo>? = songInfoListField
    ): MusicHallCardContentData {
        // Tests bit 3 of switches2[1099] and packs all eleven arguments, in constructor order,
        // into the single array that proxyMoreArgs receives.
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1099].toInt() shr 3 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(holderStyle, mainTitle, subTitle, coverUrl, id, id2, playCnt, reportInfo, ext,
                    playListType, songInfoList), this, 19996)
            if (proxyResult.isSupported) {
                return proxyResult.result as MusicHallCardContentData
            }
        }
        return MusicHallCardContentData(holderStyle, mainTitle, subTitle, coverUrl, id, id2, playCnt, reportInfo, ext,
            playListType, songInfoList)
    }

    /**
     * Unlike the other members, equals hands the compared object to the proxy as its argument.
     * toString, hashCode and equals use bits 4, 5 and 6 of switches2[1099].
     */
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1099].toInt() shr 6 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 19999)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Identity gives true without any field comparison. A different type, including null,
        // gives false.
        if (this === other) return true
        if (other !is MusicHallCardContentData) return false
        // Compares all eleven private fields of both objects in constructor order and stops at the
        // first difference. The song lists compare element by element in order, so two distinct
        // lists holding equal SongInfo entries count as equal.
        if (holderStyleField != other.holderStyleField) return false
        if (mainTitleField != other.mainTitleField) return false
        if (subTitleField != other.subTitleField) return false
        if (coverUrlField != other.coverUrlField) return false
        if (idField != other.idField) return false
        if (id2Field != other.id2Field) return false
        if (playCntField != other.playCntField) return false
        if (reportInfoField != other.reportInfoField) return false
        if (extField != other.extField) return false
        if (playListTypeField != other.playListTypeField) return false
        if (songInfoListField != other.songInfoListField) return false
        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1099].toInt() shr 5 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19998)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Combines the same eleven fields that equals compares, so equal objects always hash
        // alike. Each step multiplies the running result by 31 and adds the next field's hash,
        // wrapping silently on Int overflow.
        var result = holderStyleField.hashCode()
        result = 31 * result + mainTitleField.hashCode()
        result = 31 * result + subTitleField.hashCode()
        result = 31 * result + coverUrlField.hashCode()
        result = 31 * result + idField.hashCode()
        result = 31 * result + id2Field.hashCode()
        // Long.hashCode xors the high and low 32-bit halves, so a play count of 5 contributes 5,
        // and 2^32 contributes 1.
        result = 31 * result + playCntField.hashCode()
        result = 31 * result + reportInfoField.hashCode()
        // A null ext contributes 0, the same as a non-null element whose own hash happens to be 0.
        result = 31 * result + (extField?.hashCode() ?: 0)
        // An Int's hash is its own value, so it is added directly; the default -1 adds -1 after
        // the multiply.
        result = 31 * result + playListTypeField
        result = 31 * result + (songInfoListField?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if (SwordSwitches.switches2 != null &&
            SwordSwitches.switches2!![1099].toInt() shr 4 and 0x1 > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 19997)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Prints the private fields, including the whole song list through its own toString, so
        // the output grows with the number of songs.
        return "MusicHallCardContentData(holderStyle=$holderStyleField, mainTitle=$mainTitleField, subTitle=$subTitleField, coverUrl=$coverUrlField, id=$idField, id2=$id2Field, playCnt=$playCntField, reportInfo=$reportInfoField, ext=$extField, " +
                "playListType=$playListTypeField, songInfoList=$songInfoListField)"
    }
}
