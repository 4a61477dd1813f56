/*
 * Holds a list of search hint items together with an integer index.
 */
package com.tencent.qqmusiccar.v2.viewmodel.search

import com.tencent.qqmusiccar.v2.model.search.SearchResultHintItemGson

data class SearchHintsState(
    val hints: List<SearchResultHintItemGson>,
    val index:Int
)
