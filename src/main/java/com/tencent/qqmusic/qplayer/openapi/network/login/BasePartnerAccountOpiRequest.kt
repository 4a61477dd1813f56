/*
 * Base request for partner-account calls: each subclass passes its own command to BaseOpiRequest
 * and inherits these Gson-named partner fields, with partnerName read from Global when the request
 * is built and both login types fixed in init.
 */
package com.tencent.qqmusic.qplayer.openapi.network.login

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

open class BasePartnerAccountOpiRequest(cmd: String) : BaseOpiRequest(cmd) {

    @SerializedName("partner_name")
    var partnerName: String? = Global.getSdkPartnerName()

    @SerializedName("partner_id")
    var partnerId: String? = null

    @SerializedName("partner_account_id")
    var partnerAccountId: String? = null
        set(value) {
            // The account id is also sent as the partner id
            field = value
            // Because of this, a partnerId assigned before partnerAccountId is overwritten, so
            // assign partnerId afterwards if the two must differ.
            partnerId = value
        }

    @SerializedName("partner_appid")
    var partnerAppId: String? = null

    @SerializedName("partner_access_token")
    var partnerAccessToken: String? = null

    init {
        loginType = 5
        userLoginType = 7
    }
}
