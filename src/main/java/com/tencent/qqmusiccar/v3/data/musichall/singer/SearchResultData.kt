package com.tencent.qqmusiccar.v3.data.musichall.singer

import com.tencent.qqmusiccar.v3.data.musichall.singer.data.BaseSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.LoadDataState

/**
 * State of one singer search: the rows found so far (singers, then a load-more or empty item),
 * the state of the search and of the next-page load, and whether the server has more pages.
 */
data class SearchResultData(
    var searchResults: List<BaseSingerData> = arrayListOf(),
    var searchState: LoadDataState = LoadDataState.IDLE,
    var hasMore: Boolean = false,
    var loadMoreState: LoadDataState = LoadDataState.IDLE,
)
