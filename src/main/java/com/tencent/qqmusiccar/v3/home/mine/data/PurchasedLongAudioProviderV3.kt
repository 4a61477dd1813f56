/*
 * Loads the signed-in user's purchased albums one page at a time and publishes each page as a
 * PurchasedData through setData. Each load runs on an IO coroutine, replacing any earlier one.
 * curPage and hasMorePages carry paging state between calls; a refresh or resetData restarts from
 * page 0. A signed-out user gets an empty list instead of a request.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.mine.impl.MineRepository
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class PurchasedLongAudioProviderV3(
    private val scope: CoroutineScope,
    private val userViewModel: MineUserDataViewModel,
    uiStateFlow: MutableStateFlow<EmptyOrErrorDataWrapper>
) : BaseMineDataProvider<PurchasedData>(uiStateFlow) {
    private val mineRepository by lazy { MineRepository() }

    // Next page to request; null once the server reports no further pages.
    private var curPage: Int? = 0
    /**
     * Set only from the server's next-page value, so canLoadMore stays false until a page has
     * loaded.
     */
    private var hasMorePages: Boolean = false

    internal val dataFlow = MutableStateFlow<PurchasedData?>(null)
    override fun getUiState(): MutableStateFlow<PurchasedData?> = dataFlow

    override fun canLoadMore(): Boolean {
        return hasMorePages
    }

    override fun loadData(isRefresh: Boolean) {
        super.loadData(isRefresh)
        // Cancelling first keeps an older load from writing curPage after a newer one has started.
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
                // Null means the last page was already loaded, so later non-refresh calls do
                // nothing.
                if (curPage == null) {
                    MLog.i(tag, "refreshData curPage: $curPage, return.")
                    return@launch
                }

                val res = userViewModel.getPurchaseAlbumPage(curPage!!)
                // A null list publishes null and leaves the paging state unchanged.
                val list = res.first ?: kotlin.run {
                    setData(null)
                    return@launch
                }
                // If page 0 returns next page 1, loading continues from page 1; a null next page
                // ends paging.
                hasMorePages = res.second != null
                curPage = res.second
                val dataList = list.map { it.toAlbumData() }
                setData(PurchasedData(isRefresh = isRefresh, dataList = dataList))
            } catch (e: Exception) {
                MLog.i(tag, "load fail")
                setData(null)
            }
        }
    }

    override fun isRefreshing(): Boolean {
        return true
    }

    override fun resetData() {
        super.resetData()
        // Paging is reset as well, so the next load starts from page 0.
        resetPaging()
    }

    private fun resetPaging() {
        curPage = 0
        hasMorePages = false
    }
}
