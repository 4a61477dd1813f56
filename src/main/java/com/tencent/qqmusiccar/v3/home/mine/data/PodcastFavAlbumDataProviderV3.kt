/*
 * Fetches the user's favourite podcast albums off the main thread, converts each to album display
 * data, and passes the list to the inherited setData, paired with the load time in milliseconds.
 * getUiState returns a flow of such pairs that starts as null. The other constructor flow goes to
 * the base class.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 播客电台 - 收藏列表数据
 */
class PodcastFavAlbumDataProviderV3(
    private val viewmodelScope: CoroutineScope,
    private val userDataViewModel: MineUserDataViewModel,
    uiStateFlow: MutableStateFlow<EmptyOrErrorDataWrapper>,
) : BaseMineDataProvider<Pair<List<QQMusicCarAlbumData>, Long>?>(uiStateFlow) {

    private val albumFlow = MutableStateFlow<Pair<List<QQMusicCarAlbumData>, Long>?>(null)
    override fun getUiState(): MutableStateFlow<Pair<List<QQMusicCarAlbumData>, Long>?> {
        return albumFlow
    }

    override fun loadData(isRefresh: Boolean) {
        super.loadData(isRefresh)
        // Cancelling first stops an older, slower load from finishing after this one and
        // overwriting its newer result.
        loadJob?.cancel()
        loadJob = (
            viewmodelScope.launch {
                val favAlbumList = withContext(Dispatchers.IO) {
                    userDataViewModel.getFavPodcastListSync()
                }
                val albumDataList = favAlbumList.map {
                    it.toAlbumData()
                }
                // The timestamp makes every load's pair unequal to the last, even when the list is
                // unchanged.
                setData(Pair(albumDataList, System.currentTimeMillis()))
            }
        )
    }
}
