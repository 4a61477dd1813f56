/*
 * Loads the music hall "all categories" playlist data and exposes it to a screen as a loading,
 * data or error state. refreshAllTab fetches from the repository on the IO dispatcher, then stores
 * the result in allCategories and publishes a new CommonUiState through _uiState. uiState mirrors
 * _uiState and starts in the loading state. provideFactory builds each instance with one lazily
 * created MusicHallRepository that all instances share.
 */
package com.tencent.qqmusiccar.v2.viewmodel.musichall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.musichall.IMusicHallRepository
import com.tencent.qqmusiccar.v2.data.musichall.impl.MusicHallRepository
import com.tencent.qqmusiccar.v2.model.musichall.PlaylistAllCategoriesRspJce
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AllTabViewModel(
    private val allTabRepository: IMusicHallRepository
) : ViewModel() {

    /**
     * Holds the last successful response. It is null until a refresh succeeds and is reset to null
     * when a refresh fails; it is written from the IO coroutine.
     */
    internal var allCategories: PlaylistAllCategoriesRspJce? = null

    private val _uiState = MutableStateFlow(CommonUiState<PlaylistAllCategoriesRspJce>(isLoading = true))

    /**
     * Eagerly starts collecting in viewModelScope at once, and the initial value carries isLoading
     * = true, so collectors see the loading state before the first refresh finishes.
     */
    val uiState: StateFlow<CommonUiState<PlaylistAllCategoriesRspJce>> = _uiState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = _uiState.value
    )

    companion object {
        // Kotlin's default lazy is synchronized, so the repository is created once, on the first
        // provideRepository call.
        private val allTabRepositoryLazy = lazy { MusicHallRepository() }

        fun provideRepository(): IMusicHallRepository {
            return allTabRepositoryLazy.value
        }

        /**
         * 获取 AllTabViewModel 的工厂，创建时注入共享的 Repository。
         */
        fun provideFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                /**
                 * The cast is unchecked because create returns an AllTabViewModel whatever
                 * modelClass is requested.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return AllTabViewModel(
                        allTabRepository = provideRepository()
                    ) as T
                }
            }
        }
    }

    /**
     * 获取全部分类数据
     */
    fun getAllCategories(): PlaylistAllCategoriesRspJce? {
        return allCategories
    }

    /** 拉取全部分类，延迟 300ms 后根据结果更新 _uiState */
    fun refreshAllTab() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = allTabRepository.fetchMusicHallAllTab()
            delay(300)
            /** 请求成功则展示数据，否则进入错误视图。*/
            if (result.isSuccess()) {
                allCategories = result
                _uiState.update { CommonUiState(isLoading = false, data = result) }
            } else {
                // Clearing here keeps getAllCategories from returning data from an earlier refresh
                // after this one fails.
                allCategories = null
                // The whole state is replaced, so any earlier data is dropped and only the error
                // fields taken from the result remain.
                _uiState.update {
                    CommonUiState(
                        isLoading = false,
                        error = ErrorMessage(
                            code = result.code,
                            subCode = result.customCode,
                            msg = result.customErrorMsg
                        )
                    )
                }
            }
        }
    }

}
