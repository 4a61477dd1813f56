/*
 * Builds a paged list of radio items for one category and exposes the page title and payment-type
 * filter options as state flows. selectFilter only stores the category ids and chosen filter. The
 * paging source factory reads them each time a source is created. Each loaded response then
 * replaces the title and the filter options. The companion factory gives every view model it
 * creates one lazily built repository.
 */
package com.tencent.qqmusiccar.v2.viewmodel.longradio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.tencent.qqmusiccar.v2.data.longradio.ILongRadioRepository
import com.tencent.qqmusiccar.v2.data.longradio.impl.LongRadioRepository
import com.tencent.qqmusiccar.v2.data.longradio.paging.LongRadioTypeDetailPagingSource
import com.tencent.qqmusiccar.v2.model.longradio.FilterInfo
import com.tencent.qqmusiccar.v2.model.longradio.RadioBasicInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * 长听全部分类页面的 ViewModel
 */
class LongRadioAllTypeViewModel(
    private val allTabRepository: ILongRadioRepository
) : ViewModel() {

    /**
     * Stays null until the first non-null response arrives from a paging source.
     */
    private val titleState = MutableStateFlow<String?>(null)

    /**
     * Eager sharing keeps the flow's value current from construction, starting at null.
     */
    val title: StateFlow<String?> = titleState.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        null
    )

    /**
     * There are four local options, ids -1 to 2, all in the "付费方式" group. They are shown before
     * any response and again whenever a response carries no filter groups.
     */
    private val filters = listOf(
        FilterInfo(-1, "全部", "", 0, "付费方式"),
        FilterInfo(0, "免费", "", 0, "付费方式"),
        FilterInfo(1, "付费", "", 0, "付费方式"),
        FilterInfo(2, "会员免费", "", 0, "付费方式"),
    )

    /**
     * Before any page loads, the options are the full local list, so the page's default filter
     * "全部" (id -1) is among them.
     */
    private val filterOptionsState = MutableStateFlow(filters)

    val filterOptions: StateFlow<List<FilterInfo>> = filterOptionsState.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        filterOptionsState.value
    )

    /**
     * 一级分类ID
     */
    private var fstClassId = -1

    /**
     * 二级分类ID
     */
    private var classId = -1

    /**
     * 额外参数
     */
    private var extraId = -1

    /**
     * 选中的筛选项
     */
    private var selectedFilter = FilterInfo()

    /**
     * 当前的筛选项列表
     */
    fun getCurrentFilterOptions(): List<FilterInfo> = filterOptionsState.value

    /**
     * Each call builds a new Pager whose pages are cached in viewModelScope. Field values are read
     * when a source is created, so a later selectFilter affects only sources made after it, such
     * as on refresh.
     */
    fun getTypeDetailResult(): Flow<PagingData<RadioBasicInfo>> {
        return Pager(
            config = PagingConfig(
                pageSize = 20
            ),
            pagingSourceFactory = {
                LongRadioTypeDetailPagingSource(
                    allTabRepository,
                    fstClassId,
                    classId,
                    extraId,
                    selectedFilter,
                    { rsp ->
                        if (rsp != null) {
                            // This is the first second-level entry whose ids both equal the
                            // current ones.
                            val matched =
                                rsp.v_snd?.firstOrNull { it.fstClassId == fstClassId && it.classId == classId }
                            // With the default classId -1, no entry matches, so rsp.title is used.
                            // A match with classId 5 uses that entry's title instead.
                            val title = if ((matched?.classId ?: 0) <= 0) rsp.title else matched?.title
                            var nextFst: String?
                            do {
                                // The loop retries until the swap succeeds, so the new title
                                // always replaces whatever value is current.
                                nextFst = titleState.value
                            } while (!titleState.compareAndSet(nextFst, title))
                            // The first filter group from the response replaces the options; when
                            // v_filter is null or empty, the full local list, including the "全部"
                            // entry, is published.
                            val newFilters = rsp.v_filter?.getOrNull(0) ?: filters
                            // Same retry swap as for the title; the new list wins over any
                            // concurrent value.
                            var currentFilters: List<FilterInfo>
                            do {
                                currentFilters = filterOptionsState.value
                            } while (!filterOptionsState.compareAndSet(currentFilters, newFilters))
                        }
                    }
                )
            }
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * This only stores values and starts no load; a paging source created afterwards picks them
     * up.
     */
    fun selectFilter(
        fstClassId: Int,
        classId: Int,
        extraId: Int,
        filterInfo: FilterInfo
    ) {
        this.fstClassId = fstClassId
        this.classId = classId
        this.extraId = extraId
        this.selectedFilter = filterInfo
    }

    companion object {

        /**
         * Created on first access and then shared by every view model this factory builds.
         */
        val allTabRepository: ILongRadioRepository by lazy {
            LongRadioRepository()
        }

        fun provideFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The factory returns this view model for whatever class is requested, hence the
            // unchecked cast.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LongRadioAllTypeViewModel(
                    allTabRepository = allTabRepository,
                ) as T
            }
        }
    }
}
