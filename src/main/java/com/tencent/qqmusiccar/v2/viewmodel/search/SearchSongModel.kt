/*
 * Builds the flat list for the song search results: on the first page it puts a direct-result
 * block and a playlist header ahead of the songs, and on later pages it returns the songs alone.
 * Report arguments from SearchBehaviourHelper go onto the direct results and are cached on each
 * song. A response with no song list returns null, dropping any header already built.
 */
package com.tencent.qqmusiccar.v2.viewmodel.search

import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusiccar.v2.fragment.search.SearchPlayListHeaderData
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.SearchDirectResultData
import com.tencent.qqmusiccar.v2.model.search.SearchResultViewType
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper

class SearchSongModel : SearchModel<Any>(1, 30) {
    override fun transformResult(data: SearchResult, isFirst: Boolean): List<Any>? {
        val arrayList = ArrayList<Any>()
        if (isFirst) {
            // One report-argument stack is built per call and shared by every direct result.
            val extArgsStackApplyReportArgs = with(SearchBehaviourHelper) { ExtArgsStack().applyReportArgs(getExtras()) }
            val directResults = data.zhiDaList?.mapNotNull { zhiDa ->
                val viewType = when (zhiDa.type) {
                    1 -> SearchResultViewType.SINGER_DIRECT
                    2 -> SearchResultViewType.ALBUM_DIRECT
                    4 -> SearchResultViewType.SONG_LIST_DIRECT
                    else -> null
                }
                if (viewType == null) {
                    null
                } else {
                    com.tencent.qqmusiccar.v2.model.search.SearchResult(
                        viewType,
                        data = SearchZhiDaData(getKeyword() ?: "", zhiDa, extArgsStackApplyReportArgs)
                    )
                }
            }
            // The block is added only when at least one direct result passed the type filter.
            if (directResults != null && !directResults.isEmpty()) {
                arrayList.add(SearchDirectResultData(ArrayList(directResults)))
            }
            val params = SearchBehaviourHelper.uiModel.params
            // With no UI params, the current time takes the place of the search id.
            val searchIdTime = params?.searchId ?: System.currentTimeMillis()
            val searchPlayListHeaderData = SearchPlayListHeaderData(9, searchIdTime)
            searchPlayListHeaderData.title = getKeyword()
            val params2 = SearchBehaviourHelper.uiModel.params
            if (params2 != null) {
                // UI params replace the keyword title, and the subtitle is the slot word unless
                // that is empty, in which case it is the original query.
                searchPlayListHeaderData.title = params2.keyword
                val slotWord = params2.slotWord
                val origQuery = if (slotWord.length == 0) {
                    params2.origQuery
                } else {
                    slotWord
                }
                searchPlayListHeaderData.subtitle = origQuery
            }
            arrayList.add(searchPlayListHeaderData)
        }
        val songList = data.songList
        if (songList != null) {
            for (songInfo in songList) {
                with(SearchBehaviourHelper) { songInfo.cacheReportParams(getExtras()) }
                arrayList.add(songInfo)
            }
            return arrayList
        }
        return null
    }
}
