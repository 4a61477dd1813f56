/*
 * Top-level JSON model joining a list of Iconlist entries with one Nickname, each defaulting to
 * empty.
 */
package com.tencent.qqmusiccar.v2.model.mine

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserInfoUI(
    @SerializedName("iconlist") val iconlist: List<Iconlist> = listOf(),
    @SerializedName("nickname") val nickname: Nickname = Nickname()
)
