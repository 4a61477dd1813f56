/*
 * Content carries thirteen named values, read from and written to JSON under the names in
 * @SerializedName, and adds the members a data class would give: positional component functions,
 * copy, toString, hashCode and equals. Each getter and member reads one bit from the shared
 * SwordSwitches.switches2 byte array and, when that bit is set and SwordProxy reports the call as
 * supported, returns the proxy's result cast to the declared type; otherwise it runs the plain
 * logic below it. The bits are packed in order: byte 967 bits 1 to 7, all of bytes 968 and 969,
 * then byte 970 bits 0 to 6, each paired with its own proxy id. The component functions, copy,
 * toString, hashCode and equals read values through the getters, not the backing fields, so a
 * proxied getter also changes what those members see. All properties are val, so an instance never
 * changes after it is built.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Every accessor first lets the Sword hotfix proxy supply the result when its switch bit is set.
@Keep
class Content(
    itype: Int = 0,
    title: String = "",
    purl: String = "",
    subtitle: String = "",
    id: Int = 0,
    mid: String = "",
    playCnt: Int = 0,
    singerName: String = "",
    fpaymid: String = "",
    magicColor: Int = 0,
    tjreport: String = "",
    abt: String = "",
    trace: String = ""
) {

    /**
     * Because every constructor parameter has a default, Kotlin also emits a no-argument
     * constructor. A reflective deserializer such as Gson can therefore create an instance holding
     * zero and empty strings and then set the backing fields by these serialized names, which
     * bypasses the getters.
     */
    @SerializedName("itype")
    val itype: Int = itype
        get() {
            // The array is read once into a local, so the null check and the indexing below use
            // the same reference.
            val switches2 = SwordSwitches.switches2
            // A null array turns proxying off for every member. Here the byte is shifted right by
            // one and masked. For example, a byte of 6 (binary 110) gives 6 shr 1 = 3, and 3 and 1
            // = 1, so the proxy is tried.
            if (switches2 != null && ((switches2[967].toInt() shr 1) and 1) > 0) {
                // Getters have no argument to forward, so the first slot is null. The receiver and
                // the member's id tell the proxy which call it is handling.
                val result = SwordProxy.proxyOneArg(null, this, 18938)
                // When the proxy declines, the cast is skipped and the stored value is returned.
                // When it accepts, a result of another type fails the cast with
                // ClassCastException.
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // field is the backing value, set by the constructor or written directly by
            // deserialization.
            return field
        }

    @SerializedName("title")
    val title: String = title
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[967].toInt() shr 2) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 18939)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    @SerializedName("purl")
    val purl: String = purl
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[967].toInt() shr 3) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 18940)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    @SerializedName("subtitle")
    val subtitle: String = subtitle
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[967].toInt() shr 4) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 18941)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    @SerializedName("id")
    val id: Int = id
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[967].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 18942)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }

    @SerializedName("mid")
    val mid: String = mid
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[967].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 18943)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    @SerializedName("playCnt")
    val playCnt: Int = playCnt
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 7 still works on a negative byte. The byte -128 widens to the Int -128, shr 7
            // gives -1, and -1 and 1 is 1, so the sign extension from toInt does not change the
            // masked bit.
            if (switches2 != null && ((switches2[967].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 18944)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }

    @SerializedName("singerName")
    val singerName: String = singerName
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 0 of the next byte needs no shift, so the mask is applied directly.
            if (switches2 != null && (switches2[968].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 18945)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    @SerializedName("fpaymid")
    val fpaymid: String = fpaymid
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[968].toInt() shr 1) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 18946)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    @SerializedName("magicColor")
    val magicColor: Int = magicColor
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[968].toInt() shr 2) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 18947)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }

    @SerializedName("tjreport")
    val tjreport: String = tjreport
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[968].toInt() shr 3) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 18948)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    @SerializedName("abt")
    val abt: String = abt
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[968].toInt() shr 4) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 18949)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    @SerializedName("trace")
    val trace: String = trace
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[968].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 18950)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    /**
     * Components follow constructor order, so val (type, name) = content binds itype and title.
     * The return reads the itype getter, so two switch bits can apply: this member's own (968 bit
     * 6) and then itype's (967 bit 1).
     */
    operator fun component1(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[968].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18951)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return itype
    }

    operator fun component2(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[968].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18952)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return title
    }

    /**
     * Byte 969 begins here at bit 0, continuing the bit sequence after byte 968 bit 7 was used by
     * component2.
     */
    operator fun component3(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[969].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18953)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return purl
    }

    operator fun component4(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[969].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18954)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return subtitle
    }

    operator fun component5(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[969].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18955)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return id
    }

    operator fun component6(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[969].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18956)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return mid
    }

    operator fun component7(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[969].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18957)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return playCnt
    }

    operator fun component8(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[969].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18958)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return singerName
    }

    operator fun component9(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[969].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18959)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return fpaymid
    }

    operator fun component10(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[969].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18960)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return magicColor
    }

    /**
     * Byte 970 bit 0 follows byte 969 bit 7 from component10; the last members use byte 970 bits 1
     * to 6.
     */
    operator fun component11(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[970].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18961)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return tjreport
    }

    operator fun component12(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[970].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18962)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return abt
    }

    operator fun component13(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[970].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18963)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return trace
    }

    /**
     * The default arguments are evaluated through the getters, so a field that is not passed takes
     * whatever its getter returns at call time, including any proxied value.
     */
    fun copy(
        itype: Int = this.itype,
        title: String = this.title,
        purl: String = this.purl,
        subtitle: String = this.subtitle,
        id: Int = this.id,
        mid: String = this.mid,
        playCnt: Int = this.playCnt,
        singerName: String = this.singerName,
        fpaymid: String = this.fpaymid,
        magicColor: Int = this.magicColor,
        tjreport: String = this.tjreport,
        abt: String = this.abt,
        trace: String = this.trace
    ): Content {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[970].toInt() shr 3) and 1) > 0) {
            // All thirteen arguments are packed in constructor order, so the proxy sees the same
            // positions as the fallback constructor call.
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(itype, title, purl, subtitle, id, mid, playCnt, singerName, fpaymid, magicColor, tjreport, abt, trace),
                this,
                18964
            )
            if (result.isSupported) {
                return result.result as Content
            }
        }
        // A new instance is always built, and the receiver is left unchanged. The strings are
        // shared, not copied, which is harmless because String is immutable.
        return Content(itype, title, purl, subtitle, id, mid, playCnt, singerName, fpaymid, magicColor, tjreport, abt, trace)
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[970].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18965)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // The output lists the fields in constructor order as name=value. Int values are turned
        // into decimal text, and an empty string shows as nothing after the equals sign.
        return "Content(itype=" + itype + ", title=" + title + ", purl=" + purl + ", subtitle=" + subtitle + ", id=" + id + ", mid=" + mid + ", playCnt=" + playCnt + ", singerName=" + singerName + ", fpaymid=" + fpaymid + ", magicColor=" + magicColor + ", tjreport=" + tjreport + ", abt=" + abt + ", trace=" + trace + ")"
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[970].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 18966)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // The values are folded in constructor order by multiplying by 31 and adding, and Int
        // overflow simply wraps around. With every field at its default except trace = "a", each
        // earlier term is 0 and the result is "a".hashCode(), which is 97. Equal field values
        // always give equal hashes, which matches equals below.
        return (((((((((((itype * 31 + title.hashCode()) * 31 + purl.hashCode()) * 31 + subtitle.hashCode()) * 31 + id) * 31 + mid.hashCode()) * 31 + playCnt) * 31 + singerName.hashCode()) * 31 + fpaymid.hashCode()) * 31 + magicColor) * 31 + tjreport.hashCode()) * 31 + abt.hashCode()) * 31 + trace.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[970].toInt() shr 6) and 1) > 0) {
            // Unlike the getters, equals forwards the compared object as the proxy argument.
            val result = SwordProxy.proxyOneArg(other, this, 18967)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The identity check skips the field-by-field comparison when both sides are the same
        // instance.
        if (this === other) return true
        // A null other fails this test and returns false. Content cannot be subclassed because
        // Kotlin classes are final by default, so the check amounts to an exact class match.
        if (other !is Content) return false
        // The fields are compared through the getters on both sides. The String comparisons use
        // equals, so two distinct strings with the same text count as equal. The first field that
        // differs ends the comparison.
        if (itype != other.itype) return false
        if (title != other.title) return false
        if (purl != other.purl) return false
        if (subtitle != other.subtitle) return false
        if (id != other.id) return false
        if (mid != other.mid) return false
        if (playCnt != other.playCnt) return false
        if (singerName != other.singerName) return false
        if (fpaymid != other.fpaymid) return false
        if (magicColor != other.magicColor) return false
        if (tjreport != other.tjreport) return false
        if (abt != other.abt) return false
        if (trace != other.trace) return false
        return true
    }
}
