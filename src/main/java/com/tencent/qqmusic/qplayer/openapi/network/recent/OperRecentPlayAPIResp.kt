package com.tencent.qqmusic.qplayer.openapi.network.recent

import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * 删除最近播放-api-resp
 */
class OperRecentPlayAPIResp : BaseResponse()
