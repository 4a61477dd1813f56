/*
 * Request for polling the phone-verification bind: it carries the phone token and auth code
 * returned by earlier verification calls, plus a need_bind value that is always 1.
 */
package com.tencent.qqmusic.qplayer.openapi.network.login

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

/**
 * Des：手机校验轮询
 */
class PhoneVerificationPollBindApi(
    @SerializedName("phone_token")
    val photoToken: String,//第一个校验接口返回的phone_token
    @SerializedName("auth_code")
    val authCode: String//第二个校验接口返回的auth_code

) : BaseOpiRequest("fcg_music_phoneno_token_poll.fcg") {
    @SerializedName("need_bind")
    val needBind: Int = 1//1表示手机号未绑定QQ帐号时，建立两者关系  0表示手机号未绑定也不建立关系 这里固定传1
}
