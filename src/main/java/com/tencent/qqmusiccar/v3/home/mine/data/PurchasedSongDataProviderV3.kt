package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.mine.IMineRepository
import com.tencent.qqmusiccar.v2.data.mine.impl.MineRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Purchased songs of the mine page, loaded page by page: the bought songs (tab type 31) or, with
 * [is51], the bought 5.1 songs (tab type 33). Each page is published as [PurchasedData] whose
 * items are the SongInfos.
 */
class PurchasedSongDataProviderV3(
    private val scope: CoroutineScope,
    private val is51: Boolean,
    uiStateFlow: MutableStateFlow<EmptyOrErrorDataWrapper>
) : BaseMineDataProvider<PurchasedData>(uiStateFlow) {

    private val mineRepository: IMineRepository by lazy { MineRepository() }

    // Next page to request; null once the server reports no further pages.
    private var curPage: Int? = 0
    private var hasMorePages: Boolean = false

    private val dataFlow = MutableStateFlow<PurchasedData?>(null)
    override fun getUiState(): MutableStateFlow<PurchasedData?> = dataFlow

    override fun canLoadMore(): Boolean {
        return hasMorePages
    }

    override fun loadData(isRefresh: Boolean) {
        super.loadData(isRefresh)
        loadJob?.cancel()
        loadJob = scope.launch(Dispatchers.IO) {
            try {
                if (!UserHelper.isLoggedIn()) {
                    setData(PurchasedData(isRefresh = isRefresh, dataList = listOf()))
                    return@launch
                }
                if (isRefresh) {
                    resetPaging()
                }
                val page = curPage ?: run {
                    MLog.i(tag, "loadData curPage: null, return.")
                    return@launch
                }
                // The repository's purchase list with tag 4 (fetchSongList) holds the 5.1 songs.
                val rsp = if (is51) {
                    mineRepository.fetchSongList(page)
                } else {
                    mineRepository.fetchPurchaseMusic(page)
                }
                if (rsp == null || rsp.customCode != 0) {
                    MLog.i(tag, "load fail, is51: $is51, code: ${rsp?.customCode}")
                    setData(null)
                    return@launch
                }
                val songs = rsp.songList
                hasMorePages = rsp.customHasMore && songs.isNotEmpty()
                curPage = if (hasMorePages) page + 1 else null
                setData(PurchasedData(isRefresh = isRefresh, dataList = songs))
            } catch (e: Exception) {
                MLog.i(tag, "load fail")
                setData(null)
            }
        }
    }

    override fun resetData() {
        super.resetData()
        resetPaging()
    }

    private fun resetPaging() {
        curPage = 0
        hasMorePages = false
    }
}
