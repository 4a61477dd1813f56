package com.tencent.qqmusiccar.v2.viewmodel.local

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType

/**
 * 加载本地本地和缓存歌曲列表model
 */
data class LocalSongSimpleTypeState (
    /**
     * 类型
     */
    val type: Int = LocalItemType.TYPE_ALL,

    /**
     * 数量
     */
    val count: Int = 0,

    /**
     * 歌曲
     */
    val songInfo: SongInfo? = null,

)
