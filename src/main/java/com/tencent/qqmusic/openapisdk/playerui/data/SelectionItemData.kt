/*
 * Holds one selectable setting read from JSON by Gson: an id, a title, an optional default choice,
 * and options grouped as a list of option rows. Each accessor, destructuring operator, copy,
 * equals, hashCode and toString tests its own bit in the shared SwordSwitches.switches5 array.
 * When that bit is set and SwordProxy reports the call supported, the member returns the proxy's
 * result instead of the stored field. Outside code reaches the stored fields only through these
 * members, and only options can be replaced after construction.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Every member first lets SwordProxy supply the result when its switch bit is set.
@Keep
class SelectionItemData(
    @SerializedName("id") private val idValue: String = "",
    @SerializedName("title") private val titleValue: String = "",
    @SerializedName("defSelect") private val defSelectValue: String? = "",
    @SerializedName("options") private var optionsValue: List<List<OptionItemData>>
) {
    /**
     * In `1 <= x shr 1 and 1` the infix shr and and bind tighter than <=, so the test asks whether
     * bit 1 of byte 57 is set; for example, a byte of 6 gives 6 shr 1 = 3 and 3 and 1 = 1, so the
     * proxy is consulted, while a null array skips the proxy entirely.
     */
    val id: String get() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[57].toInt() shr 1 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45258)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return this.idValue
    }

    val title: String get() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[57].toInt() shr 2 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45259)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return this.titleValue
    }

    val defSelect: String? get() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[57].toInt() shr 3 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45260)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return this.defSelectValue
    }

    /**
     * Reads test bit 4 and writes test bit 5 of byte 57, so the getter and the setter can be
     * redirected separately.
     */
    var options: List<List<OptionItemData>> get() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[57].toInt() shr 4 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45261)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<List<OptionItemData>>
            }
        }
        return this.optionsValue
    }
    set(value) {
        val switches5 = SwordSwitches.switches5
        // Because && stops early, proxyOneArg runs only when the bit is set; if it then reports
        // support, the new value is not stored and optionsValue keeps its old list.
        if (switches5 != null && 1 <= switches5[57].toInt() shr 5 and 1 && SwordProxy.proxyOneArg(value, this, 45262).isSupported) {
            return
        }
        this.optionsValue = value
    }

    /**
     * The destructuring operators read the backing fields and test different bits from the
     * matching properties, so `val (id) = item` and `item.id` can differ when only one of the two
     * bits is set.
     */
    operator fun component1(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[57].toInt() shr 6 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45263)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return this.idValue
    }

    operator fun component2(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[57].toInt() shr 7 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45264)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return this.titleValue
    }

    /**
     * Bit 0 of byte 58, because the component operators continue from byte 57 bit 7 into the next
     * byte.
     */
    operator fun component3(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[58].toInt() and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45265)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return this.defSelectValue
    }

    operator fun component4(): List<List<OptionItemData>> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[58].toInt() shr 1 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45266)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<List<OptionItemData>>
            }
        }
        return this.optionsValue
    }

    /**
     * Defaults come from the backing fields, not the getters, so a call with no arguments
     * reproduces the stored values even while a getter is proxied; the options list is handed to
     * the new instance as the same reference.
     */
    fun copy(
        id: String = this.idValue,
        title: String = this.titleValue,
        defSelect: String? = this.defSelectValue,
        options: List<List<OptionItemData>> = this.optionsValue
    ): SelectionItemData {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[58].toInt() shr 2 and 1) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, title, defSelect, options), this, 45267)
            if (proxyResult.isSupported) {
                return proxyResult.result as SelectionItemData
            }
        }
        return SelectionItemData(id, title, defSelect, options)
    }

    public override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[60].toInt() and 1) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 45281)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Compares stored fields rather than proxied getters; options uses List equality, so the
        // outer and inner lists must match in order and each OptionItemData is compared with its
        // own equals.
        if (this === other) return true
        if (other !is SelectionItemData) return false

        if (idValue != other.idValue) return false
        if (titleValue != other.titleValue) return false
        if (defSelectValue != other.defSelectValue) return false
        if (optionsValue != other.optionsValue) return false

        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[59].toInt() shr 3 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45276)
            if (proxyResult.isSupported) { 
                return proxyResult.result as Int
            }
        }
        // Worked example: id "a" (97), title "b" (98), defSelect null (0) and an empty options
        // list (List hash 1) give 31*97+98 = 3105, then 31*3105+0 = 96255, then 31*96255+1 =
        // 2983906.
        var result = idValue.hashCode()
        result = 31 * result + titleValue.hashCode()
        result = 31 * result + (defSelectValue?.hashCode() ?: 0)
        result = 31 * result + optionsValue.hashCode()
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[58].toInt() shr 4 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45269)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // A null defSelect is printed as the word null.
        return "SelectionItemData(id=$idValue, title=$titleValue, defSelect=$defSelectValue, options=$optionsValue)"
    }
}
