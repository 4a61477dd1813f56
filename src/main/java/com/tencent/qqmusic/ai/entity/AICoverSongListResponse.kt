/*
 * Response holding one list of AI cover works with next_passback and has_more fields. Gson reads
 * the list from any of four JSON keys, and it stays empty when none is present.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

data class AICoverSongListResponse(
    @SerializedName(value = "tab_song_info_list", alternate = ["song_list", "make_song_list", "property_list"]) private val aiWorkSongInfo: List<AICoverDataInfo> = emptyList(),
    @SerializedName("next_passback") private val nextPassBack: String? = null,
    @SerializedName("has_more") private val hasMore: Boolean? = null
) : BaseResponse()
