/*
 * Declares suspend operations for AI cover songs: setting a song's collected state and fetching a
 * cover work response. Each one reports through a nullable callback instead of a return value.
 */
package com.tencent.qqmusic.ai.function.base

import com.tencent.qqmusic.ai.entity.AICoverCreatePayType
import com.tencent.qqmusic.ai.entity.AICoverSongCreateType
import com.tencent.qqmusic.ai.entity.AICoverWorkPayUrlResponse
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * ai翻唱
 */
interface IAICoverSong {

    suspend fun collectAiCoverSong(
        collect: Boolean,
        songMid: String?,
        ugcId: String?,
        callback: ((BaseResponse) -> Unit)?
    )

    /**
     * Because the callback is nullable, a caller may send the request without receiving the
     * response.
     */
    suspend fun fetchAICoverWorkResp(
        songMid: String,
        createType: AICoverSongCreateType,
        adaptToneType: Int,
        voucherId: String,
        payType: AICoverCreatePayType,
        callback: ((AICoverWorkPayUrlResponse) -> Unit)?
    )
}
