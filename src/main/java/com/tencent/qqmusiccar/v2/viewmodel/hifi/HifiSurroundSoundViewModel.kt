/*
 * Loads surround-sound albums page by page from the HiFi repository and exposes the results as
 * eagerly shared state flows. fetchAlbumList resets paging and asks for the first 20 items, while
 * loadMoreAlbumList asks for 20 more from the stored offset. Both pass the response to
 * handleAlbumListResult, which advances the paging fields, appends to the accumulated list and
 * publishes both the latest page and a full snapshot. canLoadMore tells callers when another page
 * may be requested.
 */
package com.tencent.qqmusiccar.v2.viewmodel.hifi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.hifi.IHiFiRepository
import com.tencent.qqmusiccar.v2.data.hifi.impl.HiFiRepository
import com.tencent.qqmusiccar.v2.model.hifi.HifiSurroundSoundAlbumListResp
import com.tencent.qqmusiccar.v2.model.home.Detail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HifiSurroundSoundViewModel : ViewModel() {
    companion object {
        private const val TAG = "HifiSurroundSoundViewModel"
    }

    /**
     * The repository is only built the first time the repository property is read, which is the
     * first fetch.
     */
    private val repoLazy = lazy {
        HiFiRepository()
    }
    private val repository: IHiFiRepository get() = repoLazy.value

    private val uiStateFlow = MutableStateFlow(
        SurroundSoundAlbumListUiState(isLoading = true)
    )
    /**
     * Eagerly starts sharing in viewModelScope at construction, so readers see every update,
     * beginning with the loading state.
     */
    val uiState = uiStateFlow.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        uiStateFlow.value
    )


    // 加载更多的状态,
    // 0: 空闲
    // 1: 正在加载
    // 2: 加载出错
    private val loadStatusFlow =
        MutableStateFlow(1)
    val loadStatus = loadStatusFlow.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        loadStatusFlow.value
    )

    // 实际使用的分页专辑列表
    private val pageFlow = MutableStateFlow(Pair<List<Detail>, Long>(listOf(), System.currentTimeMillis()))
    /**
     * Carries only the items of the latest successful response, not the accumulated list.
     */
    val page = pageFlow.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        pageFlow.value
    )

    // 历史专辑列表
    private val albumList = mutableListOf<Detail>()
    /**
     * Emits a snapshot of albumList each time; the timestamp makes each Pair differ so
     * StateFlow still emits.
     */
    private val albumsFlow = MutableStateFlow(Pair<List<Detail>, Long>(listOf(), System.currentTimeMillis()))
    val albums = albumsFlow.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        albumsFlow.value
    )

    /**
     * 是否已经全部加载完成
     */
    private var endReached: Boolean = false

    /**
     * 总共多少条数据
     */
    private var total: Int = -1

    /**
     * 下次加载从哪开始
     */
    private var offset: Int = 0

    private var loadMoreJob: Job? = null

    /**
     * Applies one response that was requested from offset. It counts as a page only when the
     * response succeeded and the area with the fixed name has items. For example, with offset 20
     * and 20 items the next offset becomes 40, and total and endReached come from the response. A
     * success whose area is missing or empty is handled like a failure: status 2 is set and the
     * paging fields stay as they were.
     */
    private fun handleAlbumListResult(resp: HifiSurroundSoundAlbumListResp, offset: Int) {
        if (resp.isSuccess()) {
            val area = resp.info?.find { it.name == "51_area_album_list" }
            if (area != null && area.detail.isNotEmpty()) {
                this.offset = offset + area.detail.size
                this.total = resp.total
                this.endReached = !resp.hasMore

                albumList.addAll(area.detail)

                loadStatusFlow.update { 0 }

                pageFlow.update { Pair(area.detail, System.currentTimeMillis()) }
                // toList publishes a copy, so later addAll calls cannot change a list that
                // collectors already hold.
                albumsFlow.update { Pair(albumList.toList(), System.currentTimeMillis()) }


            } else {
                MLog.e(
                    TAG,
                    "[onLoadAlbumList] load failed. $resp"
                )
                loadStatusFlow.update { 2 }
            }
        } else {
            MLog.e(
                TAG,
                "[onLoadAlbumList] load failed. $resp"
            )
            loadStatusFlow.update { 2 }
        }
    }

    /**
     * Restarts paging from zero. The pending load-more job is cancelled and the list is cleared
     * before the first request. The ui state reflects only whether the response succeeded, so a
     * success with no usable area still clears loading and sets data.
     */
    fun fetchAlbumList() {
        loadMoreJob?.cancel()
        uiStateFlow.update { SurroundSoundAlbumListUiState(isLoading = true) }
        albumList.clear()
        offset = 0
        endReached = false

        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) { repository.fetchSurroundSoundAlbumList(0, 20) }
            val state = if (resp.isSuccess()) {
                // A fresh Any() each time makes successive success states unequal, so uiState
                // emits after every refresh.
                SurroundSoundAlbumListUiState(isLoading = false, data = Any())
            } else {
                SurroundSoundAlbumListUiState(isLoading = false, error = ErrorMessage(0, resp.customCode, resp.customErrorMsg))
            }
            uiStateFlow.update { state }

            handleAlbumListResult(resp, 0)
        }
    }

    fun loadMoreAlbumList() {
        // Returns early when the last response reported no more items, or when an earlier
        // load-more is still running.
        if (endReached || loadMoreJob?.isActive == true) {
            return
        }
        loadStatusFlow.update { 1 }
        loadMoreJob = viewModelScope.launch {
            // Takes offset when the coroutine runs; a second call is ignored while this one is
            // in flight.
            val index = offset
            val resp = withContext(Dispatchers.IO) { repository.fetchSurroundSoundAlbumList(index, 20) }

            handleAlbumListResult(resp, index)
        }
    }

    /**
     * Returns true only after the first fetch has finished successfully, since data is set only
     * then, and while more pages remain.
     */
    fun canLoadMore(): Boolean {
        return !uiStateFlow.value.isLoading && uiStateFlow.value.data != null && !endReached
    }

}
