/*
 * Models a response holding a list of prompt strings parsed by Gson from the promptstr_list key,
 * on top of BaseResponse. The equals, hashCode and toString overrides look only at promptList, so
 * the inherited BaseResponse state plays no part in comparing or printing. Each override may first
 * return a result from SwordProxy when its switches4 bit is set and the proxy is supported.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class GetAiPromptResp(
    @SerializedName("promptstr_list")
    val promptList: List<String>?,
) : BaseResponse() {
    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1053].toInt() shr 4 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(other, this, 42029)
            if (swordProxy.isSupported) return swordProxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetAiPromptResp) return false
        // List equality compares elements pairwise in order, so the same prompts in another order
        // are unequal.
        if (promptList != other.promptList) return false
        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1053].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 42027)
            if (swordProxy.isSupported) return swordProxy.result as Int
        }
        // A null list hashes to 0, while an empty list hashes to 1 under the List contract, so the
        // two stay distinguishable.
        return promptList?.hashCode() ?: 0
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1052].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 42022)
            // A non-String proxy result makes the !! throw NullPointerException.
            if (swordProxy.isSupported) return (swordProxy.result as? String)!!
        }
        return "GetAiPromptResp(promptList=$promptList)"
    }
}
