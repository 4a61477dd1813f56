/*
 * Response type extending BaseResponse that Gson fills from promptstr_list and prompt_list;
 * private setters keep both lists read-only outside the class.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class OpiGetAiWorkPromptRsp : BaseResponse() {
    @SerializedName("promptstr_list")
    var promptSentence: List<String>? = null
        private set

    @SerializedName("prompt_list")
    var promptTagList: List<ComposePromptInfo>? = null
        private set

    /**
     * Equality looks only at the two prompt lists, ignoring any state inherited from BaseResponse.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpiGetAiWorkPromptRsp) return false
        if (promptSentence != other.promptSentence) return false
        if (promptTagList != other.promptTagList) return false
        return true
    }

    override fun hashCode(): Int {
        // A null list contributes 0, which matches equals, where two null lists count as equal.
        var result = promptSentence?.hashCode() ?: 0
        result = result * 31 + (promptTagList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OpiGetAiWorkPromptRsp(promptSentence=$promptSentence, promptTagList=$promptTagList)"
    }
}
