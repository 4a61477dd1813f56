/*
 * Holds client configuration strings and one Int sampling rate that Gson fills from the JSON keys
 * named by @SerializedName, and exposes them read-only through property getters, destructuring
 * components, copy, equals, hashCode and toString. Every member first reads the shared
 * SwordSwitches.switches5 byte array. When that array exists and the member's own bit is set, the
 * call goes to SwordProxy with a member-specific id, and a supported proxy result replaces the
 * normal one. Otherwise, or when the proxy declines, the member falls back to the private backing
 * fields. Getters and components test distinct bits, so either can be redirected alone, and the
 * fallback paths of copy, equals, hashCode and toString read the fields directly, never through
 * the getters.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first lets the Sword hotfix proxy handle the call when its switch bit is set.
@Keep
class ClientParams(
    @SerializedName("QQH5LoginWebUrl")
    private val _qqH5LoginWebUrl: String?,
    @SerializedName("networkConfigNew")
    private val _networkConfig: String?,
    @SerializedName("configRefreshTime")
    private val _configRefreshTime: String?,
    @SerializedName("privacyPolicyUpdateTime")
    private val _privacyPolicyUpdateTime: String?,
    @SerializedName("P2PConfigNew")
    private val _p2PConfigNew: String?,
    @SerializedName("qualityConfig")
    private val _qualityConfig: String?,
    @SerializedName("loudnessInsurerConfig")
    private val _loudnessInsurerConfig: String?,
    @SerializedName("excellentQualityConfig")
    private val _excellentQualityConfig: String?,
    @SerializedName("userDataMaxConfig")
    private val _userDataMaxConfig: String?,
    @SerializedName("loginConfig")
    private val _loginConfig: String?,
    @SerializedName("only_use_ipc")
    private val _useIpc: String?,
    @SerializedName("insight_report_config")
    private val _insightReportConfig: String?,
    @SerializedName("music_report_config")
    private val _musicReportConfig: String?,
    @SerializedName("error_upload_log_config")
    private val _errorUploadLogConfig: String?,
    @SerializedName("error_upload_log_samplingRate")
    private val _errorUploadLogSamplingRate: Int?
) {

    /**
     * Backed by JSON key QQH5LoginWebUrl; its switch is bit 7 of byte 372, the start of a run of
     * bits that the later getters continue through bytes 373 and 374.
     */
    val qqH5LoginWebUrl: String?
        get () {
            // A null array means no switches are loaded, so the && short-circuits and the proxy is
            // never consulted.
            val switches5 = SwordSwitches.switches5
            // toInt() sign-extends the byte, and shr 7 then and 1 isolates bit 7: a byte of -128
            // (0x80) gives -1 and 1, which is 1 and passes, while 127 (0x7F) gives 0 and fails.
            if (switches5 != null && ((switches5[372].toInt() shr 7) and 1) > 0) {
                // A getter has no parameter, so null goes in the argument slot, with this instance
                // and the member id after it.
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47784)
                // When the proxy declines, control falls through to the stored field rather than
                // using its result.
                if (proxyResult.isSupported) {
                    // The nullable cast accepts a null result, but a non-String result throws
                    // ClassCastException here.
                    return proxyResult.result as String?
                }
            }
            // Plain path: whatever Gson stored, or null when the JSON lacked the key or held null.
            return _qqH5LoginWebUrl
        }

    /**
     * The property name drops the New suffix of its JSON key networkConfigNew.
     */
    val networkConfig: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // With no shift, and 1 tests bit 0 of byte 373, so a byte of 0x01 redirects this
            // getter.
            if (switches5 != null && (switches5[373].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47785)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _networkConfig
        }

    /**
     * Kept as the raw JSON string; nothing in this class parses it as a time or number.
     */
    val configRefreshTime: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // Bit 1 of byte 373: a byte of 0x02 or 0x03 redirects this getter, 0x01 alone does
            // not.
            if (switches5 != null && ((switches5[373].toInt() shr 1) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47786)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _configRefreshTime
        }

    val privacyPolicyUpdateTime: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // Bit 2 of byte 373; like configRefreshTime, the value is returned as unparsed text.
            if (switches5 != null && ((switches5[373].toInt() shr 2) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47787)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _privacyPolicyUpdateTime
        }

    val p2PConfigNew: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // Bit 3 of byte 373.
            if (switches5 != null && ((switches5[373].toInt() shr 3) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47788)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _p2PConfigNew
        }

    val qualityConfig: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // Bit 4 of byte 373.
            if (switches5 != null && ((switches5[373].toInt() shr 4) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47789)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _qualityConfig
        }

    val loudnessInsurerConfig: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // Bit 5 of byte 373.
            if (switches5 != null && ((switches5[373].toInt() shr 5) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47790)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _loudnessInsurerConfig
        }

    val excellentQualityConfig: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // Bit 6 of byte 373.
            if (switches5 != null && ((switches5[373].toInt() shr 6) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47791)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _excellentQualityConfig
        }

    val userDataMaxConfig: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // Bit 7 is the last bit of byte 373, so the next getter moves on to bit 0 of byte 374.
            if (switches5 != null && ((switches5[373].toInt() shr 7) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47792)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _userDataMaxConfig
        }

    val loginConfig: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // Bit 0 of byte 374.
            if (switches5 != null && (switches5[374].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47793)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _loginConfig
        }

    /**
     * Typed String although its key only_use_ipc reads like a flag; no conversion to Boolean
     * happens here, so callers receive the text as stored.
     */
    val useIpc: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // Bit 1 of byte 374.
            if (switches5 != null && ((switches5[374].toInt() shr 1) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47794)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _useIpc
        }

    val insightReportConfig: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // Bit 2 of byte 374.
            if (switches5 != null && ((switches5[374].toInt() shr 2) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47795)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _insightReportConfig
        }

    val musicReportConfig: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // Bit 3 of byte 374.
            if (switches5 != null && ((switches5[374].toInt() shr 3) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47796)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _musicReportConfig
        }

    val errorUploadLogConfig: String?
        get () {
            val switches5 = SwordSwitches.switches5
            // Bit 4 of byte 374.
            if (switches5 != null && ((switches5[374].toInt() shr 4) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47797)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            return _errorUploadLogConfig
        }

    /**
     * The only Int-typed member; a JSON number lands here, and the value stays null when the key
     * is missing.
     */
    val errorUploadLogSamplingRate: Int?
        get () {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[374].toInt() shr 5) and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 47798)
                if (proxyResult.isSupported) {
                    // The cast to Int? accepts a boxed Integer or null from the proxy; any other
                    // type throws ClassCastException.
                    return proxyResult.result as Int?
                }
            }
            return _errorUploadLogSamplingRate
        }

    /**
     * Position N follows the constructor parameter order, so val (url, net) = params yields the
     * first two fields; reordering the constructor without renumbering these would silently swap
     * destructured values.
     */
    operator fun component1(): String? {
        val switches5 = SwordSwitches.switches5
        // Bit 6 of byte 374 differs from the qqH5LoginWebUrl getter's bit, so destructuring and
        // property access can be redirected independently.
        if (switches5 != null && ((switches5[374].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47799)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        // Reads the field directly, so a proxied qqH5LoginWebUrl getter has no effect on this
        // result.
        return _qqH5LoginWebUrl
    }

    operator fun component2(): String? {
        val switches5 = SwordSwitches.switches5
        // Bit 7 of byte 374, the last bit in that byte.
        if (switches5 != null && ((switches5[374].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47800)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _networkConfig
    }

    operator fun component3(): String? {
        val switches5 = SwordSwitches.switches5
        // The component switches continue into byte 375 from bit 0.
        if (switches5 != null && (switches5[375].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47801)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _configRefreshTime
    }

    operator fun component4(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[375].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47802)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _privacyPolicyUpdateTime
    }

    operator fun component5(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[375].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47803)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _p2PConfigNew
    }

    operator fun component6(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[375].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47804)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _qualityConfig
    }

    operator fun component7(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[375].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47805)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _loudnessInsurerConfig
    }

    operator fun component8(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[375].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47806)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _excellentQualityConfig
    }

    operator fun component9(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[375].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47807)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _userDataMaxConfig
    }

    operator fun component10(): String? {
        val switches5 = SwordSwitches.switches5
        // Bit 7 of byte 375; component11 moves on to byte 376.
        if (switches5 != null && ((switches5[375].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47808)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _loginConfig
    }

    operator fun component11(): String? {
        val switches5 = SwordSwitches.switches5
        // Bit 0 of byte 376.
        if (switches5 != null && (switches5[376].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47809)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _useIpc
    }

    operator fun component12(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[376].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47810)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _insightReportConfig
    }

    operator fun component13(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[376].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47811)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _musicReportConfig
    }

    operator fun component14(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[376].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47812)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return _errorUploadLogConfig
    }

    /**
     * Returns the sampling rate, the fifteenth and last constructor parameter.
     */
    operator fun component15(): Int? {
        val switches5 = SwordSwitches.switches5
        // Bit 4 of byte 376.
        if (switches5 != null && ((switches5[376].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47813)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int?
            }
        }
        return _errorUploadLogSamplingRate
    }

    /**
     * The defaults read the private fields, not the getters, so an omitted argument keeps the
     * stored value even while its getter is being proxied.
     */
    fun copy(
        qqH5LoginWebUrl: String? = this._qqH5LoginWebUrl,
        networkConfig: String? = this._networkConfig,
        configRefreshTime: String? = this._configRefreshTime,
        privacyPolicyUpdateTime: String? = this._privacyPolicyUpdateTime,
        p2PConfigNew: String? = this._p2PConfigNew,
        qualityConfig: String? = this._qualityConfig,
        loudnessInsurerConfig: String? = this._loudnessInsurerConfig,
        excellentQualityConfig: String? = this._excellentQualityConfig,
        userDataMaxConfig: String? = this._userDataMaxConfig,
        loginConfig: String? = this._loginConfig,
        useIpc: String? = this._useIpc,
        insightReportConfig: String? = this._insightReportConfig,
        musicReportConfig: String? = this._musicReportConfig,
        errorUploadLogConfig: String? = this._errorUploadLogConfig,
        errorUploadLogSamplingRate: Int? = this._errorUploadLogSamplingRate
    ): ClientParams {
        val switches5 = SwordSwitches.switches5
        // Bit 5 of byte 376.
        if (switches5 != null && ((switches5[376].toInt() shr 5) and 1) > 0) {
            // proxyMoreArgs receives all fifteen values packed in constructor order, with defaults
            // already resolved, because proxyOneArg carries just one argument.
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    qqH5LoginWebUrl, networkConfig, configRefreshTime, privacyPolicyUpdateTime, p2PConfigNew,
                    qualityConfig, loudnessInsurerConfig, excellentQualityConfig, userDataMaxConfig, loginConfig,
                    useIpc, insightReportConfig, musicReportConfig, errorUploadLogConfig, errorUploadLogSamplingRate
                ), this, 47814
            )
            if (proxyResult.isSupported) {
                // Non-null cast: a null proxy result makes this cast throw.
                return proxyResult.result as ClientParams
            }
        }
        // On this path a fresh instance is built on every call, even for copy() with no arguments.
        return ClientParams(
            qqH5LoginWebUrl, networkConfig, configRefreshTime, privacyPolicyUpdateTime, p2PConfigNew,
            qualityConfig, loudnessInsurerConfig, excellentQualityConfig, userDataMaxConfig, loginConfig,
            useIpc, insightReportConfig, musicReportConfig, errorUploadLogConfig, errorUploadLogSamplingRate
        )
    }

    /**
     * Its switch, bit 0 of byte 383, lies outside the run used by the getters and components, and
     * other is forwarded to the proxy as its single argument.
     */
    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[383].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 47865)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Identity check returns early, before any field is read.
        if (this === other) return true
        // An is check fails for null, so this rejects null as well as any other type.
        if (other !is ClientParams) return false

        // != on nullable values is Kotlin's null-aware equals: two nulls match, and null against a
        // value does not.
        if (_qqH5LoginWebUrl != other._qqH5LoginWebUrl) return false
        if (_networkConfig != other._networkConfig) return false
        if (_configRefreshTime != other._configRefreshTime) return false
        if (_privacyPolicyUpdateTime != other._privacyPolicyUpdateTime) return false
        if (_p2PConfigNew != other._p2PConfigNew) return false
        if (_qualityConfig != other._qualityConfig) return false
        if (_loudnessInsurerConfig != other._loudnessInsurerConfig) return false
        if (_excellentQualityConfig != other._excellentQualityConfig) return false
        if (_userDataMaxConfig != other._userDataMaxConfig) return false
        if (_loginConfig != other._loginConfig) return false
        if (_useIpc != other._useIpc) return false
        if (_insightReportConfig != other._insightReportConfig) return false
        if (_musicReportConfig != other._musicReportConfig) return false
        if (_errorUploadLogConfig != other._errorUploadLogConfig) return false
        // Int? values compare by value through equals, not by box identity.
        if (_errorUploadLogSamplingRate != other._errorUploadLogSamplingRate) return false

        return true
    }

    /**
     * Mixes the same fifteen fields that equals compares, in constructor order, so instances that
     * equals accepts on its own path get equal hashes here.
     */
    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        // Bit 3 of byte 382.
        if (switches5 != null && ((switches5[382].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47860)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // A null field contributes 0, so an instance whose fields are all null hashes to 0.
        var result = _qqH5LoginWebUrl?.hashCode() ?: 0
        // Each step multiplies by 31 and adds the next field's hash, wrapping on Int overflow;
        // with only the first field set, to hash h, the result is h times 31 to the 14th power,
        // reduced to 32 bits.
        result = 31 * result + (_networkConfig?.hashCode() ?: 0)
        result = 31 * result + (_configRefreshTime?.hashCode() ?: 0)
        result = 31 * result + (_privacyPolicyUpdateTime?.hashCode() ?: 0)
        result = 31 * result + (_p2PConfigNew?.hashCode() ?: 0)
        result = 31 * result + (_qualityConfig?.hashCode() ?: 0)
        result = 31 * result + (_loudnessInsurerConfig?.hashCode() ?: 0)
        result = 31 * result + (_excellentQualityConfig?.hashCode() ?: 0)
        result = 31 * result + (_userDataMaxConfig?.hashCode() ?: 0)
        result = 31 * result + (_loginConfig?.hashCode() ?: 0)
        result = 31 * result + (_useIpc?.hashCode() ?: 0)
        result = 31 * result + (_insightReportConfig?.hashCode() ?: 0)
        result = 31 * result + (_musicReportConfig?.hashCode() ?: 0)
        result = 31 * result + (_errorUploadLogConfig?.hashCode() ?: 0)
        result = 31 * result + (_errorUploadLogSamplingRate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        // Bit 7 of byte 376.
        if (switches5 != null && ((switches5[376].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 47816)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Prints the backing fields under the public property names; string templates render
        // absent values as the text null.
        return "ClientParams(qqH5LoginWebUrl=$_qqH5LoginWebUrl, networkConfig=$_networkConfig, configRefreshTime=$_configRefreshTime, privacyPolicyUpdateTime=$_privacyPolicyUpdateTime, p2PConfigNew=$_p2PConfigNew, qualityConfig=$_qualityConfig, loudnessInsurerConfig=$_loudnessInsurerConfig, excellentQualityConfig=$_excellentQualityConfig, userDataMaxConfig=$_userDataMaxConfig, loginConfig=$_loginConfig, useIpc=$_useIpc, insightReportConfig=$_insightReportConfig, musicReportConfig=$_musicReportConfig, errorUploadLogConfig=$_errorUploadLogConfig, errorUploadLogSamplingRate=$_errorUploadLogSamplingRate)"
    }
}
