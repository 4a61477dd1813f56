package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 全部播放头部
 *
 */
data class PlayAllHeaderData(
    val playListType: Int,
    val playListTypeId: Long,
    val songList: List<SongInfo>
)
