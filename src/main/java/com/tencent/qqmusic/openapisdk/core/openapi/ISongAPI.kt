package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * fetchSongInfoBatch lets both lists be null by default, so a caller can build a call with neither
 * list even though one is required; match results by SongInfo.id or SongInfo.mid, never by
 * position.
 */
interface ISongAPI {

    /**
     * 批量获取歌曲信息
     * @param ids 歌曲id列表
     * @param mids 歌曲mid列表
     * 注意：两个参数必须填一个
     *
     * @return 获取到的顺序不保证和入参顺序一致，需要根据SongInfo.id、SongInfo.mid来匹配
     */
    fun fetchSongInfoBatch(
        ids: List<Long>? = null,
        mids: List<String>? = null,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)? = null
    )

    /**
     * 歌曲信息同步
     */
    fun syncSongs()

    /**
     * 获取歌曲详细列表
     * @param songs 歌曲列表
     */
    fun fetchSongDetailList(songs: List<SongInfo>, callback: OpenApiCallback<List<SongInfo>>)
}
