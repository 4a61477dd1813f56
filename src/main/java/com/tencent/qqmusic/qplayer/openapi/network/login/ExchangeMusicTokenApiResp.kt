/*
 * Gson response for the token exchange; Gson fills tokenInfo without Kotlin's null check, so it
 * can be null at runtime when token_info is absent.
 */
package com.tencent.qqmusic.qplayer.openapi.network.login

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class ExchangeMusicTokenApiResp(
    @SerializedName("token_info") val tokenInfo: TokenInfo
) : BaseResponse()
