/*
 * Describes a token-transfer response whose fields are mapped from JSON keys through Gson
 * SerializedName names, with constructor defaults of empty strings and zero, and whose success
 * depends on both the base check and its own error message.
 */
package com.tencent.qqmusiccar.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class TransferMusicTokenRsp(
    @SerializedName("errMsg")
    val errMsg:String = "",
    @SerializedName("musicKey")
    val musicKey:String = "",
    @SerializedName("openid")
    val openid:String = "",
    @SerializedName("refreshKey")
    val refreshKey:String = "",
    @SerializedName("accessToken")
    val accessToken:String = "",
    @SerializedName("encryptUin")
    val encryptUin: String= "",
    @SerializedName("refreshToken")
    val refreshToken:String = "",
    @SerializedName("musicKeyCreateTime")
    val musicKeyCreateTime:Long = 0,
    @SerializedName("expiredAt")
    val expiredAt: Long= 0,
    @SerializedName("uin")
    val uin: String = "",
    @SerializedName("userType")
    val userType: String= "",
    //QQ号码密文
    @SerializedName("encryptString")
    val encryptString: String = ""
) : QQMusicCarBaseRepo() {
    override fun isSuccess(): Boolean {
        // The match is exact and case-sensitive, so "Success" or an empty errMsg fails even when
        // the base check passes.
        return super.isSuccess() && errMsg == "success"
    }

}
