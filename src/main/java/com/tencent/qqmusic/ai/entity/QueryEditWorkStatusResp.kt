/*
 * Models an edit-work status reply with a numeric state, its message, and lyric lines taken from
 * JSON.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * All fields default to null, so keys absent from the reply stay null.
 */
@Keep
data class QueryEditWorkStatusResp(
    @SerializedName("state")
    val state:Int? = null,
    @SerializedName("state_msg")
    val stateMsg:String? = null,
    @SerializedName("lyrics_lines")
    val Lyrics: AILyricInfo? = null
): BaseResponse()
