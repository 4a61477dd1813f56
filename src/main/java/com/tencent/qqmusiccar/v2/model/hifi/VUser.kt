/*
 * Gson maps a user's uin, encrypt_uin and nick keys to strings, each defaulting to empty when
 * absent.
 */
package com.tencent.qqmusiccar.v2.model.hifi

import com.google.gson.annotations.SerializedName

data class VUser(
    @SerializedName("uin")
    val uin: String = "",

    @SerializedName("encrypt_uin")
    val encryptUin: String = "",

    @SerializedName("nick")
    val nickname: String = ""
)
