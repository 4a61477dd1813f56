package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.Rank
import com.tencent.qqmusic.openapisdk.model.RankGroup
import com.tencent.qqmusic.openapisdk.model.SongInfo

/**
 * 排行榜相关接口。
 *
 * 支持获取排行榜列表、排行榜歌曲列表以及排行榜详情。
 */
interface IRankAPI {

    /**
     * 获取排行榜列表。
     *
     * @param callback 响应回调，包含排行榜列表或错误信息。
     */
    fun fetchRankGroups(
        callback: ((OpenApiResponse<List<RankGroup>>) -> Unit)? = null
    )

    /**
     * 获取排行榜歌曲列表。
     *
     * @param id 排行榜id。
     * @param pageIndex 页索引。
     * @param pageSize 页大小。
     * @param callback 响应回调，包含歌曲列表或错误信息。
     */
    fun fetchRankSongList(
        id: Int,
        pageIndex: Int,
        pageSize: Int,
        callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)? = null
    )

    /**
     * 获取排行榜详情。
     *
     * @param id 排行榜id。
     * @param pageIndex 页索引。
     * @param pageSize 页大小。
     * @param callback 响应回调，包含排行榜详情或错误信息。
     */
    fun fetchRankDetail(
        id: Int,
        pageIndex: Int,
        pageSize: Int,
        callback: ((OpenApiResponse<Rank>) -> Unit)? = null
    )
}
