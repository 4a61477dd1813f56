/*
 * Backs a long-audio radio screen with three StateFlows: page data per channel id, the channel tab
 * list, and an optional replacement for the "recently played" shelf card together with its index.
 * The fetch methods launch coroutines that set LOADING, call the repository, and then write
 * SUCCESS or FAIL. refreshRecentPlayProgress patches that shelf from the given song and publishes
 * it separately, leaving the page map untouched. refreshRecentPlayShelf reloads the shelf, splices
 * it into the cached page and clears the separate card. Both refresh methods return early until
 * the channel's page data is in the map.
 */
package com.tencent.qqmusiccar.v2.viewmodel.longradio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.longradio.ILongRadioRepository
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.data.longradio.impl.LongRadioRepository
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCarContentRsp
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCardData
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioChannelPageData
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioDataConstants
import com.tencent.qqmusiccar.v2.model.longradio.parseChannelPageData
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class LongRadioViewModel(
    private val longRadioRepository: ILongRadioRepository,
) : ViewModel() {

    companion object {
        private const val TAG = "LongRadioViewModel"

        /**
         * The repository is created lazily in the companion, so every ViewModel built through
         * provideFactory shares one instance.
         */
        private val longRadioRepository by lazy { LongRadioRepository() }

        fun provideRepository(): ILongRadioRepository {
            return longRadioRepository
        }

        fun provideFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The cast is unchecked: this factory returns a LongRadioViewModel whatever
                    // class is requested.
                    return LongRadioViewModel(provideRepository()) as T
                }
            }
        }
    }

    // UI 状态
    private val mutableUiState = MutableStateFlow(LongRadioUIState(data = HashMap()))
    /**
     * Eagerly starts sharing in viewModelScope at once and seeds it with the current value, so
     * observers get a read-only view that is never empty.
     */
    private val uiState = mutableUiState.stateIn(viewModelScope, SharingStarted.Eagerly, mutableUiState.value)

    private val mutableChannelListState = MutableStateFlow(LongRadioChannelListState())
    private val channelListState =
        mutableChannelListState.stateIn(viewModelScope, SharingStarted.Eagerly, mutableChannelListState.value)

    /**
     * Holds the index of the recent-play card within the channel's cardList and the card that
     * replaces it; null means nothing overrides the page data.
     */
    private val mutableRecentPlayCard = MutableStateFlow<Pair<Int, LongRadioCardData>?>(null)
    private val recentPlayCard =
        mutableRecentPlayCard.stateIn(viewModelScope, SharingStarted.Eagerly, mutableRecentPlayCard.value)

    /**
     * 获取长音频电台首页数据
     */
    fun fetchLongRadioHomeData(
        categoryId: String,
        channelId: String
    ) {
        MLog.i(TAG, "fetchLongRadioHomeData categoryId=$categoryId channelId = $channelId")
        // Runs on the IO dispatcher. Calls for different channels can overlap, and channelId in
        // the state is set by whichever call finishes last.
        viewModelScope.launch(Dispatchers.IO) {
            // 更新加载状态
            mutableUiState.update {
                it.copy(
                    loadState = LoadState.LOADING,
                )
            }

            val rsp = longRadioRepository.fetchLongRadioHomeData(categoryId, channelId)
            if (rsp.isSuccess()) {
                MLog.i(TAG, "fetchLongRadioHomeData success channelId = $channelId，uiDataSize: ${mutableUiState.value.data.size}")
                // On success the map key and the state's channelId come from the response, while
                // the fail branch uses the channelId argument.
                val data = parseChannelPageData(rsp)
                // 清空最近播放卡片
                mutableRecentPlayCard.update {
                    // Drops any patched recent-play card so that it cannot overlay the freshly
                    // loaded page.
                    null
                }
                mutableUiState.update {
                    it.copy(
                        loadState = LoadState.SUCCESS,
                        channelId = rsp.channelId,
                        categoryId = categoryId,
                        data = HashMap(mutableUiState.value.data).apply {
                            put(rsp.channelId, data)
                        }
                    )
                }
            } else {
                MLog.i(TAG, "fetchLongRadioHomeData fail channelId = $channelId")
                mutableUiState.update {
                    it.copy(
                        loadState = LoadState.FAIL,
                        channelId = channelId,
                        categoryId = categoryId,
                        data = mutableUiState.value.data
                    )
                }
            }

        }
    }

    fun fetchLongRadioTabList() {
        // Launched without a dispatcher, so it runs on viewModelScope's default dispatcher, unlike
        // the other fetches.
        viewModelScope.launch {
            mutableChannelListState.update {
                it.copy(loadState = LoadState.LOADING)
            }
            // Calls the overload with a single category argument. Only channelList is read from
            // the response.
            val rsp = longRadioRepository.fetchLongRadioHomeData("1")
            if (rsp.isSuccess()) {
                mutableChannelListState.update {
                    it.copy(
                        loadState = LoadState.SUCCESS,
                        data = ArrayList<LongRadioCarContentRsp.Channel>().apply { addAll(rsp.channelList ?: emptyList()) }
                    )
                }
            } else {
                mutableChannelListState.update {
                    it.copy(loadState = LoadState.FAIL)
                }
            }
        }
    }

    fun observeChannelListState(): StateFlow<LongRadioChannelListState> {
        return channelListState
    }

    fun observeUiState(): StateFlow<LongRadioUIState> {
        return uiState
    }

    fun observeRecentPlayCard(): StateFlow<Pair<Int, LongRadioCardData>?> {
        return recentPlayCard
    }

    fun refreshRecentPlayProgress(channelId: String, song: SongInfo) {
        // Nothing can be patched until the channel's page has been stored by
        // fetchLongRadioHomeData.
        if (!mutableUiState.value.data.containsKey(channelId)) {
            MLog.i(TAG, "[refreshRecentPlayProgress] $channelId ui is loading.")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A song without extra info or folder info ends quietly, because the album id used
                // for matching comes from the folder's dissId.
                val extraInfo = PlayExtraInfoManager.getExtraInfo(song) ?: return@launch
                val folderInfo = extraInfo.folderInfo ?: return@launch
                val currentAlbumId = folderInfo.dissId
                val uiData = mutableUiState.value.data.get(channelId) ?: return@launch

                // The index is -1 when the page has no recent-play shelf.
                val recentCardIndex = uiData.cardList.indexOfFirst {
                    it.type == LongRadioDataConstants.ShelfStyle.ShelfStyleAlbumRecently.style
                }
                if (recentCardIndex == -1) return@launch

                val recentCard = uiData.cardList[recentCardIndex]
                val newCardData = recentCard.cardContentData.toMutableList()
                // Content ids are parsed as Long, so a non-numeric id never matches. Example:
                // dissId 123 matches id "123".
                val contentIndex = newCardData.indexOfFirst {
                    it.id.toLongOrNull() == currentAlbumId
                }
                val cardContentId = newCardData.getOrNull(contentIndex)?.id?.toLongOrNull()
                MLog.i(TAG, "collect progress changed, song albumId = $currentAlbumId, card content albumId = $cardContentId")
                // With no match, contentIndex is -1, getOrNull yields null, and the method returns
                // without publishing anything.
                if (cardContentId == null || currentAlbumId != cardContentId) return@launch
                newCardData[contentIndex] = newCardData[contentIndex].copy(
                    subTitle = song.songName,
                    body = LongRadioContinuationHelper.getProgressPercent(song).takeIf { it > 0 }
                        ?.let { "已播${it}%" }
                        .orEmpty(),
                    id = cardContentId.toString(),
                    songId = song.songId.toString(),
                )
                val newRecentCard = recentCard.copy(
                    cardContentData = newCardData
                )
                // Only the override flow changes and uiState data keeps the old card, so observers
                // must overlay this card at the index.
                mutableRecentPlayCard.update { (recentCardIndex) to newRecentCard }
            } catch (e: Exception) {
                // Any exception from the steps above is logged and swallowed, and the previous
                // override stays.
                MLog.e(TAG, "updateRecentPlayCard exception.", e)
            }
        }
    }

    fun refreshRecentPlayShelf(channelId: String) {
        // Returns without logging for a user who is not logged in.
        if (!UserHelper.isLoggedIn()) {
            return
        }
        if (!mutableUiState.value.data.containsKey(channelId)) {
            MLog.i(TAG, "[refreshRecentPlayShelf] $channelId ui is loading.")
            return
        }
        val categoryId = mutableUiState.value.categoryId
        // Requests only the recent shelf's contentRefresh module, or an empty list when the shelf
        // or that value is absent.
        val moduleIds = mutableUiState.value.data[channelId]?.cardList
            ?.find { it.type == LongRadioDataConstants.ShelfStyle.ShelfStyleAlbumRecently.style }
            ?.contentRefresh?.let { listOf(it) } ?: emptyList()
        MLog.i(TAG, "[refreshRecentPlayShelf] categoryId = $categoryId, channelId = $channelId, moduleIds: $moduleIds")
        viewModelScope.launch(Dispatchers.IO) {
            val rsp = longRadioRepository.loadCarContent(categoryId, channelId, moduleIds)
            if (rsp.isSuccess()) {
                val uiData = parseChannelPageData(rsp)
                val newRecentPlayShelfIndex = uiData.cardList.indexOfFirst {
                    it.type == LongRadioDataConstants.ShelfStyle.ShelfStyleAlbumRecently.style
                }
                val newRecentPlayShelf = uiData.cardList.getOrNull(newRecentPlayShelfIndex)
                MLog.d(TAG, "newRecentPlayShelfIndex: $newRecentPlayShelfIndex, newRecentPlayShelf: $newRecentPlayShelf")
                // Clears the override because the refreshed shelf is now merged into the page
                // data.
                mutableRecentPlayCard.update { null }
                mutableUiState.update {
                    // Falls back to the newly parsed page if this channel's entry is no longer in
                    // the map.
                    val existingData = it.data[channelId] ?: uiData
                    val currentCardList = existingData.cardList.toMutableList()
                    val recentCardIndex = currentCardList.indexOfFirst {
                        it.type == LongRadioDataConstants.ShelfStyle.ShelfStyleAlbumRecently.style
                    }
                    // Three cases: replace the cached shelf in place, insert the new one at the
                    // index where the response placed it, or remove the cached shelf when the
                    // response has none.
                    if (newRecentPlayShelf != null) {
                        if (recentCardIndex != -1) {
                            currentCardList[recentCardIndex] = newRecentPlayShelf
                        } else {
                            currentCardList.add(newRecentPlayShelfIndex, newRecentPlayShelf)
                        }
                    } else {
                        if (recentCardIndex != -1) {
                            currentCardList.removeAt(recentCardIndex)
                        }
                    }
                    val newUiData = existingData.copy(
                        cardList = currentCardList
                    )
                    // Marks the state SUCCESS and points channelId at this channel, even if
                    // another channel was shown last.
                    it.copy(
                        loadState = LoadState.SUCCESS,
                        channelId = channelId,
                        categoryId = it.categoryId,
                        data = HashMap(it.data).apply {
                            put(channelId, newUiData)
                        },
                    )
                }
            } else {
                // On failure only a log is written, and the cached page and the override stay as
                // they were.
                MLog.i(TAG, "[refreshRecentPlayShelf] fail. categoryId = $categoryId, channelId = $channelId, moduleIds: $moduleIds.")
            }
        }
    }

}
