/*
 * One search result row that pairs untyped data with the view type used to show it, so readers of
 * data must cast it.
 */
package com.tencent.qqmusiccar.v2.model.search

data class SearchResult(
    val viewType: SearchResultViewType,
    val isLocalSong: Boolean = false,
    val data: Any
)
