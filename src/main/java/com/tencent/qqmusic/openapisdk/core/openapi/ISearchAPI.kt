package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.HotKeyGroup
import com.tencent.qqmusic.openapisdk.model.MusicSkillResult
import com.tencent.qqmusic.openapisdk.model.MusicSkillSlotItem
import com.tencent.qqmusic.openapisdk.model.SearchHintItem
import com.tencent.qqmusic.openapisdk.model.SearchResult

/**
 * Paging in searchSongs starts at 0, so with the defaults (page 0, size 20) the first request
 * covers results 0 to 19.
 */
interface ISearchAPI {
    /**
     * 搜索歌曲
     * @param keyword 关键词
     * @param page 页码，从0开始
     * @param pageSize 一页个数
     * @param type 搜索期望返回的结果类型
     */
    fun searchSongs(
        keyword: String,
        page: Int = 0,
        pageSize: Int = 20,
        type: Int? = 0,
        callback: ((OpenApiResponse<SearchResult>) -> Unit)? = null
    )

    /**
     * 获取热搜 String-搜索的关键词的内容或者跳转链接
     */
    fun fetchHotKeys(
        groupIds: List<Int>,
        type: Int,
        callback: (OpenApiResponse<List<HotKeyGroup>>) -> Unit
    )

    /**
     * 获取搜索框联想词
     * @param keyword 关键词
     */
    fun fetchSearchHints(
        keyword: String,
        callback: ((OpenApiResponse<List<SearchHintItem>>) -> Unit)?
    )

    /**
     * Slots may be passed without utterText, so utterText stays nullable; domain (the intent, e.g.
     * "SearchSong") and songId (the playing song) are nullable too, but none of them has a default
     * besides slotList. limit caps the songs of the answer; searchId ties the search report to it.
     */
    fun fetchMusicSkillResult(
        utterText: String?,
        slotList: List<MusicSkillSlotItem>? = null,
        domain: String?,
        songId: Long?,
        limit: Int,
        searchId: String,
        callback: ((OpenApiResponse<MusicSkillResult>) -> Unit)?
    )
}
