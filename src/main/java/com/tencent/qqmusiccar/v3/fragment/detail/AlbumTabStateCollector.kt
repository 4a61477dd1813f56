/*
 * Hands each value of the singer view model's album tab flow to one AlbumTabStateObserver built
 * for the fragment.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import com.tencent.qqmusiccar.v3.viewmodel.detail.SingerDetailV3ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class AlbumTabStateCollector(
    private val model: SingerDetailV3ViewModel,
    private val fragment: DetailCommonSongListFragment,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends while collecting, and a newer value cancels the still-running handling of the
        // previous one.
        model.albumTabFlow.collectLatest(AlbumTabStateObserver(fragment)::invoke)
    }

}
