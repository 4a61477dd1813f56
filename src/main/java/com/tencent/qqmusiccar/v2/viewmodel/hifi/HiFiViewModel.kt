/*
 * Loads the HiFi home configuration once through a lazily created repository and turns it into
 * home tab items, then starts a fetch for each area those items name. Each screen section watches
 * its own state flow. The home, hi-res, Dolby and 5.1 flows each begin in a loading state and are
 * written from IO coroutines in viewModelScope. configData is stored before the area fetches
 * start, and the 5.1 fetch reads its album list from it. Shelf pages for albums, folders and songs
 * come from Paging 3 pagers that are cached in the same scope.
 */
package com.tencent.qqmusiccar.v2.viewmodel.hifi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicSongListData
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.hifi.HiFiAreaShelfAlbumSource
import com.tencent.qqmusiccar.v2.data.hifi.HiFiAreaShelfFolderSource
import com.tencent.qqmusiccar.v2.data.hifi.HiFiAreaShelfSongInfoSource
import com.tencent.qqmusiccar.v2.data.hifi.IHiFiRepository
import com.tencent.qqmusiccar.v2.data.hifi.impl.HiFiRepository
import com.tencent.qqmusiccar.v2.fragment.hifi.home.HiFiHomeType
import com.tencent.qqmusiccar.v2.model.hifi.HiFiHomeItemInfo
import com.tencent.qqmusiccar.v2.model.hifi.VPagingItem
import com.tencent.qqmusiccar.v2.model.home.Detail
import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson
import com.tencent.qqmusicplayerprocess.audio.playermanager.dolby.DolbyHelper
import com.tencent.qqmusic.openapisdk.model.SongInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Each fetch overwrites its flow's state, so repeated calls replace earlier results rather than
 * merging them.
 */
class HiFiViewModel : ViewModel() {

    companion object {
        /**
         * Milliseconds the hi-res fetch waits before calling the repository.
         */
        private const val SIMULATE_NETWORK_DELAY = 200L
        /**
         * Milliseconds the Dolby fetch waits before calling the repository.
         */
        private const val SIMULATE_COVER_DELAY = 400L
    }

    /**
     * Holds the last successful config, or null after a failure. fetchHiFiHomeItems uses it to
     * skip refetching, and fetchSurroundSound5Dot1AreaInfo uses it as its data source.
     */
    var configData: QQMusicCarConfigDataGson? = null
        private set

    private val hiFiRepository: IHiFiRepository by lazy {
        HiFiRepository()
    }

