package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName

// radio的信息
data class RadioBasicInfo(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("purl")
    val purl: String = "",
    @SerializedName("subtitle")
    val subtitle: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("mid")
    val mid: String = "",
    @SerializedName("playCnt")
    val playCnt: Int = 0,
    @SerializedName("singerName")
    val singerName: String = "",
    @SerializedName("tjreport")
    val tjreport: String = "",
    @SerializedName("fpaymid")
    val fpaymid: String = "",
    @SerializedName("abt")
    val abt: String = "",
    @SerializedName("magicColor")
    val magicColor: Int = 0,
)
