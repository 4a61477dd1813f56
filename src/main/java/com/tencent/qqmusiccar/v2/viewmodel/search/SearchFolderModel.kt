/*
 * Turns the folder list of a search result into FolderInfo items. Every folder in one call shares
 * the same report arguments.
 */
package com.tencent.qqmusiccar.v2.viewmodel.search

import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper

class SearchFolderModel : SearchModel<FolderInfo>(2, 30) {
    override fun transformResult(result: SearchResult, isMore: Boolean): List<FolderInfo>? {
        // Built once per call, before the null check, so it exists even when the result has no
        // folder list.
        val extArgsStack = with(SearchBehaviourHelper) { ExtArgsStack().applyReportArgs(
            extras
        ) }
        return result.folderList?.let { list ->
            list.map { getTransform().folderToFolderInfo(it, extArgsStack) }
        }
    }
}