    // <editor-fold defaultstate="collapsed" desc="state home">
    private val homeUiStateFlow = MutableStateFlow(HifiHomeUiState(isLoading = true))
    /**
     * Eagerly started with the mutable flow's current value, so collectors see the loading state
     * at once, before any fetch runs.
     */
    val homeUiState: StateFlow<HifiHomeUiState> = homeUiStateFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = homeUiStateFlow.value
    )
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="hi res area info">
    private val hiResAreaInfoFlow = MutableStateFlow(HiFiAreaInfoState(isLoading = true))
    val hiResAreaInfo = hiResAreaInfoFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = hiResAreaInfoFlow.value
    )
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="dolby area info">
    private val dolbyAreaInfoFlow = MutableStateFlow(HiFiAreaInfoState(isLoading = true))
    val dolbyAreaInfo = dolbyAreaInfoFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = dolbyAreaInfoFlow.value
    )
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="5.1 area info">
    private val surroundAreaInfoFlow = MutableStateFlow(SurroundSoundAreaInfoState(isLoading = true))
    val surroundAreaInfo = surroundAreaInfoFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = surroundAreaInfoFlow.value
    )
    // </editor-fold>

    private fun createItemInfo(detail: Detail): HiFiHomeItemInfo? {
        // Maps a config detail to a home tab by exact name match. Three names select vinyl, Dolby
        // or 5.1, and any other name falls back to hi-res. A null result is dropped by the
        // caller's mapNotNull.
        return when (detail.name) {
            "黑胶转录" -> HiFiHomeItemInfo(HiFiHomeType.TYPE_VINYL_RECORDS, detail.name, detail.pic, detail.itemId)
            "杜比全景声" -> if (DolbyHelper.isSupportDolbyAC4ImsDecoder()) {
                // When the device lacks the AC4 IMS decoder the Dolby tab is omitted. No Dolby
                // area fetch is then dispatched, so dolbyAreaInfo stays in its initial loading
                // state.
                HiFiHomeItemInfo(HiFiHomeType.TYPE_DOLBY, detail.name, detail.pic, detail.itemId)
            } else null
            "5.1环绕声" -> HiFiHomeItemInfo(HiFiHomeType.TYPE_5_1, detail.name, detail.pic, detail.itemId)
            else -> HiFiHomeItemInfo(HiFiHomeType.TYPE_HI_RES, detail.name, detail.pic, detail.itemId)
        }
    }

    private fun getRepository(): IHiFiRepository = hiFiRepository
    // <editor-fold defaultstate="collapsed" desc="fetch home data">
    fun fetchHiFiHomeItems() {
        // A config is fetched only until one succeeds. After a failure configData is null, so a
        // later call retries.
        if (configData?.isSuccess() == true) {
            return
        }
        // Loading is published synchronously, before the coroutine starts, so the UI shows it
        // right away.
        homeUiStateFlow.value = HifiHomeUiState(isLoading = true, error = null, data = null)
        viewModelScope.launch(Dispatchers.IO) {
            val config = getRepository().fetchHiFiConfig()

            if (config.isSuccess()) {
                // Must be assigned before dispatchAreaFetches, because the 5.1 fetch reads its
                // album list from configData.
                configData = config
                // Only the first info entry with this name is used. If it is missing or has no
                // detail list, the home shows an empty list without an error.
                val hiFiHomeItems = config.info.firstOrNull {
                    it.name == "hifi_tablist_index"
                }?.detail?.mapNotNull {
                    createItemInfo(it)
                } ?: emptyList()
                // Area fetches are started before the home state switches to loaded. Each area
                // flow is set to loading synchronously inside its fetch call.
                dispatchAreaFetches(hiFiHomeItems)
                homeUiStateFlow.value = HifiHomeUiState(isLoading = false, data = hiFiHomeItems)
            } else {
                configData = null
                // The error carries the config's code, custom code and custom message.
                homeUiStateFlow.value = HifiHomeUiState(isLoading = false, error = ErrorMessage(code = config.code, subCode = config.customCode, msg = config.customErrorMsg
                ))
            }
        }
    }

    /**
     * One fetch per matching item. A duplicate hi-res item launches a second fetch on the same
     * flow, and whichever finishes last sets the state.
     */
    private fun dispatchAreaFetches(items: List<HiFiHomeItemInfo>) {
        items.forEach { item ->
            when(item.type) {
                HiFiHomeType.TYPE_HI_RES -> fetchHiResAreaInfo(item.areaEncId)
                HiFiHomeType.TYPE_DOLBY -> fetchDolbyAreaInfo(item.areaEncId)
                HiFiHomeType.TYPE_5_1 -> fetchSurroundSound5Dot1AreaInfo()
                else -> {}
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="fetchAreaInfos">
    fun fetchHiResAreaInfo(encAreaId: String) {
        // Resets to loading and drops any earlier data or error.
        hiResAreaInfoFlow.value = HiFiAreaInfoState(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            delay(SIMULATE_NETWORK_DELAY)
            val areaInfo = getRepository().fetchAreaData(encAreaId)
            if (areaInfo.isSuccess()) {
                hiResAreaInfoFlow.value = HiFiAreaInfoState(isLoading = false, data = areaInfo)
            } else {
                // On failure the error code is fixed at 0, and the custom code and message come
                // from the response.
                hiResAreaInfoFlow.value = HiFiAreaInfoState(isLoading = false, error = ErrorMessage(code = 0, subCode = areaInfo.customCode, msg = areaInfo.customErrorMsg))
            }
        }
    }
    /**
     * Works like the hi-res fetch but writes dolbyAreaInfo and waits 400 ms instead of 200 ms.
     */
    fun fetchDolbyAreaInfo(encAreaId: String) {
        dolbyAreaInfoFlow.value = HiFiAreaInfoState(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            delay(SIMULATE_COVER_DELAY)
            val areaInfo = getRepository().fetchAreaData(encAreaId)
            if (areaInfo.isSuccess()) {
                dolbyAreaInfoFlow.value = HiFiAreaInfoState(isLoading = false, data = areaInfo)
            } else {
                dolbyAreaInfoFlow.value = HiFiAreaInfoState(isLoading = false, error = ErrorMessage(code = 0, subCode = areaInfo.customCode, msg = areaInfo.customErrorMsg))
            }
        }
    }

    /**
     * Makes no network call. It reads the area list from configData and yields an empty list when
     * the config or entry is absent.
     */
    fun fetchSurroundSound5Dot1AreaInfo() {
        surroundAreaInfoFlow.value = SurroundSoundAreaInfoState(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            val areaInfo = configData?.info?.firstOrNull {
                it.name == "51_area_album_list"
            }?.detail ?: emptyList()
            surroundAreaInfoFlow.value = SurroundSoundAreaInfoState(isLoading = false, data = areaInfo)
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="paging source">
    fun getAreaShelfAlbumData(areaId: Int, shelfId: Int): Flow<PagingData<VPagingItem<QQMusicCarAlbumData>>> {
        // Every call builds a new Pager whose cache lives in viewModelScope. A caller that calls
        // this repeatedly gets a separate stream and cache each time.
        return Pager(
            config = PagingConfig(
                pageSize = 30,
                initialLoadSize = 30*2
            ),
            pagingSourceFactory = { HiFiAreaShelfAlbumSource(areaId, shelfId, getRepository()) }
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * Same paging setup as the album shelf, but backed by the folder source.
     */
    fun getAreaShelfFolderData(areaId: Int, shelfId: Int): Flow<PagingData<VPagingItem<QQMusicSongListData>>> {
        return Pager(
            config = PagingConfig(
                pageSize = 30,
                initialLoadSize = 30*2
            ),
            pagingSourceFactory = { HiFiAreaShelfFolderSource(areaId, shelfId, getRepository()) }
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * Same paging setup as the album shelf, but backed by the song source.
     */
    fun getAreaShelfSongInfoData(areaId: Int, shelfId: Int): Flow<PagingData<VPagingItem<SongInfo>>> {
        return Pager(
            config = PagingConfig(
                pageSize = 30,
                initialLoadSize = 30*2
            ),
            pagingSourceFactory = { HiFiAreaShelfSongInfoSource(areaId, shelfId, getRepository()) }
        ).flow.cachedIn(viewModelScope)
    }
    // </editor-fold>
}
