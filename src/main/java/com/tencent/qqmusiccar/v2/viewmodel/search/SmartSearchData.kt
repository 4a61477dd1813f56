/*
 * Pairs a search keyword with its hint words; either may be null.
 */
package com.tencent.qqmusiccar.v2.viewmodel.search

import com.tencent.qqmusic.openapisdk.model.SearchHintItem

data class SmartSearchData(val keyWord: String?, val words: List<SearchHintItem>?)
