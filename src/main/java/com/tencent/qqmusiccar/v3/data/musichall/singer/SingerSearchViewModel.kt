/*
 * Holds the state of a singer browse-and-search screen and loads singer lists from OpenApiSDK into
 * a StateFlow of SearchResultData. performSearch chooses the path: with area and sex both ALL and
 * an empty keyword it fetches the recommended list, sorts it A–Z and puts hot singers in front;
 * otherwise it runs the filtered query page by page and appends pages on load-more. Each SDK
 * callback builds a fresh SearchResultData and pushes it into searchResultState, which the
 * read-only flows mirror. Filters and the page counter are plain fields changed by applyFilter,
 * the restore methods and clearCache, while the keyword and viewport size are StateFlows fed by
 * their setters.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.business.userdata.localsong.LocalPinYinCache
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.BaseSingerEnum
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.EmptySingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.SingerArea
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.SingerSex
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.LoadDataState
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.LoadMoreData
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.comparisons.compareBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class SingerSearchViewModel : ViewModel() {

    private val tag = "SingerSearchViewModel"

    private val keywordState = MutableStateFlow("")
    /**
     * keyword, viewportSize and searchResult are eager stateIn views in viewModelScope that start
     * from the backing flow's current value, so the getters hand out read-only StateFlows.
     */
    private val keyword = keywordState.stateIn(viewModelScope, SharingStarted.Eagerly, keywordState.value)

    private val viewportSizeState = MutableStateFlow(ViewportSize(0, 0))
    private val viewportSize =
        viewportSizeState.stateIn(viewModelScope, SharingStarted.Eagerly, viewportSizeState.value)
    private val searchResultState = MutableStateFlow(SearchResultData())
    private val searchResult = searchResultState.stateIn(
        viewModelScope, SharingStarted.Eagerly, searchResultState.value
    )

    /**
     * Exposed through getLoadingFlag; this class itself only resets it to false in clearCache.
     */
    internal val loadingFlag = AtomicBoolean(false)

    private var area = SingerArea.ALL
    private var sex = SingerSex.ALL
    /**
     * Next page to request from the filtered query; it goes back to 1 for each fresh search and
     * advances only after a successful page that reports more.
     */
    private var page = 1
    private val pageSize = 30

    /**
     * Falls back from the largest picture field to smaller ones, then to the plain singerPic, and
     * to an empty string when all of them are null.
     */
    private fun Singer.pickSingerPic(): String {
        // 优先使用尺寸最大的歌手图片
        return singerPic500x500
            ?: singerPic300x300
            ?: singerPic150x150
            ?: singerPic
            ?: ""
    }

    /**
     * 拉取推荐歌手，过滤项赋默认值：地区：ALL，性别：ALL，页码：1
     */
    private fun searchSingerByFetchHotSingerListWithRecommendSinger() {
        // The LOADING object is published only from the callback once it finishes, so observers
        // never see LOADING from this path.
        val resultData = SearchResultData(searchState = LoadDataState.LOADING)
        OpenApiSDK.getOpenApi()
            .fetchHotSingerListWithRecommendSinger(
                area = SingerArea.ALL.code,
                sex = SingerSex.ALL.code,
                page = 1,
            ) {
                if (it.isSuccess) {
                    // 切换线程，避免阻塞主线程
                    viewModelScope.launch(Dispatchers.Default) {
                        // Copied to a mutable list so it can be reordered in place; a null data or
                        // singerList leaves this null and skips the sort.
                        val singerList = it.data?.singerList?.toMutableList()
                        MLog.d(tag, "[requestSingerData] singerList is ${singerList?.size}")
                        // 按照A-Z将歌手排序
                        singerList?.apply {
                            this.forEach { item ->
                                if (item.spell.isNullOrBlank()) {
                                    // A missing spelling is filled from the pinyin of the name and
                                    // written back onto the Singer, so the sort key for such
                                    // singers comes from that pinyin.
                                    item.spell = LocalPinYinCache.toPinyin(item.name)
                                }
                            }
                            // Each singer is paired with the lowercase first letter of its spell,
                            // or a space when there is none. The sort puts a–z keys first, ordered
                            // by letter, then all other keys by character; for example, keys 'b',
                            // '1' and 'a' come out as 'a', 'b', '1'. sortedWith is stable, so
                            // singers that share a letter keep their fetched order.
                            val sorted = this.map { singer ->
                                singer to (singer.spell?.getOrNull(0)?.lowercaseChar() ?: ' ')
                            }.sortedWith(
                                compareBy(
                                    {
                                        // 将非字母的元素放到后面
                                        !(it.second in 'a'..'z')
                                    },
                                    {
                                        it.second
                                    }
                                )
                            )
                            // Clearing and refilling keeps the same list object that singerList
                            // refers to, now in sorted order.
                            this.clear()
                            this.addAll(sorted.map { i -> i.first })
                        }
                        // 将热门歌手放到列表头部
                        val hotSingerList = it.data?.hotSingerList
                            ?.map { hotSinger ->
                                QQMusicCarSingerData(
                                    singerID = hotSinger.id,
                                    singerMID = hotSinger.mid ?: "",
                                    singerName = hotSinger.name,
                                    singerPic = hotSinger.pickSingerPic(),
                                    recommend = true
                                )
                            } ?: emptyList()
                        // Child of the Default-dispatcher coroutine, so this mapping also runs off
                        // the main thread.
                        launch {
                            val listData = (singerList
                                ?.map { singerItem ->
                                    QQMusicCarSingerData(
                                        singerID = singerItem.id,
                                        singerMID = singerItem.mid ?: "",
                                        singerName = singerItem.name,
                                        singerPic = singerItem.pickSingerPic()
                                    )
                                }
                                ?.toMutableList() ?: arrayListOf()).apply {
                                // Hot singers, flagged recommend, go in front of the sorted list;
                                // a singer present in both lists appears twice.
                                this.addAll(0, hotSingerList)
                            }
                            resultData.searchResults = listData
                            resultData.searchState = LoadDataState.SUCCESS
                            searchResultState.update { resultData }
                        }
                    }
                } else {
                    MLog.e(
                        tag,
                        "[searchSingerByFetchHotSingerListWithRecommendSinger] failed: ${it.errorMsg}"
                    )
                    // On failure ERROR is published with an empty result list, which replaces
                    // whatever was shown before.
                    resultData.searchState = LoadDataState.ERROR
                    searchResultState.update { resultData }
                }
            }
    }

    /**
     * 按关键字及当前地区、性别搜索歌手
     *
     * @param keyword 关键字
     * @param isLoadMore 是否为加载下一页
     */
    private fun searchSingersByQuerySmartBoxSingerList(keyword: String, isLoadMore: Boolean) {
        // On load-more loadMoreState is also set to LOADING, but like searchState it only becomes
        // visible if the callback publishes this object.
        val resultData = SearchResultData(searchState = LoadDataState.LOADING)
        if (isLoadMore) {
            resultData.loadMoreState = LoadDataState.LOADING
        }
        OpenApiSDK.getOpenApi()
            .fetchHotSingerListWithFilter(
                key = keyword,
                area = area.code,
                sex = sex.code,
                genre = -100,
                page = page
            ) {
                if (it.isSuccess) {
                    val data = it.data?.singerList?.map { singer ->
                        QQMusicCarSingerData(
                            singerID = singer.id,
                            singerMID = singer.mid ?: "",
                            singerName = singer.name,
                            singerPic = singer.pickSingerPic(),
                        )
                    } ?: emptyList()
                    // hasMore is true only when the server sends 1; resultData.hasMore is set only
                    // when the field is present, otherwise it keeps the SearchResultData default.
                    val hasMore = it.data?.hasMore == 1
                    it.data?.hasMore?.let {
                        resultData.hasMore = hasMore
                    }

                    // 存放所有的结果
                    val listData =
                        searchResultState.value.searchResults.toMutableList().apply {
                            if (!isLoadMore) {
                                this.clear()
                            } else {
                                // 移除末尾的加载更多项
                                this.removeLastOrNull()
                                resultData.loadMoreState = LoadDataState.SUCCESS
                            }
                            this.addAll(data)
                        }
                    MLog.i(
                        tag, "[searchSingers] success, result.size ${data.size}," +
                                " hasMore: $hasMore, currentPage: $page"
                    )

                    // For example, page 1 returns 30 singers with hasMore 1, so page becomes 2 and
                    // a LoadMoreData marker is appended; the next loadMore requests page 2 and
                    // first drops that marker.
                    if (hasMore) {
                        page++
                        listData += LoadMoreData(hasMore = hasMore)
                    }
                    resultData.searchResults = listData
                    // listData is the same object as searchResults, so an EmptySingerData
                    // placeholder added here still appears in the published list when nothing was
                    // found.
                    if (listData.isEmpty()) {
                        listData += EmptySingerData()
                    }
                    resultData.searchState = LoadDataState.SUCCESS
                    searchResultState.update { resultData }
                    MLog.i(
                        tag, "[searchSingers] success, result.size ${data.size}," +
                                " hasMore: $hasMore, nextPage: $page"
                    )

                } else {
                    MLog.e(tag, "[searchSingers] failed: ${it.errorMsg}")

                    // On failure the whole result is replaced by a new object; a failed load-more
                    // keeps the earlier pages and hasMore so it can be retried.
                    resultData.searchState = LoadDataState.ERROR
                    if (isLoadMore) {
                        resultData.searchResults = searchResultState.value.searchResults
                        resultData.hasMore = searchResultState.value.hasMore
                        // searchState is also copied from the published value, so the ERROR set
                        // above applies only to a fresh search.
                        resultData.searchState = searchResultState.value.searchState
                        resultData.loadMoreState = LoadDataState.ERROR
                    }
                    searchResultState.update { resultData }
                }
            }
    }

    /**
     * 是否可以加载，true可以，false不可以
     */
    fun canLoadMore() = if (searchResultState.value.hasMore &&
        searchResultState.value.loadMoreState != LoadDataState.LOADING
    ) {
        // True only when the published result reports more pages and its loadMoreState is not
        // LOADING.
        true
    } else {
        false
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        // Resets paging, filters and the loading flag, then clears the keyword and result fields
        // through resetSearch.
        MLog.i(tag, "clearCache")
        page = 1
        area = SingerArea.ALL
        sex = SingerSex.ALL
        loadingFlag.set(false)
        resetSearch()
    }

    fun resetSearch() {
        // Setting the keyword emits on keywordState, unlike the field edits below.
        keywordState.value = ""
        // These assignments change fields of the object already held by searchResultState instead
        // of setting a new value, so that flow does not emit for them.
        searchResultState.value.searchResults = arrayListOf()
        searchResultState.value.searchState = LoadDataState.IDLE
        searchResultState.value.hasMore = false
        searchResultState.value.loadMoreState = LoadDataState.IDLE
    }

    fun getCurrentArea(): BaseSingerEnum {
        MLog.i(tag, "[getCurrentArea] currentArea: $area")
        return area
    }

    fun getCurrentSex(): BaseSingerEnum {
        MLog.i(tag, "[getCurrentSex] currentSex: $sex")
        return sex
    }

    fun getKeywordFlow(): StateFlow<String> {
        return keyword
    }

    fun getSearchResultFlow(): StateFlow<SearchResultData> {
        return searchResult
    }

    fun getViewportSizeFlow(): StateFlow<ViewportSize> {
        return viewportSize
    }

    fun getLoadingFlag(): AtomicBoolean {
        return loadingFlag
    }

    /**
     * 加载下一页
     */
    fun loadMore() {
        if (canLoadMore()) {
            MLog.d(tag, "SingerPage load more data, currentPage: $page")
            // Passes the current keyword with load-more on, so page is kept and the new results
            // are appended.
            performSearch(keywordState.value, true)
        }
    }

    fun performSearch(
        keyword: String = this.keyword.value, performLoadMore: Boolean = false
    ) {
        MLog.i(tag, "[performSearch] keyword: $keyword, performLoadMore: $performLoadMore")
        // Only a fresh search restarts paging; load-more keeps the page advanced by the last
        // successful response.
        if (!performLoadMore) {
            this.page = 1
        }
        if (area == SingerArea.ALL &&
            sex == SingerSex.ALL &&
            keyword.isEmpty()
        ) {
            // This path ignores page and load-more and always requests page 1 of the recommended
            // list.
            searchSingerByFetchHotSingerListWithRecommendSinger()
        } else {
            searchSingersByQuerySmartBoxSingerList(keyword, performLoadMore)
        }
    }

    fun restoreSingerArea(area: SingerArea) {
        MLog.i(tag, "[restoreSingerArea] area: $area")
        // Only stores the filter; unlike applyFilter it neither resets page nor starts a search.
        this.area = area
    }

    fun restoreSingerSex(sex: SingerSex) {
        MLog.i(tag, "[restoreSingerSex] sex: $sex")
        this.sex = sex
    }

    fun applyFilter(area: SingerArea, sex: SingerSex) {
        this.area = area
        this.sex = sex
        this.page = 1 // 重置页码
        // Searches with the current keyword; when both filters are ALL and the keyword is empty,
        // this falls back to the recommended list.
        performSearch(keywordState.value)
    }

    /**
     * 设置viewport的大小
     */
    fun setViewportSize(vpSize: ViewportSize) {
        viewportSizeState.update {
            vpSize
        }
    }

    fun setKeyword(keyword: String) {
        // Only stores the keyword; nothing is searched until performSearch runs, which by default
        // reads it back through keyword.
        keywordState.update {
            keyword
        }
    }
}
