/*
 * Exposes the rank list screen's state to the UI. loadRankGroupList sets the loading flag, then
 * fetches from the repository inside viewModelScope. It then writes either the fetched data or an
 * ErrorMessage built from the result's custom code and message. All instances built by the factory
 * share one lazily created repository.
 */
package com.tencent.qqmusiccar.v2.viewmodel.rank

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.rank.IRankListRepository
import com.tencent.qqmusiccar.v2.data.rank.impl.RankListRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RankListViewModel(
    private val rankListRepository: IRankListRepository
) : ViewModel() {
    companion object {
        /**
         * Created on first access and reused by every later call, so every view model from
         * provideFactory shares the same repository.
         */
        private val rankListRepositoryLazy = lazy {
            RankListRepository()
        }

        fun getRankListRepository(): IRankListRepository {
            return rankListRepositoryLazy.value
        }

        /**
         * Ignores modelClass and always builds a RankListViewModel, so the cast only holds when
         * that class is requested.
         */
        fun provideFactory() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return RankListViewModel(getRankListRepository()) as T
            }
        }
    }

    /**
     * Starts as loading, so observers see a loading state before the first fetch finishes.
     */
    private val mutableState = MutableStateFlow(RankListViewModelState(isLoading = true))

    private val state: StateFlow<RankListViewModelState> = mutableState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = RankListViewModelState(isLoading = true)
    )

    fun getState(): StateFlow<RankListViewModelState> {
        return state
    }

    fun loadRankGroupList() {
        mutableState.update { value ->
            value.copy(isLoading = true)
        }
        viewModelScope.launch {
            val rankListRes = rankListRepository.fetchRankList()!!
            // On success, data is replaced and any earlier error is cleared.
            mutableState.update { value ->
                if (rankListRes.isSuccess()) {
                    value.copy(isLoading = false, error = null, data = rankListRes)
                } else {
                    // Keep the previously loaded data on failure
                    value.copy(isLoading = false, error = ErrorMessage(code = rankListRes.customCode, msg = rankListRes.customErrorMsg))
                }
            }
        }
    }
}
