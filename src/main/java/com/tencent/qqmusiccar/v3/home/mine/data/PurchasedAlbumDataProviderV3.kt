/*
 * loadData runs on the IO dispatcher in the given scope, cancelling any earlier load, and fetches
 * one page at curPage; a refresh first resets paging to page 0. The response's next-page token
 * becomes curPage and decides what canLoadMore answers. Each album is converted to car album data
 * and published through setData. A logged-out user gets an empty list, while a failed response
 * publishes null.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.data.mine.IMineRepository
import com.tencent.qqmusiccar.v2.data.mine.impl.MineRepository
import com.tencent.qqmusiccar.v2.model.mine.AlbumDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Purchased albums of the mine page (tab type 30), loaded page by page. Each page is published as
 * [PurchasedData] whose items are [CommonAlbumWrapper]s of type 30.
 */
class PurchasedAlbumDataProviderV3(
    private val scope: CoroutineScope,
    uiStateFlow: MutableStateFlow<EmptyOrErrorDataWrapper>
) : BaseMineDataProvider<PurchasedData>(uiStateFlow) {

    private val mineRepository: IMineRepository by lazy { MineRepository() }

    // Next page to request; null once the server reports no further pages.
    private var curPage: Int? = 0
    /**
     * The answer of canLoadMore. It is false until a page arrives with a usable next token, and
     * false again after a reset.
     */
    private var hasMorePages: Boolean = false

    private val dataFlow = MutableStateFlow<PurchasedData?>(null)
    override fun getUiState(): MutableStateFlow<PurchasedData?> = dataFlow

    override fun canLoadMore(): Boolean {
        return hasMorePages
    }

    override fun loadData(isRefresh: Boolean) {
        super.loadData(isRefresh)
        // Only the newest load should publish, so an older one still running is cancelled and its
        // page cannot land after a refresh.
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
                // After the last page curPage is null, so a further load-more publishes nothing
                // and the shown list stays as it is.
                val page = curPage ?: run {
                    MLog.i(tag, "loadData curPage: null, return.")
                    return@launch
                }
                // the repository's second argument (default 1) is the buy record's kind: albums
                val rsp = mineRepository.fetchPurchaseAlbum(page)
                if (rsp == null || rsp.ret != 0) {
                    MLog.i(tag, "load fail, ret: ${rsp?.ret}")
                    setData(null)
                    return@launch
                }
                val albums = rsp.albumlist?.toList() ?: emptyList()
                // A negative token or an empty page ends the paging.
                val nextPage = if (albums.isEmpty() || rsp.nextPageToken < 0) null else rsp.nextPageToken
                hasMorePages = nextPage != null
                curPage = nextPage
                val dataList = albums.map { CommonAlbumWrapper(TAB_TYPE, it.toAlbumData()) }
                setData(PurchasedData(isRefresh = isRefresh, dataList = dataList))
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

    private fun AlbumDetail.toAlbumData(): QQMusicCarAlbumData {
        // Missing strings become empty strings, so these text fields never hold null. Ids and the
        // song count are copied as they are.
        return QQMusicCarAlbumData(
            albumId = albumid,
            albumMid = albummid ?: "",
            albumName = album_name ?: "",
            albumPic = album_url ?: "",
            singerId = singerid,
            singerMid = singermid ?: "",
            singerName = singer ?: "",
            songCount = song_num,
            type = ALBUM_TYPE
        )
    }

    companion object {
        private const val TAB_TYPE = 30
        /** List type of an album (see [QQMusicCarAlbumData.type]). */
        private const val ALBUM_TYPE = 11
    }
}
