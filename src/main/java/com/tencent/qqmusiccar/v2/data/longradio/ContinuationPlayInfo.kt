package com.tencent.qqmusiccar.v2.data.longradio

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 续播信息
 */
data class ContinuationPlayInfo(
    var playListType: Int,
    var playListId: Long,
    var songInfo: SongInfo,
    var playTime: Long
)
