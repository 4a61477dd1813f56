/*
 * Gson model for a payment QR code reply; every field is nullable, so any key the JSON lacks is
 * left null.
 */
package com.tencent.qqmusiccar.v3.home.repository.data

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class PayQrCodeDataV3(
    // 错误信息
    @SerializedName("errMsg")
    val errMsg: String?,
    // 二维码 URL
    @SerializedName("qrcode")
    val qrCodeUrl: String?,
    // 原价
    @SerializedName("orginal_price")
    val originalPrice: String?,
    // 现价
    @SerializedName("current_price")
    val curPrice: String?,
    // 标题
    @SerializedName("top_content")
    val title: String?,
    // 折扣提示
    @SerializedName("bottom_tips")
    val discountTips: String?,
    // 二维码过期间隔
    @SerializedName("expire_interval")
    val expireInterval: Long?
) : QQMusicCarBaseRepo()
