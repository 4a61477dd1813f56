/*
 * Carries a partner account's identifiers and access token, read through Gson from the partner_*
 * keys. partnerId, partnerName and partnerTokenExpires are private, so outside code can read only
 * the other three values, while toString prints all six. Each override first offers the call to
 * SwordProxy when its switch bit is set. It falls back to its own body only when the proxy does
 * not support the call. equals and hashCode cover the same six properties, so instances that are
 * equal always hash alike.
 */
package com.tencent.qqmusic.openapisdk.business_common.login

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class PartnerIdInfo(
    @SerializedName("partner_appid") val partnerAppId: String,
    @SerializedName("partner_id")  private val partnerId: String,
    @SerializedName("partner_name")  private val partnerName: String,
    @SerializedName("partner_account_id") val partnerAccountId: String,
    @SerializedName("partner_access_token") val partnerAccessToken: String,
    @SerializedName("partner_token_expires")  private val partnerTokenExpires: Long
) {
    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[369].toInt() shr 3 and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 47756)
            if (proxy.isSupported) {
                return proxy.result as String
            }
        }
        // Lists all six properties, including the private ones and partnerAccessToken in full.
        return "PartnerIdInfo(partnerAppId=$partnerAppId, partnerId=$partnerId, partnerName=$partnerName, " +
                "partnerAccountId=$partnerAccountId, partnerAccessToken=$partnerAccessToken, " +
                "partnerTokenExpires=$partnerTokenExpires)"
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[370].toInt() shr 6 and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 47767)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Folds the six properties in declaration order with a 31 multiplier; none of them is
        // nullable, so no null checks are needed.
        var result = partnerAppId.hashCode()
        result = 31 * result + partnerId.hashCode()
        result = 31 * result + partnerName.hashCode()
        result = 31 * result + partnerAccountId.hashCode()
        result = 31 * result + partnerAccessToken.hashCode()
        result = 31 * result + partnerTokenExpires.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        // Passes other through to the proxy as its first argument, whereas toString and hashCode
        // pass null there.
        if (switches5 != null && (switches5[371].toInt() shr 4 and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 47773)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (this === other) return true//比较是否是同一个引用
        if (other !is PartnerIdInfo) return false//比较参数类型
        //逐一比较每个成员是否相等
        if (partnerAppId != other.partnerAppId) return false
        if (partnerId != other.partnerId) return false
        if (partnerName != other.partnerName) return false
        if (partnerAccountId != other.partnerAccountId) return false
        if (partnerAccessToken != other.partnerAccessToken) return false
        if (partnerTokenExpires != other.partnerTokenExpires) return false

        return true
    }
}
