package com.tencent.qqmusiccar.v2.viewmodel.search

import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.openapisdk.model.SearchMVInfo
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusiccar.v2.data.mv.MVDetailMapper

/**
 * 搜索MV 模型
 */
class SearchMvModel : SearchModel<MediaResDetail>(7, 30) {
    /**
     * Maps each MV entry to a MediaResDetail. A null mvList yields null, which the base class
     * treats as an empty page.
     */
    override fun transformResult(
        result: SearchResult, isLoadMore: Boolean
    ): List<MediaResDetail>? {
        val mvList: List<SearchMVInfo>? = result.mvList
        return mvList?.map { MVDetailMapper.toMediaResDetail(it) }
    }
}
