/*
 * Response to the phone-binding poll, carrying the bind state and encrypted string on top of the
 * base response fields.
 */
package com.tencent.qqmusic.qplayer.openapi.network.login

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class PhoneVerificationPollBindResp(
  @SerializedName("bind_state")
  var bindState: Int = 0,//手机号状态

  @SerializedName("encryptstring")
  var encryptData: String = "",//加密的字符串

): BaseResponse()
