/*
 * Holds a template's id and name as Gson-mapped string fields, both defaulting to empty. Every
 * public member tests its own bit in the shared SwordSwitches.switches5 array (bits 2 to 7 of byte
 * 61, and bits 3 and 5 of byte 62) before falling back to the stored fields. Both fields are fixed
 * after construction, so copy is the way to obtain a changed value.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Every member first lets SwordProxy supply the result when its switch bit is set.
@Keep
class Template(
    @SerializedName("id") private val idValue: String = "",
    @SerializedName("name") private val nameValue: String = ""
) {
    val id: String get() {
        val switches5 = SwordSwitches.switches5
        // This reads bit 2 of byte 61 as (byte shr 2) and 1, because the infix operators bind
        // tighter than <=; a byte of 4 sets this bit and none of the other bits tested in byte 61,
        // so only id would be proxied.
        if (switches5 != null && 1 <= switches5[61].toInt() shr 2 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45291)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return this.idValue
    }

    val name: String get() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[61].toInt() shr 3 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45292)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return this.nameValue
    }

    /**
     * Reads the backing field directly and uses a separate bit from the id property, so
     * destructuring and property access may take different paths.
     */
    operator fun component1(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[61].toInt() shr 4 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45293)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return this.idValue
    }

    operator fun component2(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[61].toInt() shr 5 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45294)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return this.nameValue
    }

    /**
     * Defaults read the backing fields, so copy() with no arguments rebuilds the stored id and
     * name even while the getters are proxied.
     */
    fun copy(id: String = this.idValue, name: String = this.nameValue): Template {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[61].toInt() shr 6 and 1) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, name), this, 45295)
            if (proxyResult.isSupported) {
                return proxyResult.result as Template
            }
        }
        return Template(id, name)
    }

    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[62].toInt() shr 5 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 45302)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Equality uses only the two stored strings that hashCode combines, so equal templates
        // hash equally when neither method is proxied.
        if (this === other) return true
        if (other !is Template) return false

        if (idValue != other.idValue) return false
        if (nameValue != other.nameValue) return false

        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[62].toInt() shr 3 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45300)
            if (proxyResult.isSupported) { 
                return proxyResult.result as Int
            }
        }
        // For id "a" (hash 97) and name "b" (hash 98), the result is 31*97+98 = 3105.
        var result = idValue.hashCode()
        result = 31 * result + nameValue.hashCode()
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[61].toInt() shr 7 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45296)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "Template(id=$idValue, name=$nameValue)"
    }

}
