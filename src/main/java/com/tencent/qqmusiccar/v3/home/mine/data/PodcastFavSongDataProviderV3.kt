/*
 * Fetches the user's favourite podcast songs on the IO dispatcher and wraps each in
 * LongAudioSongWrapper. It passes the list to the inherited setData, paired with the load time in
 * milliseconds. getUiState returns a flow of such pairs that starts as null.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 播客电台 - 收藏单曲管理
 */
class PodcastFavSongDataProviderV3(
    private val viewmodelScope: CoroutineScope,
    private val userDataViewModel: MineUserDataViewModel,
    uiStateFlow: MutableStateFlow<EmptyOrErrorDataWrapper>,
) : BaseMineDataProvider<Pair<List<LongAudioSongWrapper>, Long>?>(uiStateFlow) {

    private val songFlow = MutableStateFlow<Pair<List<LongAudioSongWrapper>, Long>?>(null)
    override fun getUiState(): MutableStateFlow<Pair<List<LongAudioSongWrapper>, Long>?> {
        return songFlow
    }

    override fun loadData(isRefresh: Boolean) {
        super.loadData(isRefresh)
        // Only the latest load job survives, so overlapping refreshes cannot deliver results out
        // of order.
        loadJob?.cancel()
        loadJob = (
            viewmodelScope.launch {
                // Wrapping happens inside the IO block, so only the finished list returns to the
                // launching context.
                val songList = withContext(Dispatchers.IO) {
                    userDataViewModel.getFavPodcastSongList().map { wrappedSong ->
                        LongAudioSongWrapper(wrappedSong)
                    }
                }
                // The timestamp keeps repeated loads of an identical list from producing equal
                // pairs.
                setData(Pair(songList, System.currentTimeMillis()))
            }
        )
    }
}
