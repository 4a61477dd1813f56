package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.musictherapy.MusicTherapyTrackData
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * 获取音乐疗愈的 MV/音频出错时，把异常转换为响应回调出去
 */
internal fun fetchMusicTherapyTrackError(
    throwable: Throwable,
    callback: (OpenApiResponse<MusicTherapyTrackData>) -> Unit
) = NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
