/*
 * Loads the user's favourite long-audio songs, wraps each in LongAudioSongWrapper and publishes
 * the list with its fetch time in milliseconds through a state flow. Each loadData call cancels
 * the previous job, does the fetch and wrapping on the IO dispatcher, then hands the result to
 * setData.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LongAudioFavSongDataProviderV3(
    private val viewmodelScope: CoroutineScope,
    private val userViewModel: MineUserDataViewModel,
    uiStateFlow: MutableStateFlow<EmptyOrErrorDataWrapper>,
) : BaseMineDataProvider<Pair<List<LongAudioSongWrapper>, Long>?>(uiStateFlow) {

    /**
     * Null until the first load completes; it carries the wrapped songs and their timestamp.
     */
    internal val dataFlow = MutableStateFlow<Pair<List<LongAudioSongWrapper>, Long>?>(null)
    override fun getUiState(): MutableStateFlow<Pair<List<LongAudioSongWrapper>, Long>?> = dataFlow

    override fun loadData(expire: Boolean) {
        super.loadData(expire)
        loadJob?.cancel()
        loadJob = viewmodelScope.launch {
            val data = withContext(Dispatchers.IO) {
                userViewModel.getFavRadioSongList().map { LongAudioSongWrapper(it) }
            }
            setData(data to System.currentTimeMillis())
        }
    }
}
