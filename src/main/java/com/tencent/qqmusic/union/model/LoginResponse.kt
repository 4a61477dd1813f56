/*
 * Holds a login reply parsed from JSON by Gson, with each SerializedName giving the JSON key for
 * its property. Every constructor parameter has a default, so Kotlin also emits a no-argument
 * constructor. Gson builds the object through it, and any key missing from the JSON keeps its
 * default: an empty string, 0, 0L or an empty list.
 */
package com.tencent.qqmusic.union.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and its fields under their names through code shrinking, so Gson's reflection
 * still matches them to the JSON keys. Because otherAccounts is List<Any>, Gson fills it with
 * maps, strings, doubles or booleans rather than typed objects.
 */
@Keep
data class LoginResponse(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("encryptUin") val encryptUin: String = "",
    @SerializedName("encryptedPhoneNo") val encryptedPhoneNo: String = "",
    @SerializedName("errMsg") val errMsg: String = "",
    @SerializedName("errTip2") val errTip2: String = "",
    @SerializedName("errtip") val errtip: String = "",
    @SerializedName("expired_at") val expiredAt: Int = 0,
    @SerializedName("feedbackURL") val feedbackURL: String = "",
    @SerializedName("first_login") val firstLogin: Int = 0,
    @SerializedName("isPrized") val isPrized: Int = 0,
    @SerializedName("isShowDevManage") val isShowDevManage: Int = 0,
    @SerializedName("keyExpiresIn") val keyExpiresIn: Int = 0,
    @SerializedName("lastLoginTime") val lastLoginTime: Int = 0,
    @SerializedName("loginType") val loginType: Int = 0,
    @SerializedName("logo") val logo: String = "",
    @SerializedName("logoffStatus") val logoffStatus: Int = 0,
    @SerializedName("musicid") val musicid: Long = 0L,
    @SerializedName("musickey") val musickey: String = "",
    @SerializedName("musickeyCreateTime") val musickeyCreateTime: Int = 0,
    @SerializedName("nick") val nick: String = "",
    @SerializedName("openid") val openid: String = "",
    @SerializedName("otherAccounts") val otherAccounts: List<Any> = listOf(),
    @SerializedName("otherPhoneNo") val otherPhoneNo: String = "",
    @SerializedName("phoneNo") val phoneNo: String = "",
    @SerializedName("prompt2bind") val prompt2bind: Int = 0,
    @SerializedName("refresh_key") val refreshKey: String = "",
    @SerializedName("refresh_token") val refreshToken: String = "",
    @SerializedName("sessionKey") val sessionKey: String = "",
    @SerializedName("str_musicid") val strMusicid: String = "",
    @SerializedName("tip3") val tip3: String = "",
    @SerializedName("token") val token: String = "",
    @SerializedName("unionid") val unionid: String = "",
    @SerializedName("userip") val userip: String = ""
)
