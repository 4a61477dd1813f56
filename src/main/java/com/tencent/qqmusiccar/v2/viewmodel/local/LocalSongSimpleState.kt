package com.tencent.qqmusiccar.v2.viewmodel.local

import com.tencent.qqmusiccar.v2.model.mine.LocalItemType

/**
 * 加载本地本地和缓存歌曲列表model
 */
data class LocalSongSimpleState (
    /**
     * 全部
     */
    val allInfo: LocalSongSimpleTypeState = LocalSongSimpleTypeState(
        type = LocalItemType.TYPE_ALL,
        count = 0,
        songInfo = null
    ),

    /**
     * 下载
     */
    val downloadInfo: LocalSongSimpleTypeState = LocalSongSimpleTypeState(
        type = LocalItemType.TYPE_DOWNLOAD,
        count = 0,
        songInfo = null
    ),

    /**
     * 扫描
     */
    val scanInfo: LocalSongSimpleTypeState = LocalSongSimpleTypeState(
        type = LocalItemType.TYPE_SCAN,
        count = 0,
        songInfo = null
    ),

    /**
     * 缓存
     */
    val cacheInfo: LocalSongSimpleTypeState = LocalSongSimpleTypeState(
        type = LocalItemType.TYPE_CACHE,
        count = 0,
        songInfo = null
    ),
)
