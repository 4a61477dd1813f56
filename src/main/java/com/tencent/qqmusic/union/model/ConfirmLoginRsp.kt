/*
 * Data model for a login-confirmation response, read by Gson: a top-level commConf entry plus a
 * Cookies group, where every entry is a full Cookie record. Because every constructor parameter
 * has a default, Kotlin also generates a no-argument constructor, so keys missing from the JSON
 * keep their empty or zero defaults instead of becoming null.
 */
package com.tencent.qqmusic.union.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConfirmLoginRsp(
    @SerializedName("commConf")
    val commConf: Cookie = Cookie(),
    @SerializedName("cookies")
    val cookies: Cookies = Cookies(),
) {
    /**
     * Fields map by their SerializedName keys rather than their property names, so renaming a
     * property does not change what it reads.
     */
    @Keep
    data class Cookies(
        @SerializedName("access_token")
        val accessToken: Cookie = Cookie(),
        @SerializedName("access_token_expiresAt")
        val accessTokenExpiresAt: Cookie = Cookie(),
        @SerializedName("euin")
        val eUin: Cookie = Cookie(),
        @SerializedName("openid")
        val openId: Cookie = Cookie(),
        @SerializedName("qqmusic_key")
        val qqMusicKey: Cookie = Cookie(),
        @SerializedName("qqmusic_key_at")
        val qqMusicKeyCreateAt: Cookie = Cookie(),
        @SerializedName("qqmusic_key_expiresIn")
        val qqMusicKeyExpiresAt: Cookie = Cookie(),
        @SerializedName("qqmusic_uin")
        val qqMusicUin: Cookie = Cookie(),
        @SerializedName("qrcode_id")
        val qrcodeId: Cookie = Cookie(),
        @SerializedName("tmeAppID")
        val tmeAppID: Cookie = Cookie(),
        @SerializedName("tmeLoginType")
        val tmeLoginType: Cookie = Cookie(),
        @SerializedName("refresh_token")
        val refreshToken: Cookie = Cookie()
    )

    /**
     * The payload sits in value, which convertCookieToUserType reads. An empty string or 0f means
     * the attribute was absent.
     */
    @Keep
    data class Cookie(
        @SerializedName("domain")
        val domain: String = "",
        @SerializedName("expires")
        val expires: Float = 0f,
        @SerializedName("httpOnly")
        val httpOnly: Boolean = false,
        @SerializedName("path")
        val path: String = "",
        @SerializedName("sameSite")
        val sameSite: String = "",
        @SerializedName("secure")
        val secure: String = "",
        @SerializedName("value")
        val value: String = ""
    )
}
