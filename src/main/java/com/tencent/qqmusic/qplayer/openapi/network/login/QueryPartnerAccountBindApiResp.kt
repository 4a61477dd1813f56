package com.tencent.qqmusic.qplayer.openapi.network.login

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Des：不传 qqmusic_id 和 partner_account_id 则返回对当前 partner_uin 下所有的 qqmusic_id。
 * 传了 qqmusic_id，返回对应的第三方账号；
 * 如果某个合作方本来就绑定了两个 qq 打歌号，想查询配对关系，就可以传第三方合作方账号 partner_account_id 进行查询。
 */
class QueryPartnerAccountBindApiResp(
    /**
     * 接口返回码
     */
    @SerializedName("code")
    var code: Int = -1,

    @SerializedName("qqmusic_id")
    var qqmusicId: String? = null,

    @SerializedName("partner_account_id")
    var partnerAccountId: String? = null,

    @SerializedName("qqmusic_open_id")
    var qqmusicOpenId: String? = null
) : BaseResponse() {
    /**
     * Marks ret and subRet as 0 at construction, so the base result reads as success unless
     * parsing later overwrites them.
     */
    init {
        super.setRet(0)
        super.setSubRet(0)
    }
}
