package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Get the resp of get Collection Long Audio Songs
 */

class CollectLongAudioSongApiResp : BaseResponse()
