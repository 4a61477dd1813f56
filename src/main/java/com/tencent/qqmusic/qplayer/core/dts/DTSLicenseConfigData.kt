/*
 * Holds where to download the DTS license and config files and the MD5 each file should have,
 * filled by Gson from JSON using the keys in the annotations. Every member first tests one bit of
 * a byte in SwordSwitches.switches5. When that array exists, the bit is set and SwordProxy reports
 * its result as supported, that result is returned instead of the member's own work. Otherwise the
 * getters return the stored fields, and equals, hashCode and toString use all four fields.
 */
package com.tencent.qqmusic.qplayer.core.dts

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Under Gson, a key
 * missing from the JSON keeps the empty-string default, while an explicit JSON null stores null.
 * Getter callers therefore have to handle both cases.
 */
class DTSLicenseConfigData(

    // DTS license file download url
    @SerializedName("licUrl")
    private var licenseUrl: String? = "",

    // DTS license file md5
    @SerializedName("licMD5")
    private var licenseMD5: String? = "",

    // DTS license config file download url
    @SerializedName("configUrl")
    private var configUrl: String? = "",

    // DTS license config file md5
    @SerializedName("configMD5")
    private var configMD5: String? = "",

    ) {
    fun getConfigMD5(): String? {
        val swordSwitches = SwordSwitches.switches5
        // The infix shr and and bind tighter than >, so this tests bit 5 of byte 293. Every other
        // member uses the same shape with its own byte, bit and proxy id.
        if (swordSwitches != null && swordSwitches[293].toInt() shr 5 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47150)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return this.configMD5
    }

    fun getConfigUrl(): String? {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[293].toInt() shr 3 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47148)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return this.configUrl
    }

    fun getLicenseMD5(): String? {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[293].toInt() and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47145)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return this.licenseMD5
    }

    fun getLicenseUrl(): String? {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[292].toInt() shr 6 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47143)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return this.licenseUrl
    }

    override fun equals(other: Any?): Boolean {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[295].toInt() shr 5 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 47166)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is DTSLicenseConfigData) {
            return false
        }
        // Kotlin's != on String? compares null-safely, so two null fields count as equal and a
        // null never equals an empty string.
        if (this.licenseUrl != other.licenseUrl) {
            return false
        }
        if (this.licenseMD5 != other.licenseMD5) {
            return false
        }
        if (this.configUrl != other.configUrl) {
            return false
        }
        return if (this.configMD5 != other.configMD5) {
            false
        } else true
    }

    override fun hashCode(): Int {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[295].toInt() shr 4 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47165)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Fields are combined in the same order equals checks them, with null counted as 0, so
        // equal objects get equal hashes. For example, licenseUrl "a" (hash 97) with the other
        // three fields null gives 97*31*31*31 = 2889727.
        var hashCode = if (this.licenseUrl != null) this.licenseUrl.hashCode() else 0
        hashCode = (hashCode * 31
                + (if (this.licenseMD5 != null) this.licenseMD5.hashCode() else 0))
        hashCode = (hashCode * 31
                + (if (this.configUrl != null) this.configUrl.hashCode() else 0))
        return hashCode * 31 + if (this.configMD5 != null) this.configMD5.hashCode() else 0
    }

    override fun toString(): String {
        val swordSwitches = SwordSwitches.switches5
        if (swordSwitches != null && swordSwitches[294].toInt() shr 5 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47158)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Null fields print as the text null. The raw URLs and MD5s appear wherever an instance is
        // logged.
        return ("DTSLicenseConfigData(licenseUrl="
                + this.licenseUrl
                + ", licenseMD5="
                + this.licenseMD5
                + ", configUrl="
                + this.configUrl
                + ", configMD5="
                + this.configMD5
                + ")")
    }
}
