/*
 * Describes one configured file that Gson fills from the keys MD5, file, type and name. The first
 * three are strings, and name is optional, defaulting to null when the constructor omits it. The
 * class is the element type of ExcellentConfig's list and, like ExcellentConfig, extends Config.
 * All fields are vals read through getters and component1 to component4. Each member first
 * consults its own switch bit and proxy id, then uses the stored field. copy, equals, hashCode and
 * toString bypass the getters.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first checks its switch bit; when set, SwordProxy may supply the result instead.
@Keep
class FileConfig(
    @SerializedName("MD5") private val MD5Value: String,
    @SerializedName("file") private val fileUrlValue: String,
    @SerializedName("type") private val typeValue: String,
    @SerializedName("name") private val nameValue: String? = null
) : Config() {

    fun getMD5(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[406].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48051)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return MD5Value
    }

    fun getFileUrl(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[406].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48052)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return fileUrlValue
    }

    fun getType(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[406].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48053)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return typeValue
    }

    /**
     * Only this getter and component4 are declared to return null, and a supported proxy may also
     * return null here.
     */
    fun getName(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[406].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48054)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return nameValue
    }

    operator fun component1(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[406].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48055)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return MD5Value
    }

    operator fun component2(): String {
        val switches5 = SwordSwitches.switches5
        // Bit 7 is the top bit of the element. Byte.toInt() sign-extends, but shifting by 7 and
        // masking with 1 still yields exactly that bit. For example, -128 becomes ...FFFFFF80, shr
        // 7 gives all ones, and and 1 gives 1.
        if (switches5 != null && ((switches5[406].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48056)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return fileUrlValue
    }

    operator fun component3(): String {
        val switches5 = SwordSwitches.switches5
        // The next component moves to bit 0 of element 407, so no shift is needed.
        if (switches5 != null && (switches5[407].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48057)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return typeValue
    }

    operator fun component4(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[407].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48058)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return nameValue
    }

    /**
     * name keeps its current value unless passed. Passing null explicitly gives the new instance
     * no name.
     */
    fun copy(
        MD5: String = this.MD5Value,
        fileUrl: String = this.fileUrlValue,
        type: String = this.typeValue,
        name: String? = this.nameValue
    ): FileConfig {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[407].toInt() shr 2) and 1) > 0) {
            // The array order MD5, fileUrl, type, name matches the parameter order.
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(MD5, fileUrl, type, name), this, 48059)
            if (proxyResult.isSupported) {
                return proxyResult.result as FileConfig
            }
        }
        return FileConfig(MD5, fileUrl, type, name)
    }

    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[409].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 48074)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is FileConfig) return false

        // All four fields must match. Using != on the nullable name treats two nulls as equal and
        // a null against a string as unequal.
        if (this.MD5Value != other.MD5Value) return false
        if (this.fileUrlValue != other.fileUrlValue) return false
        if (this.typeValue != other.typeValue) return false
        if (this.nameValue != other.nameValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[408].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48070)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // If the three strings hash to a, b and c and name is null, the result is
        // 31*(31*(31*a+b)+c)+0. Int overflow wraps silently along the way.
        var result = MD5Value.hashCode()
        result = 31 * result + fileUrlValue.hashCode()
        result = 31 * result + typeValue.hashCode()
        result = 31 * result + (nameValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[407].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48061)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // A null name is rendered as the text null in the string template.
        return "FileConfig(MD5=$MD5Value, fileUrl=$fileUrlValue, type=$typeValue, name=$nameValue)"
    }
}
