package com.tencent.qqmusicplayerprocess.network.dns.source

import com.google.gson.annotations.SerializedName

/**
 * Gson 解析的 CGI 接入信息：网络与地区信息，以及各组服务器地址列表（带 6 后缀的为 ipv6 对应列表）
 */
data class CgiAccessExpress(
    @SerializedName("code")
    var code: Int,
    @SerializedName("nettype")
    @IPNetType var netType: String,
    @SerializedName("userip")
    var userIp: String,
    @SerializedName("isp")
    var isp: Int,
    @SerializedName("countryID")
    var countryID: String,
    @SerializedName("provinceID")
    var provinceID: String,
    @SerializedName("cityID")
    var cityID: String,
    @SerializedName("use_ipv6")
    @Deprecated(message = "use ipv6_policy now")
    var useIpv6: Int = 0,
    @SerializedName("ipv6_policy")
    var ipv6Policy: Int = 0,
    @SerializedName("use_new_domain")
    var useNewDomain: Int = 0,
    // ipv4 地址列表
    @SerializedName("acc")
    val acc: ArrayList<String> = ArrayList(),
    @SerializedName("szacc")
    val szacc: ArrayList<String> = ArrayList(),
    @SerializedName("shacc")
    val shacc: ArrayList<String> = ArrayList(),
    @SerializedName("u")
    val aucc: ArrayList<String> = ArrayList(),
    @SerializedName("szu")
    val szu: ArrayList<String> = ArrayList(),
    @SerializedName("shu")
    val shu: ArrayList<String> = ArrayList(),
    @SerializedName("k")
    val k: ArrayList<String> = ArrayList(),
    @SerializedName("szk")
    val szk: ArrayList<String> = ArrayList(),
    @SerializedName("shk")
    val shk: ArrayList<String> = ArrayList(),

    // ipv6 地址列表
    @SerializedName("acc6")
    val acc6: ArrayList<String> = ArrayList(),
    @SerializedName("szacc6")
    val szacc6: ArrayList<String> = ArrayList(),
    @SerializedName("shacc6")
    val shacc6: ArrayList<String> = ArrayList(),
    @SerializedName("u6")
    val aucc6: ArrayList<String> = ArrayList(),
    @SerializedName("szu6")
    val szu6: ArrayList<String> = ArrayList(),
    @SerializedName("shu6")
    val shu6: ArrayList<String> = ArrayList(),
    @SerializedName("k6")
    val k6: ArrayList<String> = ArrayList(),
    @SerializedName("szk6")
    val szk6: ArrayList<String> = ArrayList(),
    @SerializedName("shk6")
    val shk6: ArrayList<String> = ArrayList()
)
