package com.tencent.qqmusiccar.v2.viewmodel.local

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 加载本地本地和缓存歌曲列表model
 */
data class LocalSongState (
    val state: Int = 0,

    val songInfo: List<SongInfo>? = null,

    val data: ArrayList<SongInfo> = ArrayList(),

    val forceRefresh: Int = 0,
)
