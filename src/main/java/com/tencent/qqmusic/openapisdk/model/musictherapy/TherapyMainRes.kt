/*
 * Holds two nullable page-file URLs that Gson reads from page_file_url and page_file_url_p. equals
 * and hashCode first check a SwordSwitches bit and may return a SwordProxy result. Otherwise both
 * use the two URLs, where null equals null and hashes to 0.
 */
package com.tencent.qqmusic.openapisdk.model.musictherapy

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class TherapyMainRes(
    @SerializedName("page_file_url")
    val pageFile: String? = null,
    @SerializedName("page_file_url_p")
    val pageFilePor: String? = null
) {
    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[789].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 62316)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // If both references point to the same object, it is equal without comparing the URLs.
        if (this === other) return true
        if (other !is TherapyMainRes) return false
        if (pageFile != other.pageFile) return false
        if (pageFilePor != other.pageFilePor) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[789].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 62315)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // For example, two nulls hash to 0, and with only pageFilePor set the result is that
        // string's hash code, because 31 * 0 adds nothing.
        var result = pageFile?.hashCode() ?: 0
        result = 31 * result + (pageFilePor?.hashCode() ?: 0)
        return result
    }
}
