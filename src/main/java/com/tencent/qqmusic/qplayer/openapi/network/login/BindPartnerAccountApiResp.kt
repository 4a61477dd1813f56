/*
 * Gson response for the bind call, carrying the QQ Music ids and shadow account info; fields
 * missing from the reply keep their defaults, such as code -1.
 */
package com.tencent.qqmusic.qplayer.openapi.network.login

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class BindPartnerAccountApiResp(
    @SerializedName("code") var code: Int = -1,
    @SerializedName("qqmusic_id") var qqmusicId: String? = null,
    @SerializedName("partner_account_id") var partnerAccountId: String? = null,
    @SerializedName("qqmusic_open_id") var qqmusicOpenId: String? = null,
    @SerializedName("shadow_acct_info") var openIdInfo: OpenIdInfo? = null
) : BaseResponse() {

    init {
        // ret and subRet are zeroed at construction, and Gson replaces them only when the reply
        // contains those fields.
        ret = 0
        subRet = 0
    }
}
