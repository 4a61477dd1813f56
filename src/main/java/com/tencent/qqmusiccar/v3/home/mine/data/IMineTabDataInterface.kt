/*
 * Tab data contract: loadData defaults to the first page, the paging and refresh checks default to
 * false, and the state holds nullable typed data.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import kotlinx.coroutines.flow.MutableStateFlow

interface IMineTabDataInterface<T> {
    fun loadData(fromFirstPage: Boolean = true)

    fun onTabSelected(select: Boolean)

    fun onVisible()

    fun canLoadMore(): Boolean {
        return false
    }

    fun isRefreshing(): Boolean {
        return false
    }

    fun resetData()

    fun getUiState(): MutableStateFlow<T?>
}
