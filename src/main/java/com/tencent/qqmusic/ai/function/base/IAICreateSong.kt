/*
 * Declares non-suspending calls that submit an AI song creation request and create its pay order.
 * Each call delivers its typed response through a callback.
 */
package com.tencent.qqmusic.ai.function.base

import com.tencent.qqmusic.ai.entity.AICreateSongRequest
import com.tencent.qqmusic.ai.entity.AICreateSongResponse
import com.tencent.qqmusic.ai.entity.AIPayOrderRequest
import com.tencent.qqmusic.ai.entity.AIPayOrderResp

/**
 * ai创作歌曲
 */
interface IAICreateSong {

    fun createSong(songRequest: AICreateSongRequest, callback: (AICreateSongResponse) -> Unit)

    fun createSongPayOrder(orderRequest: AIPayOrderRequest, callback: (AIPayOrderResp) -> Unit)
}
