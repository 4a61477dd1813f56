/*
 * A Gson-mapped pair of a file address and its md5 string, compared, hashed and printed by both
 * fields.
 */
package com.tencent.qqmusic.openapisdk.model.musictherapy

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FileInfo(@SerializedName("fileurl")
                    val fileUrl: String,
                    @SerializedName("md5")
                    val md5: String) {
    /**
     * Equal only when both fileUrl and md5 match; this must stay in step with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FileInfo) {
            return false
        }
        if (fileUrl != other.fileUrl) {
            return false
        }
        if (md5 != other.md5) {
            return false
        }
        return true
    }

    /**
     * For example, a fileUrl hash of 4 and an md5 hash of 5 give 31*4+5=129.
     */
    override fun hashCode(): Int {
        var result = fileUrl.hashCode()
        result = 31 * result + md5.hashCode()
        return result
    }

    override fun toString(): String {
        return "FileInfo(" + "fileUrl=" + fileUrl + ", " + "md5=" + md5 + ')'
    }
}
