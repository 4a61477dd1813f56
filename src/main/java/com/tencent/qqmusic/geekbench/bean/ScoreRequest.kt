/*
 * Holds 27 device, system and score properties that Gson maps by reflection to the keys named in
 * @SerializedName. Every String defaults to "fail" and every number to -1, so a property the
 * caller leaves out still carries that default. The properties have no getters, so their values
 * leave the object only through reflection and through the hand-written toString, hashCode and
 * equals. Those three overrides all walk the properties in declaration order.
 */
package com.tencent.qqmusic.geekbench.bean

import com.google.gson.annotations.SerializedName

class ScoreRequest (
                    // 设备码
                    @SerializedName("deviceid") private val deviceid : String?="fail",
                    // 系统类型
                    @SerializedName("ostype") private val ostype : Int=-1,
                    // 渠道
                    @SerializedName("channelid") private val channelid : String?="fail",
                    // android版本号
                    @SerializedName("androidverison") private val androidverison : String?="fail",
                    // 系统rom
                    @SerializedName("androidrom") private val androidrom : String?="fail",
                    @SerializedName("hardware") private val hardware : String?="fail",
                    @SerializedName("product") private val product : String?="fail",
                    @SerializedName("device") private val device : String?="fail",
                    @SerializedName("board") private val board : String?="fail",
                    @SerializedName("manufacturer") private val manufacturer : String?="fail",
                    @SerializedName("model") private val model : String?="fail",
                    // 是否支持64位
                    @SerializedName("support64") private val support64 : Int=-1,
                    @SerializedName("cpubrand") private val cpubrand : String?="fail",
                    @SerializedName("cpumodel") private val cpumodel : String?="fail",
                    @SerializedName("cpucorecount") private val cpucorecount : Int=-1,
                    @SerializedName("cpufrequency") private val cpufrequency : Int=-1,
                    @SerializedName("maxram") private val maxram : Int=-1,
                    @SerializedName("avaram") private val avaram : Int=-1,
                    @SerializedName("haswebview") private val haswebview : Int=-1,
                    @SerializedName("screendensity") private val screendensity : Float=-1f,
                    @SerializedName("screenrate") private val screenrate : Int=-1,
                    // 预留integer Field
                    @SerializedName("int1") private val int1 : Int=-1,
                    @SerializedName("int2") private val int2 : Int=-1,
                    // 预留string Field
                    @SerializedName("string1") private val string1 : String?="fail",
                    @SerializedName("string2") private val string2 : String?="fail",
                    @SerializedName("score") private val score : Int=-1,
                    @SerializedName("level") private val level : Int=-1) {
    // Prints each property as name=value in declaration order; a null String prints as null, which
    // is distinct from the "fail" default.
    override fun toString(): String {
        return "ScoreRequest(deviceid=$deviceid, ostype=$ostype, channelid=$channelid, androidverison=$androidverison, androidrom=$androidrom, hardware=$hardware, product=$product, device=$device, board=$board, manufacturer=$manufacturer, model=$model, support64=$support64, cpubrand=$cpubrand, cpumodel=$cpumodel, cpucorecount=$cpucorecount, cpufrequency=$cpufrequency, maxram=$maxram, avaram=$avaram, haswebview=$haswebview, screendensity=$screendensity, screenrate=$screenrate, int1=$int1, int2=$int2, string1=$string1, string2=$string2, score=$score, level=$level)"
    }

    // Folds the properties with the usual multiply-by-31 scheme, in the same order that equals
    // checks them, so equal requests always hash alike. A null String adds 0, and Int overflow
    // wraps silently, which only scrambles the hash. Example: deviceid null and ostype -1 give 31
    // * 0 + (-1) = -1 after the first two steps.
    override fun hashCode(): Int {
        var result = (deviceid?.hashCode() ?: 0)
        result = 31 * result + ostype
        result = 31 * result + (channelid?.hashCode() ?: 0)
        result = 31 * result + (androidverison?.hashCode() ?: 0)
        result = 31 * result + (androidrom?.hashCode() ?: 0)
        result = 31 * result + (hardware?.hashCode() ?: 0)
        result = 31 * result + (product?.hashCode() ?: 0)
        result = 31 * result + (device?.hashCode() ?: 0)
        result = 31 * result + (board?.hashCode() ?: 0)
        result = 31 * result + (manufacturer?.hashCode() ?: 0)
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + support64
        result = 31 * result + (cpubrand?.hashCode() ?: 0)
        result = 31 * result + (cpumodel?.hashCode() ?: 0)
        result = 31 * result + cpucorecount
        result = 31 * result + cpufrequency
        result = 31 * result + maxram
        result = 31 * result + avaram
        result = 31 * result + haswebview
        // The only Float; it is hashed through Float.hashCode, while equals compares it with
        // compareTo.
        result = 31 * result + screendensity.hashCode()
        result = 31 * result + screenrate
        result = 31 * result + int1
        result = 31 * result + int2
        result = 31 * result + (string1?.hashCode() ?: 0)
        result = 31 * result + (string2?.hashCode() ?: 0)
        result = 31 * result + score
        result = 31 * result + level
        return result
    }

    // Returns false on the first mismatch. Kotlin classes are final by default, so the is check
    // admits only ScoreRequest itself, which keeps equals symmetric.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScoreRequest) return false

        // != on String? is null-aware: two nulls count as equal, but null and "fail" do not.
        if (deviceid != other.deviceid) return false
        if (ostype != other.ostype) return false
        if (channelid != other.channelid) return false
        if (androidverison != other.androidverison) return false
        if (androidrom != other.androidrom) return false
        if (hardware != other.hardware) return false
        if (product != other.product) return false
        if (device != other.device) return false
        if (board != other.board) return false
        if (manufacturer != other.manufacturer) return false
        if (model != other.model) return false
        if (support64 != other.support64) return false
        if (cpubrand != other.cpubrand) return false
        if (cpumodel != other.cpumodel) return false
        if (cpucorecount != other.cpucorecount) return false
        if (cpufrequency != other.cpufrequency) return false
        if (maxram != other.maxram) return false
        if (avaram != other.avaram) return false
        if (haswebview != other.haswebview) return false
        // A zero result from compareTo counts as equal; screendensity is the only property not
        // checked with !=.
        if (screendensity.compareTo(other.screendensity) != 0) return false
        if (screenrate != other.screenrate) return false
        if (int1 != other.int1) return false
        if (int2 != other.int2) return false
        if (string1 != other.string1) return false
        if (string2 != other.string2) return false
        if (score != other.score) return false
        if (level != other.level) return false

        return true
    }
}
