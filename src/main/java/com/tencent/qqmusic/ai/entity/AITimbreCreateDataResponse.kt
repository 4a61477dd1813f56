/*
 * Response model for a timbre create request, mapping the "tab_song_info_list" array to song
 * entries, empty when absent.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class AITimbreCreateDataResponse(
    @SerializedName("tab_song_info_list")
    val aiWorkSongInfo: List<AIWorkSongInfo> = emptyList()
) : BaseResponse()
