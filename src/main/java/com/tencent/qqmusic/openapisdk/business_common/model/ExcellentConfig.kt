/*
 * Carries a configuration that Gson fills from the keys effectValue, excellentConfigs and rtfMax:
 * two strings and a list of FileConfig entries, in a class that extends Config. All three fields
 * are read-only vals, so the class offers getters, component functions and copy but no setters.
 * Each member checks its own switch bit and proxy id before falling back to the stored field.
 * copy, equals, hashCode and toString use the fields directly rather than the getters.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first checks its switch bit; when set, SwordProxy may supply the result instead.
@Keep
class ExcellentConfig(
    @SerializedName("effectValue") private val effectValueValue: String,
    @SerializedName("excellentConfigs") private val excellentConfigsValue: List<FileConfig>,
    @SerializedName("rtfMax") private val rtfMaxValue: String
) : Config() {

    fun getEffectValue(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[403].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48032)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return effectValueValue
    }

    fun getExcellentConfigs(): List<FileConfig> {
        val switches5 = SwordSwitches.switches5
        // There is no shift here because the test reads bit 0 of element 404. An element value of
        // 1 or 3 sets that bit; a value of 2 does not.
        if (switches5 != null && (switches5[404].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48033)
            if (proxyResult.isSupported) {
                // The list cast is unchecked, so element types are not verified at this point. A
                // wrong element type only shows up later, when an element is used.
                @Suppress("UNCHECKED_CAST")
                return proxyResult.result as List<FileConfig>
            }
        }
        return excellentConfigsValue
    }

    fun getRtfMax(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[404].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48034)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return rtfMaxValue
    }

    /**
     * component1 to component3 follow constructor order (effectValue, excellentConfigs, rtfMax)
     * for destructuring. They test bits 2 to 4 of element 404, which are separate from the
     * getters' bits.
     */
    operator fun component1(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[404].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48035)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return effectValueValue
    }

    operator fun component2(): List<FileConfig> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[404].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48036)
            if (proxyResult.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return proxyResult.result as List<FileConfig>
            }
        }
        return excellentConfigsValue
    }

    operator fun component3(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[404].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48037)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return rtfMaxValue
    }

    /**
     * A new instance is built from the arguments. Omitted arguments reuse this object's field
     * references, so the FileConfig list is shared with the original rather than duplicated.
     */
    fun copy(
        effectValue: String = this.effectValueValue,
        excellentConfigs: List<FileConfig> = this.excellentConfigsValue,
        rtfMax: String = this.rtfMaxValue
    ): ExcellentConfig {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[404].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(effectValue, excellentConfigs, rtfMax), this, 48038)
            if (proxyResult.isSupported) {
                return proxyResult.result as ExcellentConfig
            }
        }
        return ExcellentConfig(effectValue, excellentConfigs, rtfMax)
    }

    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[405].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 48048)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is ExcellentConfig) return false

        if (this.effectValueValue != other.effectValueValue) return false
        // The list comparison goes through List.equals, which calls FileConfig.equals on each pair
        // of elements in order.
        if (this.excellentConfigsValue != other.excellentConfigsValue) return false
        if (this.rtfMaxValue != other.rtfMaxValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[405].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48046)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // The fields have non-null types, so hashCode is called on each without a null fallback.
        // The multiplier 31 folds the fields in declaration order, matching the three fields that
        // equals compares.
        var result = effectValueValue.hashCode()
        result = 31 * result + excellentConfigsValue.hashCode()
        result = 31 * result + rtfMaxValue.hashCode()
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[404].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 48040)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Embedding the list in the string calls toString on each FileConfig element, giving
        // nested FileConfig(...) text.
        return "ExcellentConfig(effectValue=$effectValueValue, excellentConfigs=$excellentConfigsValue, rtfMax=$rtfMaxValue)"
    }
}
