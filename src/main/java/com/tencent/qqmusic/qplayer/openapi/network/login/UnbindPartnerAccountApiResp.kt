/*
 * Gson-mapped unbind response whose code defaults to -1 until parsed.
 */
package com.tencent.qqmusic.qplayer.openapi.network.login

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class UnbindPartnerAccountApiResp(
    @SerializedName("code")
    var code: Int = -1,
): BaseResponse() {

    /**
     * Sets ret and subRet to 0 on construction, separately from code.
     */
    init {
        setRet(0)
        setSubRet(0)
    }

}
