/*
 * Gson model of the CheckUploadLog reply, whose needUpload field decides in LogPullUploadHelper
 * whether logs are uploaded.
 */
package com.tencent.qqmusic.openapisdk.core.log

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class CheckUploadLogResp(
    @SerializedName("needUpload") private val needUpload: Int? = 0
) : BaseResponse() {

    fun getNeedUpload(): Int? {
        return needUpload
    }


    /**
     * Compares only needUpload; fields inherited from BaseResponse play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckUploadLogResp) return false
        if (needUpload != other.needUpload) return false
        return true
    }

    /**
     * A null needUpload hashes to 0, which agrees with equals treating two nulls as equal.
     */
    override fun hashCode(): Int {
        return needUpload?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CheckUploadLogResp(needUpload=$needUpload)"
    }
}
