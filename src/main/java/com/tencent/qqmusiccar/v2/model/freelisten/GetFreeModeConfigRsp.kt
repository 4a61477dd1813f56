/*
 * Holds a Gson-mapped response saying whether free mode is enabled, plus an abt string, a
 * FreeModeConfig and a nested GetFreeModeInfoRsp. Each public property and each of equals,
 * hashCode and toString first tests one bit of a SwordSwitches.switches2 entry. When that bit is
 * set and SwordProxy.proxyOneArg reports isSupported, the proxy's result replaces the member's own
 * body. Otherwise the members read or write the private backing fields that Gson fills from the
 * JSON keys.
 */
package com.tencent.qqmusiccar.v2.model.freelisten

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

@Keep
data class GetFreeModeConfigRsp(
    @SerializedName("enableFreeMode")
    private var _enableFreeMode: Boolean = false,

    @SerializedName("abt")
    private val _abt: String? = "",

    @SerializedName("cfg")
    private val _cfg: FreeModeConfig? = null,

    @SerializedName("info")
    private val _info: GetFreeModeInfoRsp? = null,

    ) : QQMusicCarBaseRepo() {

    var enableFreeMode: Boolean
        get() {
            // A set switch bit lets SwordProxy take over the call
            val swordProxy = SwordSwitches.switches2?.get(1234)?.toInt()
            // Example: an entry of 4 (binary 100) gives 4 shr 2 and 1 = 1, so the proxy is tried;
            // a null switches2 or a null entry skips straight to the backing field.
            if (swordProxy != null && (swordProxy shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 21075)
                // If the proxy declines, the getter falls through to the stored value, so a set
                // bit alone does not change the result.
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }

            return this._enableFreeMode
        }
        set(value) {
            val swordProxy = SwordSwitches.switches2?.get(1234)?.toInt()
            // The setter tests bit 3 of the same entry; a supported proxy call swallows the write
            // and leaves _enableFreeMode as it was.
            if (swordProxy != null && (swordProxy shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(value, this, 21076)
                if (result.isSupported) {
                    return
                }
            }

            this._enableFreeMode = value
        }

    /**
     * abt, cfg and info have no setter, so they change only through the constructor or Gson; their
     * getters use bits 4, 5 and 6 of entry 1234.
     */
    val abt: String?
        get() {
            val swordProxy = SwordSwitches.switches2?.get(1234)?.toInt()
            if (swordProxy != null && (swordProxy shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 21077)
                if (result.isSupported) {
                    return result.result as String?
                }
            }

            return this._abt
        }

    val cfg: FreeModeConfig?
        get() {
            val swordProxy = SwordSwitches.switches2?.get(1234)?.toInt()
            if (swordProxy != null && (swordProxy shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 21078)
                if (result.isSupported) {
                    return result.result as FreeModeConfig?
                }
            }

            return this._cfg
        }

    val info: GetFreeModeInfoRsp?
        get() {
            val swordProxy = SwordSwitches.switches2?.get(1234)?.toInt()
            if (swordProxy != null && (swordProxy shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 21079)
                if (result.isSupported) {
                    return result.result as GetFreeModeInfoRsp?
                }
            }

            return this._info
        }

    /**
     * Nested _cfg and _info are compared with their own equals; because GetFreeModeInfoRsp.equals
     * is identity-only, two responses holding separately parsed but identical info objects compare
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        val swordProxy = SwordSwitches.switches2?.get(1235)?.toInt()
        if (swordProxy != null && (swordProxy shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 21087)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        if (this === other) return true
        if (other !is GetFreeModeConfigRsp) return false
        if (_enableFreeMode != other._enableFreeMode) return false
        if (_abt != other._abt) return false
        if (_cfg != other._cfg) return false
        if (_info != other._info) return false

        return true
    }

    override fun hashCode(): Int {
        val swordProxy = SwordSwitches.switches2?.get(1235)?.toInt()
        if (swordProxy != null && (swordProxy shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 21086)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        var result = _enableFreeMode.hashCode()
        result = 31 * result + (_abt?.hashCode() ?: 0)
        result = 31 * result + (_cfg?.hashCode() ?: 0)
        result = 31 * result + (_info?.hashCode() ?: 0)

        return result
    }

    /**
     * Prints the backing fields rather than the getters, so values a getter proxy would return do
     * not appear here.
     */
    override fun toString(): String {
        val flyingSwordProxy = SwordSwitches.switches2?.get(1235)?.toInt()
        if (flyingSwordProxy != null && (flyingSwordProxy shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 21085)
            if (result.isSupported) {
                return result.result as String
            }
        }

        return "GetFreeModeConfigRsp(" +
                "enableFreeMode=${this._enableFreeMode}, " +
                "abt=${this._abt}, " +
                "cfg=${this._cfg}, " +
                "info=${this._info}" +
                ")"
    }

}
