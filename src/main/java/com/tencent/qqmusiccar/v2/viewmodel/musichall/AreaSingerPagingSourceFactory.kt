/*
 * Builds a new singer paging source on each invocation from the assigned view model's own
 * repository and the current areaId. viewModel must be set before invoking, and areaId defaults to
 * 0.
 */
package com.tencent.qqmusiccar.v2.viewmodel.musichall

import androidx.paging.PagingSource

import com.tencent.qqmusiccar.v2.data.musichall.paging.MusicHallSingerPagingSource
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallSingerGson
import com.tencent.qqmusiccar.v2.viewmodel.musichall.MusicHallViewModel.Companion.repositoryOf

private class AreaSingerPagingSourceFactory {

    lateinit var viewModel: MusicHallViewModel
    var areaId: Int = 0

    operator fun invoke(): PagingSource<Int, MusicHallSingerGson> =
        MusicHallSingerPagingSource(viewModel.repositoryOf, areaId)
}
