/*
 * Holds seven values filled by Gson from the JSON keys named in the constructor, and exposes them
 * through read-only properties, positional component functions, copy, toString, hashCode and
 * equals. Each of these members first consults SwordSwitches.switches2. If the array exists and
 * the member's own bit is set, it hands the call to SwordProxy with a distinct id, from 21520 to
 * 21537, and returns the proxy's result when isSupported is true. Otherwise it reads the private
 * backing fields directly, so a property and its matching componentN give the same value unless
 * the proxy steps in.
 */
package com.tencent.qqmusiccar.v2.model.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class Singer (
    @SerializedName("id") private val idValue: Int = 0,
    @SerializedName("mid") private val midValue: String = "",
    @SerializedName("name") private val nameValue: String = "",
    @SerializedName("pmid") private val pmidValue: String = "",
    @SerializedName("title") private val titleValue: String = "",
    @SerializedName("type") private val typeValue: Int = 0,
    @SerializedName("uin") private val uinValue: Int = 0,
) {
    val id: Int
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 7 of byte 1289 gates this getter. Because toInt() sign-extends, a byte of -128
            // stays -128, and (-128 shr 7) and 1 = 1, so the top bit is still read correctly. The
            // getters after this one move on to byte 1290, starting at bit 0.
            if (switches2 != null && ((switches2[1289].toInt() shr 7) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21520)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return idValue
        }

    val mid: String
        get() {
            val switches2 = SwordSwitches.switches2
            // Bit 0 needs no shift: a byte of 1 gives 1 and 1 = 1, while a byte of 2 gives 0, so
            // only the lowest bit decides.
            if (switches2 != null && (switches2[1290].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21521)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return midValue
        }

    val name: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[1290].toInt() shr 1) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21522)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return nameValue
        }

    val pmid: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[1290].toInt() shr 2) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21523)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return pmidValue
        }

    val title: String
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[1290].toInt() shr 3) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21524)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return titleValue
        }

    val type: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[1290].toInt() shr 4) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21525)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return typeValue
        }

    val uin: Int
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[1290].toInt() shr 5) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21526)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            return uinValue
        }


    /**
     * The componentN functions return the backing fields in constructor order, so val (id, mid,
     * name) = singer takes the first three values. Their guard bits continue from byte 1290 bit 6
     * and wrap to byte 1291 bit 0 at component3.
     */
    operator fun component1(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1290].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21527)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return idValue
    }


    operator fun component2(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1290].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21528)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return midValue
    }


    operator fun component3(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1291].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21529)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return nameValue
    }


    operator fun component4(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1291].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21530)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return pmidValue
    }


    operator fun component5(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1291].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21531)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return titleValue
    }


    operator fun component6(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1291].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21532)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return typeValue
    }


    operator fun component7(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1291].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21533)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return uinValue
    }


    /**
     * Each parameter defaults to the current backing field, so singer.copy(name = "x") keeps the
     * other six values. All seven chosen values are packed in constructor order into one array for
     * proxyMoreArgs; this is the only call in this class that passes more than one argument.
     */
    fun copy(
        id: Int = this.idValue,
        mid: String = this.midValue,
        name: String = this.nameValue,
        pmid: String = this.pmidValue,
        title: String = this.titleValue,
        type: Int = this.typeValue,
        uin: Int = this.uinValue,
    ): Singer {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1291].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(id, mid, name, pmid, title, type, uin), this, 21534)
            if (proxyResult.isSupported) {
                return proxyResult.result as Singer
            }
        }
        return Singer(id, mid, name, pmid, title, type, uin)
    }


    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1291].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21535)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Builds the text from the backing fields, not the properties, so it shows the stored
        // values even when a getter would be answered by the proxy.
        return "Singer(id=$idValue, mid=$midValue, name=$nameValue, pmid=$pmidValue, title=$titleValue, type=$typeValue, uin=$uinValue)"
    }


    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1291].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21536)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Starts from idValue and folds in each later field in constructor order as 31 * result +
        // next. For example, with id 2 and mid "a" (hash 97), the first two steps give 2 and then
        // 31 * 2 + 97 = 159. Int overflow on larger values wraps around without error.
        var result = idValue
        result = 31 * result + midValue.hashCode()
        result = 31 * result + nameValue.hashCode()
        result = 31 * result + pmidValue.hashCode()
        result = 31 * result + titleValue.hashCode()
        result = 31 * result + typeValue
        result = 31 * result + uinValue
        return result
    }


    /**
     * Compares all seven backing fields in constructor order and stops at the first difference.
     * The string fields use Kotlin ==, which compares content, so two instances parsed from
     * identical JSON are equal and hash alike. The proxy receives other as its argument.
     */
    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1292].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 21537)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // The identity check returns true before any field is read, and the is check returns false
        // for null as well as for other types.
        if (this === other) return true
        if (other !is Singer) return false

        if (idValue != other.idValue) return false
        if (midValue != other.midValue) return false
        if (nameValue != other.nameValue) return false
        if (pmidValue != other.pmidValue) return false
        if (titleValue != other.titleValue) return false
        if (typeValue != other.typeValue) return false
        if (uinValue != other.uinValue) return false

        return true
    }

}
