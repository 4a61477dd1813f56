/*
 * Passes a selected program start and end to the detail view model, together with a
 * ProgramSelectionRefresh callback, only when that model is an AlbumDetailV3ViewModel.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusiccar.v3.viewmodel.detail.AlbumDetailV3ViewModel

internal class ProgramRangeChangeListener(
    private val fragment: DetailCommonSongListFragment,
) : (Int, Int) -> Unit {
    override operator fun invoke(start: Int, end: Int) {
        val model = fragment.detailViewModel
        (model as? AlbumDetailV3ViewModel)?.setProgramRange(start, end, ProgramSelectionRefresh(fragment))
    }
}
