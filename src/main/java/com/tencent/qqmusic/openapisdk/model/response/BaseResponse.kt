package com.tencent.qqmusic.openapisdk.model.response

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    @SerializedName(value = "ret")
    @set:JvmName("setRetValue")
    var ret: Int = -1


    @SerializedName(value = "subRet", alternate = ["sub_ret"])
    @set:JvmName("setSubRetValue")
    var subRet: Int = 0


    @SerializedName(value = "errorMsg", alternate = ["msg", "errMsg"])
    @set:JvmName("setErrorMsgValue")
    var errorMsg: String = ""


    @SerializedName(value = "ts", alternate = [])
    var timestamp: Long? = -1


    @SerializedName(value = "traceId", alternate = [])
    var traceId: String = ""


    /**
     * ret defaults to -1, so a body lacking "ret" never counts as success; subRet must also be 0.
     */
    fun isSuccess(): Boolean {
        return ret == 0 && subRet == 0
    }

    // Setter functions for the callers that set the fields through them (Java and Kotlin alike).
    fun setRet(ret: Int) {
        this.ret = ret
    }

    fun setSubRet(subRet: Int) {
        this.subRet = subRet
    }

    fun setErrorMsg(errorMsg: String) {
        this.errorMsg = errorMsg
    }

    /** Property form of [isSuccess()] for the Kotlin callers that read it as a property. */
    @get:JvmName("getSuccessFlag")
    val isSuccess: Boolean get() = isSuccess()
}
