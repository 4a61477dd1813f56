/*
 * Holds one icon entry read from JSON by Gson: text, size, GIF and grey-variant fields plus a
 * nested Title. It exposes them the way a Kotlin data class would, through read-only properties,
 * component1 to component19, copy, equals, hashCode and toString. Each member first reads
 * SwordSwitches.switches6, and if that array is non-null and the member's own bit is set, it
 * passes the call to SwordProxy with a fixed numeric id. If the proxy reports isSupported, its
 * result is returned. Otherwise the member falls back to the private backing field or to the
 * field-by-field logic written here.
 */
package com.tencent.qqmusic.openapisdk.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Every member may be taken over by the Sword proxy when its bit in SwordSwitches.switches6 is set.
@Keep
class Iconlist(
    @SerializedName("desc")
    private val _desc: String = "",
    @SerializedName("ext")
    private val _ext: String = "",
    @SerializedName("GifHeight")
    private val _gifHeight: Int = 0,
    @SerializedName("GifTimes")
    private val _gifTimes: Int = 0,
    @SerializedName("GifURL")
    private val _gifURL: String = "",
    @SerializedName("GifWidth")
    private val _gifWidth: Int = 0,
    @SerializedName("GreyHeight")
    private val _greyHeight: Int = 0,
    @SerializedName("GreyLeft")
    private val _greyLeft: Int = 0,
    @SerializedName("GreyRight")
    private val _greyRight: Int = 0,
    @SerializedName("GreyText")
    private val _greyText: String = "",
    @SerializedName("GreyURL")
    private val _greyURL: String = "",
    @SerializedName("GreyWidth")
    private val _greyWidth: Int = 0,
    @SerializedName("height")
    private val _height: Int = 0,
    @SerializedName("Helptxt")
    private val _helptxt: String = "",
    @SerializedName("srcUrl")
    private val _srcUrl: String = "",
    @SerializedName("style")
    private val _style: String = "",
    @SerializedName("Tips")
    private val _tips: String = "",
    @SerializedName("Title")
    private val _title: Title = Title(),
    @SerializedName("width")
    private val _width: Int = 0
) {
    val desc: String
        get() {
            // The static array is read into a local once, so the null check and the index read
            // below work on the same array even if the field is reassigned in between.
            val switches = SwordSwitches.switches6
            // The test parses as (byte shr 3) and 1, so it is 1 only when bit 3 of byte 524 is
            // set. For example, a byte of 0x08 gives 8 shr 3 = 1, and 1 and 1 = 1, which is above
            // 0 and takes the proxy path. A byte of 0x07 gives 0 and falls through to the field.
            if (switches != null && (switches[524].toInt() shr 3 and 1) > 0) {
                // A getter has no argument, so proxyOneArg gets null there, this as the receiver,
                // and 60196, the id paired with bit 3 of byte 524.
                val proxy = SwordProxy.proxyOneArg(null, this, 60196)
                // When isSupported is false, the proxy's result is ignored. When it is true, the
                // result is cast to String, so the proxy must supply a String for this id or the
                // cast throws ClassCastException.
                if (proxy.isSupported) return proxy.result as String
            }
            // This is the fallback path: the value Gson or the constructor stored, or the
            // empty-string default.
            return _desc
        }

    val ext: String
        get() {
            val switches = SwordSwitches.switches6
            // Bits climb through byte 524 in getter order: desc uses bit 3, ext bit 4, gifHeight
            // bit 5, and ids rise by one alongside.
            if (switches != null && (switches[524].toInt() shr 4 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60197)
                if (proxy.isSupported) return proxy.result as String
            }
            return _ext
        }

    val gifHeight: Int
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[524].toInt() shr 5 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60198)
                // The proxy result is unboxed through as Int, so a null or non-Int result fails at
                // runtime instead of falling back to _gifHeight.
                if (proxy.isSupported) return proxy.result as Int
            }
            return _gifHeight
        }

    val gifTimes: Int
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[524].toInt() shr 6 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60199)
                if (proxy.isSupported) return proxy.result as Int
            }
            return _gifTimes
        }

    val gifURL: String
        get() {
            val switches = SwordSwitches.switches6
            // toByte-to-Int sign-extends, so a byte of 0x80 becomes -128. Its shr 7 is -1, and -1
            // and 1 is 1, so the mask still reads the top bit correctly.
            if (switches != null && (switches[524].toInt() shr 7 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60200)
                if (proxy.isSupported) return proxy.result as String
            }
            return _gifURL
        }

    val gifWidth: Int
        get() {
            val switches = SwordSwitches.switches6
            // After bit 7 of byte 524, the sequence moves to bit 0 of byte 525. That bit is tested
            // with and 1 and no shift.
            if (switches != null && (switches[525].toInt() and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60201)
                if (proxy.isSupported) return proxy.result as Int
            }
            return _gifWidth
        }

    val greyHeight: Int
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[525].toInt() shr 1 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60202)
                if (proxy.isSupported) return proxy.result as Int
            }
            return _greyHeight
        }

    val greyLeft: Int
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[525].toInt() shr 2 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60203)
                if (proxy.isSupported) return proxy.result as Int
            }
            return _greyLeft
        }

    val greyRight: Int
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[525].toInt() shr 3 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60204)
                if (proxy.isSupported) return proxy.result as Int
            }
            return _greyRight
        }

    val greyText: String
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[525].toInt() shr 4 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60205)
                if (proxy.isSupported) return proxy.result as String
            }
            return _greyText
        }

    val greyURL: String
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[525].toInt() shr 5 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60206)
                if (proxy.isSupported) return proxy.result as String
            }
            return _greyURL
        }

    val greyWidth: Int
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[525].toInt() shr 6 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60207)
                if (proxy.isSupported) return proxy.result as Int
            }
            return _greyWidth
        }

    val height: Int
        get() {
            val switches = SwordSwitches.switches6
            // The height getter takes the last bit of byte 525. helptxt then starts byte 526 at
            // bit 0.
            if (switches != null && (switches[525].toInt() shr 7 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60208)
                if (proxy.isSupported) return proxy.result as Int
            }
            return _height
        }

    val helptxt: String
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[526].toInt() and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60209)
                if (proxy.isSupported) return proxy.result as String
            }
            return _helptxt
        }

    val srcUrl: String
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[526].toInt() shr 1 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60210)
                if (proxy.isSupported) return proxy.result as String
            }
            return _srcUrl
        }

    val style: String
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[526].toInt() shr 2 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60211)
                if (proxy.isSupported) return proxy.result as String
            }
            return _style
        }

    val tips: String
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[526].toInt() shr 3 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60212)
                if (proxy.isSupported) return proxy.result as String
            }
            return _tips
        }

    val title: Title
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[526].toInt() shr 4 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60213)
                // The stored Title instance itself is returned, so every caller of title shares
                // one object with this Iconlist.
                if (proxy.isSupported) return proxy.result as Title
            }
            return _title
        }

    val width: Int
        get() {
            val switches = SwordSwitches.switches6
            if (switches != null && (switches[526].toInt() shr 5 and 1) > 0) {
                val proxy = SwordProxy.proxyOneArg(null, this, 60214)
                if (proxy.isSupported) return proxy.result as Int
            }
            return _width
        }

    /**
     * component1 reads _desc directly, not through the desc getter, so setting the desc getter's
     * bit does not change destructuring. It has its own bit, bit 6 of byte 526, and id 60215. The
     * statement val (d, e) = icon calls component1 then component2.
     */
    operator fun component1(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[526].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60215)
            if (proxy.isSupported) return proxy.result as String
        }
        return _desc
    }

    /**
     * The positions follow the constructor order, so component2 is ext, and so on up to
     * component19, which is width.
     */
    operator fun component2(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[526].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60216)
            if (proxy.isSupported) return proxy.result as String
        }
        return _ext
    }

    operator fun component3(): Int {
        val switches = SwordSwitches.switches6
        // The componentN bits continue into byte 527 at bit 0, right after component2 used bit 7
        // of byte 526.
        if (switches != null && (switches[527].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60217)
            if (proxy.isSupported) return proxy.result as Int
        }
        return _gifHeight
    }

    operator fun component4(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[527].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60218)
            if (proxy.isSupported) return proxy.result as Int
        }
        return _gifTimes
    }

    operator fun component5(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[527].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60219)
            if (proxy.isSupported) return proxy.result as String
        }
        return _gifURL
    }

    operator fun component6(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[527].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60220)
            if (proxy.isSupported) return proxy.result as Int
        }
        return _gifWidth
    }

    operator fun component7(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[527].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60221)
            if (proxy.isSupported) return proxy.result as Int
        }
        return _greyHeight
    }

    operator fun component8(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[527].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60222)
            if (proxy.isSupported) return proxy.result as Int
        }
        return _greyLeft
    }

    operator fun component9(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[527].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60223)
            if (proxy.isSupported) return proxy.result as Int
        }
        return _greyRight
    }

    operator fun component10(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[527].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60224)
            if (proxy.isSupported) return proxy.result as String
        }
        return _greyText
    }

    operator fun component11(): String {
        val switches = SwordSwitches.switches6
        // component11 opens byte 528, which holds the bits for component11 to component18.
        if (switches != null && (switches[528].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60225)
            if (proxy.isSupported) return proxy.result as String
        }
        return _greyURL
    }

    operator fun component12(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[528].toInt() shr 1 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60226)
            if (proxy.isSupported) return proxy.result as Int
        }
        return _greyWidth
    }

    operator fun component13(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[528].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60227)
            if (proxy.isSupported) return proxy.result as Int
        }
        return _height
    }

    operator fun component14(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[528].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60228)
            if (proxy.isSupported) return proxy.result as String
        }
        return _helptxt
    }

    operator fun component15(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[528].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60229)
            if (proxy.isSupported) return proxy.result as String
        }
        return _srcUrl
    }

    operator fun component16(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[528].toInt() shr 5 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60230)
            if (proxy.isSupported) return proxy.result as String
        }
        return _style
    }

    operator fun component17(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[528].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60231)
            if (proxy.isSupported) return proxy.result as String
        }
        return _tips
    }

    /**
     * Like the title getter, this returns the shared Title reference rather than a new Title.
     */
    operator fun component18(): Title {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[528].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60232)
            if (proxy.isSupported) return proxy.result as Title
        }
        return _title
    }

    operator fun component19(): Int {
        val switches = SwordSwitches.switches6
        // component19 uses bit 0 of byte 529. The rest of the bits used in that byte belong to
        // copy, toString, hashCode and equals.
        if (switches != null && (switches[529].toInt() and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60233)
            if (proxy.isSupported) return proxy.result as Int
        }
        return _width
    }

    /**
     * Each named default is this object's current field value. So copy(width = 48) changes only
     * width and passes the other 18 values through unchanged.
     */
    fun copy(
        desc: String = _desc,
        ext: String = _ext,
        gifHeight: Int = _gifHeight,
        gifTimes: Int = _gifTimes,
        gifURL: String = _gifURL,
        gifWidth: Int = _gifWidth,
        greyHeight: Int = _greyHeight,
        greyLeft: Int = _greyLeft,
        greyRight: Int = _greyRight,
        greyText: String = _greyText,
        greyURL: String = _greyURL,
        greyWidth: Int = _greyWidth,
        height: Int = _height,
        helptxt: String = _helptxt,
        srcUrl: String = _srcUrl,
        style: String = _style,
        tips: String = _tips,
        title: Title = _title,
        width: Int = _width
    ): Iconlist {
        // The bit is read after Kotlin has already filled in the default arguments, so the proxy
        // below sees the final values.
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[529].toInt() shr 1 and 1) > 0) {
            // All 19 arguments are boxed into one array in constructor order, because proxyOneArg
            // carries only one argument. The id is 60234, paired with bit 1 of byte 529.
            val proxy = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    desc, ext, gifHeight, gifTimes, gifURL, gifWidth, greyHeight, greyLeft, greyRight,
                    greyText, greyURL, greyWidth, height, helptxt, srcUrl, style, tips, title, width
                ), this, 60234
            )
            // The result must be an Iconlist, or the cast throws.
            if (proxy.isSupported) return proxy.result as Iconlist
        }
        // The arguments are positional and must keep the constructor's order. Many neighbours
        // share a type, such as gifHeight and gifTimes (both Int) or greyText and greyURL (both
        // String), so a swap would compile and silently mix fields. The new object keeps the same
        // Title reference unless a title is passed.
        return Iconlist(
            desc, ext, gifHeight, gifTimes, gifURL, gifWidth, greyHeight, greyLeft, greyRight,
            greyText, greyURL, greyWidth, height, helptxt, srcUrl, style, tips, title, width
        )
    }

    /**
     * Unlike the other members, equals passes other to the proxy as its argument instead of null.
     * It is gated by bit 7 of byte 529 with id 60240.
     */
    override fun equals(other: Any?): Boolean {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[529].toInt() shr 7 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(other, this, 60240)
            if (proxy.isSupported) return proxy.result as Boolean
        }

        // The branches run top to bottom, and the first differing field returns false. The
        // identity check answers true before any field is read.
        return when {
            this === other -> true
            // A null other, or one of another type, returns false here. Past this branch, other is
            // smart-cast to Iconlist, which lets the later branches read its private fields.
            // Kotlin allows access to private members of another instance of the same class.
            other !is Iconlist -> false
            // The String comparisons use != and so compare content, not identity.
            _desc != other._desc -> false
            _ext != other._ext -> false
            _gifHeight != other._gifHeight -> false
            _gifTimes != other._gifTimes -> false
            _gifURL != other._gifURL -> false
            _gifWidth != other._gifWidth -> false
            _greyHeight != other._greyHeight -> false
            _greyLeft != other._greyLeft -> false
            _greyRight != other._greyRight -> false
            _greyText != other._greyText -> false
            _greyURL != other._greyURL -> false
            _greyWidth != other._greyWidth -> false
            _height != other._height -> false
            _helptxt != other._helptxt -> false
            _srcUrl != other._srcUrl -> false
            _style != other._style -> false
            _tips != other._tips -> false
            // Title equality is decided by Title's own equals, which != calls.
            _title != other._title -> false
            _width != other._width -> false
            else -> true
        }
    }

    /**
     * The hash combines the same 19 fields that the fallback equals compares, in the same order.
     * Two objects equal under the fallback path therefore hash the same when neither call is
     * proxied. The gate is bit 4 of byte 529 with id 60237.
     */
    override fun hashCode(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[529].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60237)
            if (proxy.isSupported) return proxy.result as Int
        }
        // The running value starts from desc's hash, and every later field is folded in with
        // multiplier 31.
        var hash = _desc.hashCode()
        // Each step multiplies the running value by 31 and adds the next field's hash. Int
        // arithmetic wraps on overflow without any error, so large hashes turn negative rather
        // than failing.
        hash = 31 * hash + _ext.hashCode()
        // An Int field is added as its own value. For example, a running hash of 2 and a
        // _gifHeight of 10 give 31 * 2 + 10 = 72.
        hash = 31 * hash + _gifHeight
        hash = 31 * hash + _gifTimes
        hash = 31 * hash + _gifURL.hashCode()
        hash = 31 * hash + _gifWidth
        hash = 31 * hash + _greyHeight
        hash = 31 * hash + _greyLeft
        hash = 31 * hash + _greyRight
        hash = 31 * hash + _greyText.hashCode()
        hash = 31 * hash + _greyURL.hashCode()
        hash = 31 * hash + _greyWidth
        hash = 31 * hash + _height
        hash = 31 * hash + _helptxt.hashCode()
        hash = 31 * hash + _srcUrl.hashCode()
        hash = 31 * hash + _style.hashCode()
        hash = 31 * hash + _tips.hashCode()
        // The nested Title contributes through its own hashCode.
        hash = 31 * hash + _title.hashCode()
        hash = 31 * hash + _width
        // The result depends only on fields that never change after construction, so it stays
        // stable while the object is stored in a hash set or map.
        return hash
    }

    /**
     * toString is gated by bit 2 of byte 529 and id 60235.
     */
    override fun toString(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[529].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 60235)
            if (proxy.isSupported) return proxy.result as String
        }
        // The private fields are interpolated directly, not the getters, so a proxied getter does
        // not change this output. Strings appear without quotes or escaping, and title appears
        // through Title's toString.
        return "Iconlist(desc=$_desc, ext=$_ext, gifHeight=$_gifHeight, gifTimes=$_gifTimes, gifURL=$_gifURL, gifWidth=$_gifWidth, greyHeight=$_greyHeight, greyLeft=$_greyLeft, greyRight=$_greyRight, greyText=$_greyText, greyURL=$_greyURL, greyWidth=$_greyWidth, height=$_height, helptxt=$_helptxt, srcUrl=$_srcUrl, style=$_style, tips=$_tips, title=$_title, width=$_width)"
    }
}
