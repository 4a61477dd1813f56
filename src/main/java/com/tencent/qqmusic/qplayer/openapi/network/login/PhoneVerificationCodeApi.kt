/*
 * SMS-code login request that sends the phone number and code as phone_no and sms_code, and its
 * cmd argument is serialized as a cmd field separate from the fixed command given to
 * BaseOpiRequest.
 */
package com.tencent.qqmusic.qplayer.openapi.network.login

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class PhoneVerificationCodeApi(
    @SerializedName("cmd") val cmd: String,
    @SerializedName("phone_no") val phoneNo: String,
    @SerializedName("sms_code") val verifyCode: String
) : BaseOpiRequest("fcg_music_phoneno_login.fcg")
