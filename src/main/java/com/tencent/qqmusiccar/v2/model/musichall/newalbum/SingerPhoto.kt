/*
 * Holds one singer-photo record that Gson fills from snake_case JSON keys, and exposes it through
 * read-only properties, component functions for destructuring, copy, equals, hashCode and
 * toString. Each public member first tests its own bit in SwordSwitches.switches2. It then returns
 * the result of a SwordProxy call in place of its own logic if the proxy reports it as supported.
 * Otherwise the member works only from the seven private backing fields, which are set once at
 * construction and never reassigned. The component functions and the getters use different switch
 * bits and proxy ids, so either one can be redirected without the other.
 */
package com.tencent.qqmusiccar.v2.model.musichall.newalbum

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every constructor parameter has a default ("" or 0), so Kotlin also emits a no-argument
 * constructor. Gson can then build an instance with those defaults and overwrite only the fields
 * whose keys appear in the JSON. A missing key therefore leaves an empty string or zero.
 */
class SingerPhoto(
    bigPhotoFlag: String = "",
    hasPhoto: Int = 0,
    magicRgb: Int = 0,
    photoCnt: Int = 0,
    pic1Flag: Int = 0,
    pic2Flag: Int = 0,
    picMid: String = ""
) {
    /**
     * Each private field carries the JSON key Gson reads and writes. The public properties below
     * share the Kotlin names of these fields but are computed, so Gson serializes only these
     * backing fields.
     */
    @SerializedName("big_photo_flag")
    private val bigPhotoFlagValue: String = bigPhotoFlag
    @SerializedName("has_photo")
    private val hasPhotoValue: Int = hasPhoto
    @SerializedName("magic_rgb")
    private val magicRgbValue: Int = magicRgb
    @SerializedName("photo_cnt")
    private val photoCntValue: Int = photoCnt
    @SerializedName("pic1_flag")
    private val pic1FlagValue: Int = pic1Flag
    @SerializedName("pic2_flag")
    private val pic2FlagValue: Int = pic2Flag
    @SerializedName("pic_mid")
    private val picMidValue: String = picMid

    // Every member defers to the Sword proxy when its switch bit is set and the proxy reports support.
    val bigPhotoFlag: String
        get() {
            // The switch array is read into a local once, so the null check and the indexing in
            // the next line act on the same reference even if the static value changes between
            // them.
            val swordSwitches = SwordSwitches.switches2
            // Shifting the byte right by 6 and masking with 1 isolates bit 6. A byte of 0x40 (64)
            // gives 1 and takes the proxy path; 0x3F (63) gives 0 and skips it. Byte.toInt
            // sign-extends, but the mask keeps the test correct for negative bytes too.
            if (swordSwitches != null && swordSwitches[1148].toInt().shr(6).and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20391)
                if (swordProxyResult.isSupported) {
                    // The proxy result is returned only after a cast to String, so the proxy must
                    // hand back that exact type for this getter to return normally.
                    return swordProxyResult.result as String
                }
            }
            // If the switch array is null, the bit is clear, or the proxy declines, the getter
            // returns the value stored at construction.
            return bigPhotoFlagValue
        }

    val hasPhoto: Int
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1148].toInt().shr(7).and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20392)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
            }
            return hasPhotoValue
        }

    val magicRgb: Int
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1149].toInt().and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20393)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
            }
            return magicRgbValue
        }

    val photoCnt: Int
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1149].toInt().shr(1).and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20394)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
            }
            return photoCntValue
        }

    val pic1Flag: Int
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1149].toInt().shr(2).and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20395)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
            }
            return pic1FlagValue
        }

    val pic2Flag: Int
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1149].toInt().shr(3).and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20396)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as Int
                }
            }
            return pic2FlagValue
        }

    val picMid: String
        get() {
            val swordSwitches = SwordSwitches.switches2
            if (swordSwitches != null && swordSwitches[1149].toInt().shr(4).and(1) > 0) {
                val swordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 20397)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            return picMidValue
        }

    /**
     * component1 through component7 follow the constructor's parameter order, so val (flag, has,
     * rgb, cnt, p1, p2, mid) = photo destructures in that order. Each checks a different switch
     * bit and proxy id from the matching getter, so destructuring and property access can return
     * different values.
     */
    operator fun component1(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1149].toInt().shr(5).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20398)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return bigPhotoFlagValue
    }

    operator fun component2(): Int {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1149].toInt().shr(6).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20399)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        return hasPhotoValue
    }

    operator fun component3(): Int {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1149].toInt().shr(7).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20400)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        return magicRgbValue
    }

    operator fun component4(): Int {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1150].toInt().and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20401)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        return photoCntValue
    }

    operator fun component5(): Int {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1150].toInt().shr(1).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20402)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        return pic1FlagValue
    }

    operator fun component6(): Int {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1150].toInt().shr(2).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20403)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        return pic2FlagValue
    }

    operator fun component7(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1150].toInt().shr(3).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20404)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return picMidValue
    }

    /**
     * Defaults read the backing fields, not the getters, so a proxied getter value never leaks
     * into a copy. For example, copy(photoCnt = 3) keeps the six stored values and replaces only
     * the count.
     */
    fun copy(
        bigPhotoFlag: String = this.bigPhotoFlagValue,
        hasPhoto: Int = this.hasPhotoValue,
        magicRgb: Int = this.magicRgbValue,
        photoCnt: Int = this.photoCntValue,
        pic1Flag: Int = this.pic1FlagValue,
        pic2Flag: Int = this.pic2FlagValue,
        picMid: String = this.picMidValue
    ): SingerPhoto {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1150].toInt().shr(4).and(1) > 0) {
            // All seven arguments go to the proxy in constructor order, with the Int values boxed
            // into the Any array.
            val swordProxyResult =
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any>(bigPhotoFlag, hasPhoto, magicRgb, photoCnt, pic1Flag, pic2Flag, picMid),
                    this,
                    20405
                )
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as SingerPhoto
            }
        }
        // Without proxy handling, a new instance is built from the arguments; the strings are
        // shared by reference, not duplicated.
        return SingerPhoto(bigPhotoFlag, hasPhoto, magicRgb, photoCnt, pic1Flag, pic2Flag, picMid)
    }

    override fun equals(other: Any?): Boolean {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1150].toInt().shr(7).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(other, this, 20408)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // Same reference is equal at once. null or any non-SingerPhoto is unequal, and since the
        // class is final, only instances of this exact class reach the field checks.
        if (this === other) return true
        if (other !is SingerPhoto) return false

        // Fields are compared in constructor order and the first mismatch returns false. Because
        // backing fields are used, values substituted by the getters play no part in equality.
        if (bigPhotoFlagValue != other.bigPhotoFlagValue) return false
        if (hasPhotoValue != other.hasPhotoValue) return false
        if (magicRgbValue != other.magicRgbValue) return false
        if (photoCntValue != other.photoCntValue) return false
        if (pic1FlagValue != other.pic1FlagValue) return false
        if (pic2FlagValue != other.pic2FlagValue) return false
        if (picMidValue != other.picMidValue) return false

        return true
    }

    override fun hashCode(): Int {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1150].toInt().shr(6).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20407)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        // The hash folds the same seven fields that equals compares, multiplying by 31 at each
        // step, so equal objects hash alike. Example: with only hasPhoto = 1 and the rest default,
        // the value goes 0, 1, 31, 961, 29791, 923521, 28629151. Int overflow wraps silently on
        // large values.
        var result = bigPhotoFlagValue.hashCode()
        result = 31 * result + hasPhotoValue
        result = 31 * result + magicRgbValue
        result = 31 * result + photoCntValue
        result = 31 * result + pic1FlagValue
        result = 31 * result + pic2FlagValue
        result = 31 * result + picMidValue.hashCode()
        return result
    }

    override fun toString(): String {
        val swordSwitches = SwordSwitches.switches2
        if (swordSwitches != null && swordSwitches[1150].toInt().shr(5).and(1) > 0) {
            val swordProxyResult =
                SwordProxy.proxyOneArg(null, this, 20406)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        // The text is built from the stored fields, so it shows the parsed values even when the
        // getters would be redirected.
        return "SingerPhoto(bigPhotoFlag=$bigPhotoFlagValue, hasPhoto=$hasPhotoValue, magicRgb=$magicRgbValue, photoCnt=$photoCntValue, pic1Flag=$pic1FlagValue, pic2Flag=$pic2FlagValue, picMid=$picMidValue)"
    }
}
