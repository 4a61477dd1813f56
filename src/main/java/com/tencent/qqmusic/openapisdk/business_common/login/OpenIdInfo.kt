/*
 * Holds one login's token set and account details, with Gson mapping the serialized keys in the
 * annotations onto the constructor properties. Each overridden method first checks a bit in
 * SwordSwitches.switches5. When that bit is set and SwordProxy reports the call as supported, the
 * proxy's result is returned and the method body is skipped. Otherwise hashCode and equals run
 * hand-written logic over all twelve properties, so instances that are equal always hash equally.
 */
package com.tencent.qqmusic.openapisdk.business_common.login

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class OpenIdInfo(
    /**
     * 过期时间
     */
    @SerializedName("expireTime") val expireTime: Long = 0,
    @SerializedName("qqmusic_access_token") val accessToken: String,
    @SerializedName("qqmusic_open_id") val openId: String,
    @SerializedName("qqmusic_refresh_token") val refreshToken: String,
    @SerializedName("qqmusic_login_token") val loginToken: String? = null,
    @SerializedName("partner_token") var partnerToken: String? = null,
    @SerializedName("login_type") var loginType: Int? = 0,
    @SerializedName("scan_app") var scanApp: String? = "",
    @SerializedName("music_id") var musicId: String? = "",

    /**
     * 登录方式
     */
    var authType: AuthType? = null,
    /**
     * 当前打开Appid
     */
    var openAppId: String? = null,
    var accType: Int = 0  // 账号类型
) {
    /**
     * Prints only expireTime, openId, authType, openAppId, accType, loginType, musicId and
     * partnerToken; accessToken, refreshToken, loginToken and scanApp never appear in the text.
     */
    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        // The hook path needs both a non-null switch array and the tested bit; if
        // proxy.isSupported is false, the normal body below still runs.
        if (switches5 != null && (switches5[359].toInt() and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 47673)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        return "OpenIdInfo(expireTime=$expireTime, openId='$openId', type=$authType, " +
                "openAppId='$openAppId', accType=$accType, loginType = $loginType, " +
                "musicId = $musicId, partnerToken = $partnerToken)"
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[364].toInt() shr 5 and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 47718)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Folds the properties in declaration order with a 31 multiplier and counts null as 0. For
        // example, expireTime 0 and accessToken "a" give 31*0 + 97 = 97 before openId is folded
        // in. The var properties take part too, so reassigning partnerToken or loginType changes
        // the hash.
        var result = expireTime.hashCode()
        result = 31 * result + accessToken.hashCode()
        result = 31 * result + openId.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + (loginToken?.hashCode() ?: 0)
        result = 31 * result + (partnerToken?.hashCode() ?: 0)
        result = 31 * result + (loginType?.hashCode() ?: 0)
        result = 31 * result + (scanApp?.hashCode() ?: 0)
        result = 31 * result + (musicId?.hashCode() ?: 0)
        result = 31 * result + (authType?.hashCode() ?: 0)
        result = 31 * result + (openAppId?.hashCode() ?: 0)
        result = 31 * result + accType
        return result
    }

    /**
     * Compares every property one by one and returns false at the first difference; nullable
     * fields count as equal when both are null.
     */
    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[366].toInt() shr 3 and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 47732)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is OpenIdInfo) return false

        if (expireTime != other.expireTime) return false
        if (accessToken != other.accessToken) return false
        if (openId != other.openId) return false
        if (refreshToken != other.refreshToken) return false
        if (loginToken != other.loginToken) return false
        if (partnerToken != other.partnerToken) return false
        if (loginType != other.loginType) return false
        if (scanApp != other.scanApp) return false
        if (musicId != other.musicId) return false
        if (authType != other.authType) return false
        if (openAppId != other.openAppId) return false
        if (accType != other.accType) return false

        return true
    }
}
