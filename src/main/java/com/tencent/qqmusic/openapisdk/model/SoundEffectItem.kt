/*
 * Holds one sound effect entry as a value that Gson fills from JSON, with copy, destructuring,
 * equality, hashing and toString written out by hand. Every property getter and method first tests
 * one bit of the shared SwordSwitches.switches6 byte array. When that bit is set, the call goes to
 * SwordProxy, and the proxy's result is returned only if it reports isSupported; otherwise the
 * plain field or computation is used. equals, hashCode, toString, vipType and the is... checks
 * read other properties through their getters, so an active hook on one property also changes what
 * these members see. The classification helpers combine sdkType, sdkId, url and md5 to decide what
 * kind of effect an entry is.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every parameter has a default, so on the JVM Kotlin also emits a no-argument constructor. Gson
 * can use that constructor, and any key missing from the JSON then keeps its default here, for
 * example sdkId -1 and sdkType 1.
 */
class SoundEffectItem(
        cPic: String = "",
        index: Int = 0,
        name: String = "",
        pic: String = "",
        sdkId: Int = -1,
        sdkType: Int = 1,
        spic: String = "",
        vipFlag: Int = 0,
        url: String = "",
        md5: String = ""
) {
    companion object {
        /**
         * One shared instance with all default values, created once when the companion
         * initialises. Its sdkId is -1 and its url and md5 are empty, so isInvalidSoundEffect
         * reports it as invalid.
         */
        val EMPTY: SoundEffectItem = SoundEffectItem()
            get() {
                // Hotfix hook: when the switch bit is set, a patched implementation may supply the result
                if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![696].toInt() shr 2 and 0x1) > 0) {
                    // The switch byte can be set while the proxy still declines the call; in that
                    // case isSupported is false and the backing field below is returned unchanged.
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61571)
                    if (proxyOneArg.isSupported) {
                        // The proxy result must be a SoundEffectItem, or this cast throws
                        // ClassCastException.
                        return proxyOneArg.result as SoundEffectItem
                    }
                }
                // `field` reads the backing value directly; naming the property here would call
                // this getter again and recurse without end.
                return field
            }
    }

    /**
     * Gson matches the JSON key "cpic", not the property name, so renaming the property keeps
     * parsing intact, but changing the annotation string breaks it.
     */
    @SerializedName("cpic")
    val cPic: String = cPic
        get() {
            // The check moves the wanted bit to position 0 and masks it. A byte of 16 (0b00010000)
            // gives 16 shr 4 = 1 and 1 and 1 = 1, so the proxy is consulted. A byte of 8 gives 0,
            // so the field is returned.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![696].toInt() shr 4 and 0x1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61573)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return field
        }

    @SerializedName("index")
    val index: Int = index
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![696].toInt() shr 5 and 0x1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61574)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Int)
                }
            }
            return field
        }

    @SerializedName("name")
    val name: String = name
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![696].toInt() shr 6 and 0x1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61575)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return field
        }

    @SerializedName("pic")
    val pic: String = pic
        get() {
            // toInt() sign-extends a negative byte, but after shr 7 the mask still isolates bit 7:
            // a byte of -128 becomes -128, shr 7 gives -1, and -1 and 1 gives 1.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![696].toInt() shr 7 and 0x1) > 0) {
                val proxyOneArg =
                        SwordProxy.proxyOneArg(null, this, 61576)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return field
        }

    @SerializedName("sdkId")
    val sdkId: Int = sdkId
        get() {
            // sdkId starts using the next switch byte, 697, at bit 0, so no shift is needed.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![697].toInt() and 0x1) > 0) {
                val proxyOneArg =
                        SwordProxy.proxyOneArg(null, this, 61577)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Int)
                }
            }
            return field
        }

    @SerializedName("sdkType")
    val sdkType: Int = sdkType
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![697].toInt() shr 1 and 0x1) > 0) {
                val proxyOneArg =
                        SwordProxy.proxyOneArg(null, this, 61578)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Int)
                }
            }
            return field
        }

    @SerializedName("spic")
    val spic: String = spic
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![697].toInt() shr 2 and 0x1) > 0) {
                val proxyOneArg =
                        SwordProxy.proxyOneArg(null, this, 61579)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return field
        }

    //在线音效的下载地址
    @SerializedName("soundFile")
    val url: String = url
        get() {
            // url is filled from the JSON key "soundFile" and md5 from "fileMd5". isCustomEffect
            // needs both to be non-empty.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![697].toInt() shr 4 and 0x1) > 0) {
                val proxyOneArg =
                        SwordProxy.proxyOneArg(null, this, 61581)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return field
        }

    //在线音效下载下来的文件的MD5
    @SerializedName("fileMd5")
    val md5: String = md5
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![697].toInt() shr 5 and 0x1) > 0) {
                val proxyOneArg =
                        SwordProxy.proxyOneArg(null, this, 61582)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return field
        }

    @SerializedName("vipflag")
    val vipFlag: Int = vipFlag
        get() {
            // vipFlag is read from the key "vipflag". Only its values 1 and 2 map to a paid tier
            // in vipType.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![697].toInt() shr 3 and 0x1) > 0) {
                val proxyOneArg =
                        SwordProxy.proxyOneArg(null, this, 61580)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Int)
                }
            }
            return field
        }

    val vipType: VipType
        get() {
            // vipType has no backing field; it is computed on every read from vipFlag.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![697].toInt() shr 6 and 0x1) > 0) {
                val proxyOneArg =
                        SwordProxy.proxyOneArg(null, this, 61583)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as VipType)
                }
            }
            // vipFlag is read through its getter, so a proxied vipFlag changes the tier too. The
            // value 2 gives SUPER_VIP and 1 gives GREEN_VIP; 0, negative values and 3 all give
            // NONE.
            return when (vipFlag) {
                2 -> VipType.SUPER_VIP
                1 -> VipType.GREEN_VIP
                else -> VipType.NONE
            }
        }

    fun canSetSoundEffectParam(): Boolean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![698].toInt() shr 5 and 0x1) > 0) {
            val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 61590)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        // `||` short-circuits from left to right, so isSuperBass runs only when neither is3DEffect
        // nor is51Surround matched. All three require sdkType 1, so any other sdkType makes this
        // false.
        return is3DEffect() || is51Surround() || isSuperBass()
    }

    fun is3DEffect(): Boolean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![698].toInt() shr 2 and 0x1) > 0) {
            val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 61587)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        // Both values must match. sdkType 1 with sdkId 16 gives true, while sdkId 16 with sdkType
        // 2 gives false.
        return sdkType == 1 && sdkId == 16
    }

    fun is51Surround(): Boolean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![698].toInt() shr 3 and 0x1) > 0) {
            val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 61588)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        return sdkType == 1 && sdkId == 807
    }

    fun isCustomEffect(): Boolean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![697].toInt() shr 7 and 0x1) > 0) {
            val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 61584)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        // Both strings must be non-empty, so a url without md5, or an md5 without a url, gives
        // false. Entries whose JSON lacks these keys keep the empty defaults and are never custom.
        return url.isNotEmpty() && md5.isNotEmpty()
    }

    fun isInvalidSoundEffect(): Boolean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![698].toInt() shr 1 and 0x1) > 0) {
            val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 61586)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        // This check comes first, so a custom effect counts as valid even with the default sdkId
        // -1.
        if (isCustomEffect()) {
            return false
        }
        // Otherwise either id at -1 marks the entry invalid. For example, sdkId 16 with sdkType -1
        // is invalid, while sdkId 16 with the default sdkType 1 is not.
        return  (sdkId == -1 || sdkType == -1)
    }

    fun isLargeModeEffect(): Boolean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![698].toInt() and 0x1) > 0) {
            val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 61585)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        // isLargeModeEffect is not part of canSetSoundEffectParam, so sdkType 1 with sdkId 666
        // gives true here but false there.
        return sdkType == 1 && sdkId == 666
    }

    fun isSuperBass(): Boolean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![698].toInt() shr 4 and 0x1) > 0) {
            val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 61589)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        return sdkType == 1 && sdkId == 501
    }

    /**
     * The componentN functions follow constructor order, so `val (cPic, index, name) = item` takes
     * the first three values. Each one reads the property through its getter, so hooks on that
     * property also apply.
     */
    operator fun component1(): String {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![698].toInt() shr 6 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61591)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        return cPic
    }

    operator fun component2(): Int {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![698].toInt() shr 7 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61592)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        return index
    }

    operator fun component3(): String {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![699].toInt() and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61593)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        return name
    }

    operator fun component4(): String {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![699].toInt() shr 1 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61594)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        return pic
    }

    operator fun component5(): Int {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![699].toInt() shr 2 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61595)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        return sdkId
    }

    operator fun component6(): Int {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![699].toInt() shr 3 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61596)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        return sdkType
    }

    operator fun component7(): String {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![699].toInt() shr 4 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61597)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        return spic
    }

    operator fun component8(): Int {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![699].toInt() shr 5 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61598)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        return vipFlag
    }

    operator fun component9(): String {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![699].toInt() shr 6 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61599)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        return url
    }

    operator fun component10(): String {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![699].toInt() shr 7 and 0x1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 61600)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        return md5
    }

    fun copy(
            cPic: String = this.cPic,
            index: Int = this.index,
            name: String = this.name,
            pic: String = this.pic,
            sdkId: Int = this.sdkId,
            sdkType: Int = this.sdkType,
            spic: String = this.spic,
            vipFlag: Int = this.vipFlag,
            url: String = this.url,
            md5: String = this.md5
    ): SoundEffectItem {
        // The default arguments are evaluated through the getters. copy() with no arguments
        // therefore builds a new instance equal to this one, and copy(sdkId = 501) changes only
        // sdkId.
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![700].toInt() and 0x1) > 0) {
            // The proxy receives all ten arguments as one array, in constructor order.
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(cPic, index, name, pic, sdkId, sdkType, spic, vipFlag, url, md5),
                    this,
                    61601
            )
            if (proxyMoreArgs.isSupported) {
                return (proxyMoreArgs.result as SoundEffectItem)
            }
        }
        return SoundEffectItem(cPic, index, name, pic, sdkId, sdkType, spic, vipFlag, url, md5)
    }

    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![700].toInt() shr 6 and 0x1) > 0) {
            // Unlike the other members, equals passes `other` as the proxy's first argument, so
            // the hook can see both objects.
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 61607)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        // The identity check skips the ten field comparisons when both references point to the
        // same object.
        if (this === other) return true

        // After this check `other` is smart-cast, so the lines below can read its properties; null
        // and other types give false.
        if (other !is SoundEffectItem) return false

        // Strings are compared by content and ints by value. All ten fields must match, and these
        // are the same fields hashCode combines, so equal items hash alike.
        if (cPic != other.cPic) return false
        if (index != other.index) return false
        if (name != other.name) return false
        if (pic != other.pic) return false
        if (sdkId != other.sdkId) return false
        if (sdkType != other.sdkType) return false
        if (spic != other.spic) return false
        if (vipFlag != other.vipFlag) return false
        if (url != other.url) return false
        if (md5 != other.md5) return false

        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![700].toInt() shr 4 and 0x1) > 0) {
            val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 61605)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int)
            }
        }
        // The fields are folded in constructor order with multiplier 31, and Int overflow wraps
        // silently. For example, after cPic with hash h, index 2 makes the result 31 * h + 2.
        var result = cPic.hashCode()
        result = 31 * result + index
        result = 31 * result + name.hashCode()
        result = 31 * result + pic.hashCode()
        result = 31 * result + sdkId
        result = 31 * result + sdkType
        result = 31 * result + spic.hashCode()
        result = 31 * result + vipFlag
        result = 31 * result + url.hashCode()
        result = 31 * result + md5.hashCode()
        return result
    }

    override fun toString(): String {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6!![700].toInt() shr 1 and 0x1) > 0) {
            val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 61602)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as String)
            }
        }
        // url and md5 are printed in full, so logging an item writes both out.
        return "SoundEffectItem(cPic=$cPic, index=$index, name=$name, pic=$pic, sdkId=$sdkId, sdkType=$sdkType, spic=$spic, vipFlag=$vipFlag, url=$url, md5=$md5)"
    }
}
