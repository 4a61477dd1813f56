/*
 * Prompt group parsed by Gson: a tag name and its list of prompts, with equality written by hand.
 * tagTypeName is lateinit, and Gson can leave it unset, so equals, hashCode and toString read it
 * only through tagTypeNameOrNull and never throw.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName

class ComposePromptInfo {
    /**
     * Reading this directly before it is set throws UninitializedPropertyAccessException.
     */
    @SerializedName("prompt_tag")
    private lateinit var tagTypeName: String

    @SerializedName("prompt_list")
    private var tagNameList: List<String>? = null

    private fun tagTypeNameOrNull(): String? = if (this::tagTypeName.isInitialized) tagTypeName else null

    /**
     * A tagTypeName that Gson left unset is treated as null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComposePromptInfo) return false
        if (tagTypeNameOrNull() != other.tagTypeNameOrNull()) return false
        return tagNameList == other.tagNameList
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, combined as tagHash * 31 + listHash with 0 for null;
        // with both unset the result is 0.
        return (tagTypeNameOrNull()?.hashCode() ?: 0) * 31 + (tagNameList?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ComposePromptInfo(tagTypeName=${tagTypeNameOrNull()}, tagNameList=$tagNameList)"
    }
}
