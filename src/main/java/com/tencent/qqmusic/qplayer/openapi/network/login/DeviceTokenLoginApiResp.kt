/*
 * Gson response for a device-token login, holding the openID, access and refresh tokens and
 * expireTime; every field is nullable, so callers must handle a reply that lacks any of them.
 */
package com.tencent.qqmusic.qplayer.openapi.network.login

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class DeviceTokenLoginApiResp(
    @SerializedName("openID") var openID: String? = null,
    @SerializedName("accessToken") var accessToken: String? = null,
    @SerializedName("refreshToken") var refreshToken: String? = null,
    @SerializedName("expireTime") var expireTime: Long? = null
) : BaseResponse()
