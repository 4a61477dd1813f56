/*
 * Stores one option entry, mapped by Gson, with an id, a type, a value and a string-to-string
 * extra map. Each hand-written data-class member is guarded by its own SwordSwitches.switches4 bit
 * and SwordProxy index, and otherwise falls back to the private fields. The type getter,
 * component2 and copy's default all turn a null _type into an empty string. Equals, hashCode and
 * toString still see the raw, nullable _type. getValue returns a caller default when the value is
 * null or empty.
 */
package com.tencent.qqmusic.openapisdk.playerui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Constructor defaults give an empty id, type and value and an empty extra map, yet a caller may
 * still pass null for type, value or extra.
 */
@Keep
class OptionConfig(
    @SerializedName("id") private val _id: String = "",
    @SerializedName("type") private val _type: String? = "",
    @SerializedName("value") private val _value: String? = "",
    @SerializedName("extra") private val _extra: Map<String, String>? = mapOf()
) {
    /**
     * Null only if null was passed explicitly; the constructor default is an empty map.
     */
    val extra: Map<String, String>?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1342].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 44341)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as Map<String, String>?
                }
            }
            return _extra
        }

    val id: String
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1342].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 44338)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return _id
        }

    /**
     * Declared non-null although _type is nullable; the fallback path maps null to an empty
     * string.
     */
    val type: String
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1342].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 44339)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return _type ?: ""
        }

    /**
     * Returns the raw value, which may be null or empty; getValue supplies a fallback for both
     * cases.
     */
    val value: String?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1342].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 44340)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return _value
        }

    /**
     * Returns defValue when _value is null or empty, otherwise _value. Example: _value null with
     * defValue "off" gives "off", and _value "on" gives "on". The proxy receives defValue as its
     * single argument.
     */
    fun getValue(defValue: String = ""): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1342].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(defValue, this, 44342)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Both branches inside let return, so the final return runs only when _value is null.
        _value?.let {
            if (it.isNotEmpty()) {
                return it
            } else {
                return defValue
            }
        }
        return defValue
    }

    /**
     * Destructuring order is id, type, value, extra, matching the constructor.
     */
    operator fun component1(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1343].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44345)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return _id
    }

    /**
     * Like the type getter, maps a null _type to an empty string, so destructuring never yields a
     * null type.
     */
    operator fun component2(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1343].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44346)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return _type ?: ""
    }

    operator fun component3(): String? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1343].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44347)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return _value
    }

    operator fun component4(): Map<String, String>? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1343].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44348)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as Map<String, String>?
            }
        }
        return _extra
    }

    /**
     * The type parameter is non-null, so a copy never carries a null _type. Copying an instance
     * whose _type is null therefore produces one that equals does not match, because equals
     * compares null against the empty string.
     */
    fun copy(
        id: String = _id,
        type: String = _type ?: "",
        value: String? = _value,
        extra: Map<String, String>? = _extra
    ): OptionConfig {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1343].toInt() shr 4 and 1) > 0) {
            // All four arguments go to the proxy as a single array, in parameter order.
            val result = SwordProxy.proxyMoreArgs(arrayOf(id, type, value, extra), this, 44349)
            if (result.isSupported) {
                return result.result as OptionConfig
            }
        }
        return OptionConfig(id, type, value, extra)
    }

    /**
     * Compares the raw backing fields, including a nullable _type, rather than the getters, so
     * proxied getter results never affect equality.
     */
    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1346].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 44374)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is OptionConfig) {
            return false
        }
        if (_id != other._id) {
            return false
        }
        if (_type != other._type) {
            return false
        }
        if (_value != other._value) {
            return false
        }
        if (_extra != other._extra) {
            return false
        }
        return true
    }

    /**
     * Hashes the same four raw fields that equals uses, with 0 for each null. Example: id hash 1,
     * type null, value hash 2, extra null gives ((1*31 + 0)*31 + 2)*31 + 0 = 29853.
     */
    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1346].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44373)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val hash = (_id.hashCode() * 31 + (_type?.hashCode() ?: 0)) * 31
        val hash1 = (hash + (_value?.hashCode() ?: 0)) * 31
        return hash1 + (_extra?.hashCode() ?: 0)
    }

    /**
     * Shows the raw _type, so a null type prints as null here even though the type getter returns
     * an empty string.
     */
    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1343].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 44351)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "OptionConfig(id=$_id, type=$_type, value=$_value, extra=$_extra)"
    }
}
