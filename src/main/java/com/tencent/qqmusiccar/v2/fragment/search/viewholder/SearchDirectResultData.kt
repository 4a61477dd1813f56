/*
 * Carries the list of search results that one direct-result row shows.
 */
package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import com.tencent.qqmusiccar.v2.model.search.SearchResult

data class SearchDirectResultData(val searchResult: ArrayList<SearchResult>)
