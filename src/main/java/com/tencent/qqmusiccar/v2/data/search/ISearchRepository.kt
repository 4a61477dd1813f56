package com.tencent.qqmusiccar.v2.data.search

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.HotKeyGroup
import com.tencent.qqmusic.openapisdk.model.SearchHintItem
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusiccar.v2.model.search.SearchResultData
import com.tencent.qqmusiccar.v2.report.search.SearchExtra

/**
 * 定义搜索与热键数据访问的契约
 */
interface ISearchRepository {
    /**
     * 执行智能搜索，返回候选关键词列表
     */
    suspend fun smartSearch(query: String, extra: SearchExtra? = null): OpenApiResponse<List<SearchHintItem>>

    /**
     * 获取热门关键词分组数据
     */
    suspend fun getHotKeyGroups(
        groupIds: List<Int>,
        day: Int
    ): OpenApiResponse<List<HotKeyGroup>>

    /**
     * 搜索歌手
     */
    suspend fun searchSinger(
        keyword: String,
        page: Int = 0,
        number: Int = 30,
        extra: SearchExtra? = null
    ): OpenApiResponse<SearchResult>

    /**
     * 搜索专辑
     */
    suspend fun searchAlbum(
        keyword: String,
        page: Int = 0,
        number: Int = 30,
        extra: SearchExtra? = null
    ): OpenApiResponse<SearchResult>

    /**
     * 搜索歌单
     */
    suspend fun searchSongList(
        keyword: String,
        page: Int = 0,
        number: Int = 30,
        extra: SearchExtra? = null
    ): OpenApiResponse<SearchResult>

    /**
     * 搜索歌曲
     */
    suspend fun searchSong(
        keyword: String,
        page: Int = 0,
        number: Int = 30,
        extra: SearchExtra? = null
    ): OpenApiResponse<SearchResult>

    /**
     * 根据指定类型搜索内容
     */
    suspend fun searchByType(
        searchType: Int,
        keyword: String,
        page: Int,
        number: Int,
        extra: SearchExtra?
    ): OpenApiResponse<SearchResult>

    /**
     * 通过搜索CGI搜索歌曲，返回直达与歌曲列表
     */
    suspend fun searchSongByCgi(
        keyword: String,
        page: Int,
        number: Int
    ): SearchResultData
}
