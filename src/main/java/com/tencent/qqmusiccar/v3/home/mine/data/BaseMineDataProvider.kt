/*
 * Keeps a tab's selection state and writes loading, empty or normal markers to a shared status
 * flow, separate from the typed data flow that getUiState returns. Selecting calls loadData with
 * its default first-page flag, which shows loading, and deselecting cancels loadJob. Results reach
 * the UI through setData.
 */
package com.tencent.qqmusiccar.v3.home.mine.data

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

abstract class BaseMineDataProvider<T>(
    private val uiStateFlow: MutableStateFlow<EmptyOrErrorDataWrapper>
) : IMineTabDataInterface<T> {
    var loadJob: Job? = null

    private var selected: Boolean = false
    val tag: String = "BaseMineDataProvider"

    override fun onTabSelected(select: Boolean) {
        MLog.d(tag, "onTabSelected(), select: $select, this: $this")
        selected = select
        if (select) {
            loadData()
        } else {
            loadJob?.cancel()
            loadJob = null
        }
    }

    /**
     * Reloads from the first page each time the tab becomes visible, but only while it is
     * selected.
     */
    override fun onVisible() {
        if (selected) {
            loadData(true)
        }
    }

    override fun resetData() {
        if (needsReload()) {
            // Clears only the typed data; the shared status flow keeps its last value.
            getUiState().value = null
        }
    }

    open fun needsReload(): Boolean {
        return true
    }

    override fun loadData(fromFirstPage: Boolean) {
        MLog.d(tag, "loadData(), fromFirstPage: $fromFirstPage, this: $this")
        if (fromFirstPage) {
            showLoadingState()
        }
    }

    /**
     * Ignored while the tab is deselected. Null shows the empty state; otherwise the status is
     * reset to normal before the data is published.
     */
    open fun setData(data: T?) {
        if (selected) {
            if (data == null) {
                showEmptyState()
            } else {
                clearErrorState()
                getUiState().update { data }
            }
        }
    }

    private fun showEmptyState() {
        uiStateFlow.value = EmptyOrErrorDataWrapper(isEmpty = true)
    }

    private fun showLoadingState() {
        MLog.d(tag, "updateLoadingState(), this: $this")
        uiStateFlow.value = EmptyOrErrorDataWrapper(isLoading = true)
    }

    private fun clearErrorState() {
        uiStateFlow.value = EmptyOrErrorDataWrapper()
    }

}
