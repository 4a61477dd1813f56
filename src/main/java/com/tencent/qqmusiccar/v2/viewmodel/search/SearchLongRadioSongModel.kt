/*
 * Wraps each song of a search result in a LongAudioSongWrapper. A missing song list gives null.
 */
package com.tencent.qqmusiccar.v2.viewmodel.search

import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v3.home.mine.data.LongAudioSongWrapper

class SearchLongRadioSongModel : SearchModel<LongAudioSongWrapper>(5, 30) {
    override fun transformResult(result: SearchResult, isMore: Boolean): List<LongAudioSongWrapper>? {

        return result.songList?.let { list ->
            list.map {
                // Runs for each song during the mapping, so report parameters are cached on the
                // song before it is wrapped.
                with(SearchBehaviourHelper) { it.cacheReportParams(extras) }
                LongAudioSongWrapper(it)
            }
        }
    }
}
