/*
 * Declares a suspending fetch that returns songs directly instead of through a callback.
 */
package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.SongInfo

interface IWeiYunAPI {
    /**
     *获取微韵歌曲列表
     */
    suspend fun fetchWeiYunSongList(): List<SongInfo>
}
