package com.tencent.qqmusiccar.v2.model.folder

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 歌单详情
 */
data class FolderDetail(
    val code: Int = -1,
    val subCode: Int = 0,
    val msg: String? = null,
    val id: Long = 0,
    val dirId: Long = 0,
    val dirType: Int = 0,
    val dissType: Int = 0,
    val totalSongNumber: Int = 0,
    val listenNum: Int = 0,
    val title: String = "",
    val picUrl: String = "",
    val picUrl2: String = "",
    val bigPicUrl: String = "",
    val edgeMark: String = "",
    val layerUrl: String = "",
    val desc: String = "",
    val motifyTime: Long = 0,
    val originTitle: String = "",
    val songInfoList: List<SongInfo> = emptyList(),
    val creatorInfo: CreatorInfo?,
) : IDetailData
