/*
 * Gson model of a user icons response; when fields are omitted, the defaults give an empty
 * message, code 0 and an empty UserInfoUI.
 */
package com.tencent.qqmusiccar.v2.model.mine

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

@Keep
data class GetUserIconsRsp(
    @SerializedName("Msg")
    val msg: String = "",
    @SerializedName("Ret")
    val ret: Int = 0,
    @SerializedName("UserInfoUI")
    val userInfoUI: UserInfoUI = UserInfoUI()
) : QQMusicCarBaseRepo()
