/*
 * Loads the user's favourite long-audio radio folders as album cards and publishes them, paired
 * with the fetch time in milliseconds, through a state flow. loadData cancels any running load,
 * reads and converts the list on the IO dispatcher, then passes the pair to setData on the scope's
 * own dispatcher.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LongAudioFavAlbumDataProviderV3(
    private val viewmodelScope: CoroutineScope,
    private val userViewModel: MineUserDataViewModel,
    uiStateFlow: MutableStateFlow<EmptyOrErrorDataWrapper>,
) : BaseMineDataProvider<Pair<List<QQMusicCarAlbumData>, Long>?>(uiStateFlow) {

    /**
     * Null until the first load succeeds; it holds the album list and its fetch timestamp.
     */
    internal val dataFlow = MutableStateFlow<Pair<List<QQMusicCarAlbumData>, Long>?>(null)
    override fun getUiState(): MutableStateFlow<Pair<List<QQMusicCarAlbumData>, Long>?> = dataFlow

    override fun loadData(expire: Boolean) {
        super.loadData(expire)
        // Cancelling the previous job keeps an older, slower fetch from publishing after a newer
        // load has started.
        loadJob?.cancel()
        loadJob = viewmodelScope.launch {
            val data = withContext(Dispatchers.IO) {
                userViewModel.getFavRadioList().map { it.toAlbumData() }
            }
            setData(data to System.currentTimeMillis())
        }
    }
}
