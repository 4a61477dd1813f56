/*
 * Holds one search result payload with flags for an in-progress or failed search.
 */
package com.tencent.qqmusiccar.v2.viewmodel.search

data class SearchResultState<T>(
    val isSearching: Boolean = false,
    val isFail: Boolean = false,
    val data: T
)
