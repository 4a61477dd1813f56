/*
 * Holds a seven-field result that Gson maps by reflection to the @SerializedName keys. Only ret,
 * sub_ret and ts can be read through getters. The values of msg, modelscore, vcheck and traceId
 * show up only through toString, equals and hashCode.
 */
package com.tencent.qqmusic.geekbench.bean

import com.google.gson.annotations.SerializedName

class ScoreResult {
    @SerializedName("ret") private var ret : Int = 0
    @SerializedName("sub_ret") private var sub_ret : Int = 0
    /**
     * lateinit with no initializer, so it holds a value only once one is written, unlike the
     * numeric fields, which start at 0.
     */
    @SerializedName("msg") private lateinit var msg : String
    @SerializedName("modelscore") private var modelscore : Int = 0
    @SerializedName("vcheck") private var vcheck : Int = 0
    @SerializedName("traceId") private lateinit var traceId : String
    @SerializedName("ts") private var ts : Long = 0

    fun getRet() : Int {
        return ret
    }

    fun getSubRet() : Int {
       return sub_ret
    }

    fun getTs() : Long {
        return ts
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScoreResult) return false

        if (ret != other.ret) return false
        if (sub_ret != other.sub_ret) return false
        if (msg != other.msg) return false
        if (modelscore != other.modelscore) return false
        if (vcheck != other.vcheck) return false
        if (traceId != other.traceId) return false
        if (ts != other.ts) return false

        return true
    }

    override fun toString(): String {
        return "ScoreResult(ret=$ret, sub_ret=$sub_ret, msg=$msg, modelscore=$modelscore, vcheck=$vcheck, traceId=$traceId, ts=$ts)"
    }

    /**
     * Uses the same multiply-by-31 fold as ScoreRequest, in the order that equals compares the
     * fields; ts is a Long, so it is reduced to an Int through its hashCode.
     */
    override fun hashCode(): Int {
        var result = ret
        result = 31 * result + sub_ret
        result = 31 * result + msg.hashCode()
        result = 31 * result + modelscore
        result = 31 * result + vcheck
        result = 31 * result + traceId.hashCode()
        result = 31 * result + ts.hashCode()
        return result
    }

}
