/*
 * Only keyword is fixed at construction; each result list and direct-hit field is a mutable
 * property that starts null until the caller assigns it.
 */
package com.tencent.qqmusic.openapisdk.model

/**
 * 搜索结果：按搜索类型填入对应的列表，其余为null
 */
class SearchResult(
    /** 本次搜索的关键词 */
    val keyword: String = "",
) {
    /**
     * Nothing here stops more than one list from being set at a time.
     */
    var songList: List<SongInfo>? = null
    var albumList: List<Album>? = null
    var folderList: List<Folder>? = null
    var singerList: List<Singer>? = null
    var mvList: List<SearchMVInfo>? = null
    var lyricInfoList: List<LyricInfo>? = null

    /** 最佳直达结果 */
    var zhida: ZhiDa? = null

    /** 全部直达结果，最佳的在前 */
    var zhiDaList: List<ZhiDa>? = null
}
