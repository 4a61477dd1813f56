/*
 * Runs a paged keyword search through a repository and publishes the outcome on two StateFlows:
 * listState holds the accumulated items or a first-page error, and loadingState holds whether more
 * pages exist or a load-more error. search resets keyword, page and list, then fetches page 0.
 * loadMore fetches the stored page, appends its items and advances page only when the response
 * reports more. clear resets everything. Subclasses turn each SearchResult into their own item
 * type through transformResult.
 */
package com.tencent.qqmusiccar.v2.viewmodel.search

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SearchResult
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.search.ISearchRepository
import com.tencent.qqmusiccar.v2.data.search.SearchResultTransform
import com.tencent.qqmusiccar.v2.data.search.impl.SearchRepository
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.report.search.SearchExtra
import com.tencent.qqmusiccar.v2.report.search.SearchType
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 搜索结果基类.子类需要实现[transformResult]方法，将搜索结果[com.tencent.qqmusic.openapisdk.model.SearchResult]转换为目标数据类型.
 */
sealed class SearchModel<T> protected constructor(
    @SearchType private val searchType: Int, private val pageSize: Int
) {

    /**
     * Created on first request, and each model instance gets its own repository.
     */
    private val searchRepository: Lazy<ISearchRepository> = lazy { SearchRepository() }

    private fun getSearchRepository() :ISearchRepository{
        return searchRepository.value
    }

    internal val transform: Lazy<SearchResultTransform> = lazy {
        SearchResultTransform()
    }

    /**
     * Computed once, because searchType is fixed at construction.
     */
    private val sdkSearchType = lazy {
        sdkTypeOf(searchType)
    }

    private fun getSdkSearchType() : Int {
        return sdkSearchType.value
    }

    // 将业务搜索类型映射为 SDK 搜索类型
    private fun sdkTypeOf(@SearchType type: Int): Int {
        // For example, SearchMvModel passes 7, which yields 12. Any type not listed here yields 0.
        return when (type) {
            2 -> 3
            3 -> 8
            4 -> 101
            5 -> 18
            6 -> 15
            7 -> 12
            else -> 0
        }
    }

    /**
     * Index of the next page loadMore will request. It starts at 0 and grows only when a response
     * has hasMore set.
     */
    private var page = 0
    private var keyword: String? = null
    /**
     * Each change assigns a new list instead of mutating this one, so a list already pushed to
     * listState is not altered later.
     */
    private var dataList = mutableListOf<T>()
    internal var extras: Bundle? = null

    private val mutableListState = MutableStateFlow(CommonUiState<List<T>>(isLoading = false))
    val listState: StateFlow<CommonUiState<List<T>>> = mutableListState.asStateFlow()

    private val mutableLoadingState = MutableStateFlow(CommonUiState<Boolean>(isLoading = false))
    val loadingState: StateFlow<CommonUiState<Boolean>> = mutableLoadingState.asStateFlow()

    fun getKeyword(): String? = keyword
    fun getDataList(): List<T> = dataList
    fun getExtras(): Bundle? = extras
    fun getTransform(): SearchResultTransform = transform.value

    /**
     * Starts a fresh search for query and emits the first page on listState.
     */
    suspend fun search(query: String, extra: SearchExtra?) {
        keyword = query
        page = 0
        dataList = mutableListOf()

        // A blank query still clears keyword, page and list, but emits nothing, so both flows keep
        // their previous values.
        if (query.isNullOrBlank()) return

        mutableListState.update { CommonUiState(isLoading = true) }
        mutableLoadingState.update { CommonUiState(isLoading = false) }

        extras = SearchBehaviourHelper.attachSearchReport(searchType)

        // Always page 0. The fallback to an empty string cannot apply, because keyword was just
        // set to query.
        val response: OpenApiResponse<SearchResult> =
             getSearchRepository().searchByType(getSdkSearchType(), keyword ?: "", 0, pageSize, extra)

        if (response.isSuccess() && response.data != null) {
            val newTargets = transformResult(response.data!!, true) ?: emptyList<T>()
            val updated = mutableListOf<T>().apply { addAll(newTargets) }
            dataList = updated

            // With more results available, page becomes 1, so the first loadMore asks for page 1.
            if (response.hasMore) {
                page += 1
            }

            MLog.d(TAG, "push state dataList has ${getDataList().size}")
            mutableLoadingState.update { CommonUiState(isLoading = false, data = response.hasMore) }
            mutableListState.update { CommonUiState(isLoading = false, data = getDataList()) }
        } else {
            // A first-page failure goes only to listState. dataList stays empty and page stays 0.
            mutableListState.update {
                CommonUiState(isLoading = false, error = ErrorMessage(response.ret, response.subRet, response.errorMsg ?: ""))
            }
        }

    }


    // 外部调用进行加载，加载完成后，会自动分发 listState
    suspend fun loadMore(extra: SearchExtra?) {
        // Snapshot of the keyword, compared after the request returns to detect a search or clear
        // that happened in between.
        val currentKeyword = keyword
        MLog.d(TAG, "loadMore $currentKeyword")
        if (currentKeyword.isNullOrBlank()) return

        // Captured before suspending so the request uses the page as it was when loading began.
        val requestPage = page
        mutableLoadingState.update { CommonUiState(isLoading = true) }

        val response = getSearchRepository().searchByType(getSdkSearchType(), currentKeyword ?: "", requestPage, pageSize, extra)
        // response 到了之后，ViewModel 状态已经变更 需要进行判断 是否为最新的结果
        if (currentKeyword != keyword) {
            MLog.d(TAG, "$currentKeyword != $keyword so ignore")
            return
        }

        if (response.isSuccess() && response.data != null) {
            val newTargets = transformResult(response.data!!) ?: emptyList<T>()
            // Old items come first, then the new page; for example, 30 existing plus 30 new gives
            // a list of 60.
            val updated = mutableListOf<T>().apply {
                addAll(dataList)
                addAll(newTargets)
            }
            dataList = updated

            if (response.hasMore) {
                page += 1
            }
            MLog.d(TAG, "loadMore data:${response.data?.songList?.size}, push state dataList has ${getDataList().size}, page:${page}, hasMore:${response.hasMore}")
            mutableLoadingState.update { CommonUiState(isLoading = false, data = response.hasMore) }
            mutableListState.update { CommonUiState(isLoading = false, data = getDataList()) }
        } else {
            // A load-more failure is reported only on loadingState. listState keeps its list and
            // page is unchanged, so the next loadMore requests the same page again.
            mutableLoadingState.update { CommonUiState(
                isLoading = false, error = ErrorMessage(response.ret, response.subRet, response.errorMsg ?: "")
            ) }
            MLog.e(TAG, " failed:${response.ret}, ${response.subRet}, ${response.errorMsg ?: ""}")
        }
        MLog.d(TAG, "resp over success:${response.isSuccess()}, keyword=${response.data?.keyword}, dataList.size=${getDataList().size}")
    }

    /**
     * Drops the keyword, so any loadMore still in flight is discarded when its response arrives.
     * It also makes later loadMore calls return at once.
     */
    fun clear() {
        MLog.d(TAG, "clear")
        keyword = null
        page = 0
        dataList = mutableListOf()
        mutableListState.update { CommonUiState(isLoading = true, data = dataList) }
        mutableLoadingState.update { CommonUiState(isLoading = false) }
    }

    /**
     * 数据转换：
     * [result] SDK开放返回的数据
     * @return List<T> 数据列表
     */
    abstract fun transformResult(result: SearchResult, isLoadMore: Boolean = false): List<T>?

    companion object {
        private const val TAG = "SearchModel"
    }
}
