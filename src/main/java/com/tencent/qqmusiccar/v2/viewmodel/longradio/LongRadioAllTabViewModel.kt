/*
 * Holds the loading, data and error state for a tab that shows first-level long-audio categories
 * fetched from an ILongRadioRepository. refreshAllTab first sets a loading state, then starts a
 * coroutine that calls loadFirstClassInfo and replaces the state with either the response or an
 * ErrorMessage. uiState exposes that flow read-only, and getCurrentData reads its latest data. The
 * companion object supplies a factory that builds the view model around one lazily created
 * repository. Every accessor and method here first tests a bit in a SwordSwitches array, and when
 * it is set and SwordProxy reports the call supported, it uses the proxy result instead of running
 * its own body.
 */
package com.tencent.qqmusiccar.v2.viewmodel.longradio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.data.longradio.ILongRadioRepository
import com.tencent.qqmusiccar.v2.data.longradio.impl.LongRadioRepository
import com.tencent.qqmusiccar.v2.model.longradio.GetFstClsInfoRsp
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 长音频"全部"TAB页ViewModel
 *
 * 负责获取一级分类信息，用于展示"全部"TAB页的内容。
 */
class LongRadioAllTabViewModel(
    private val allTabRepository: ILongRadioRepository
) : ViewModel() {

    // Mutable UI 状态
    private val mutableUiState = MutableStateFlow(
        CommonUiState<GetFstClsInfoRsp>(isLoading = true)
    )

    /**
     * 一级分类信息 UI 状态
     */
    val uiState: StateFlow<CommonUiState<GetFstClsInfoRsp>> =
        mutableUiState.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = mutableUiState.value
        )
        get() {
            // Bit 3 of switches2[5] gates the proxy, and a null array skips the check.
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[5].toInt() shr 3 and 1) > 0) {
                val swordResult = SwordProxy.proxyOneArg(null, this, 11244)
                if (swordResult.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return swordResult.result as StateFlow<CommonUiState<GetFstClsInfoRsp>>
                }
            }
            // Reached when the switch is off or the proxy is unsupported, so the eagerly shared
            // flow is returned.
            return field
        }

    /**
     * 获取当前缓存的分类信息数据
     */
    fun getCurrentData(): GetFstClsInfoRsp? {
        val switches2 = SwordSwitches.switches2
        // Same check as the uiState getter, but on bit 4 of the same byte.
        if (switches2 != null && (switches2[5].toInt() shr 4 and 1) > 0) {
            val swordResult = SwordProxy.proxyOneArg(null, this, 11245)
            if (swordResult.isSupported) {
                return swordResult.result as GetFstClsInfoRsp?
            }
        }
        // Loading and error states are built without passing data, so this returns the response
        // only after a successful load.
        return uiState.value.data
    }

    /**
     * 刷新"全部"TAB页数据
     */
    fun refreshAllTab() {
        val switches2 = SwordSwitches.switches2
        // If the proxy handles the call, the whole refresh is skipped and the current state is
        // left unchanged.
        if (switches2 != null && (switches2[5].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 11246).isSupported
        ) {
            return
        }
        // Sets loading first, which drops any earlier data or error before the request starts.
        mutableUiState.update {
            CommonUiState(isLoading = true)
        }

        // The coroutine is tied to viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            val rsp = allTabRepository.loadFirstClassInfo()
            mutableUiState.update {
                // A null response and a response whose isSuccess is false both lead to the error
                // branch.
                if (rsp != null && rsp.isSuccess()) {
                    CommonUiState(
                        isLoading = false,
                        data = rsp
                    )
                } else {
                    // For example, a null response gives ErrorMessage(0, -1, …), and a failed
                    // response passes on its customCode and customErrorMsg.
                    CommonUiState(
                        isLoading = false,
                        error = ErrorMessage(0, rsp?.customCode ?: -1, rsp?.customErrorMsg ?: "")
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The lazy block builds a single LongRadioRepository on the first read of
         * defaultRepository and reuses it for every later read.
         */
        private val allTabRepositoryLazy = lazy {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1397].toInt() shr 3 and 1) > 0) {
                val swordResult = SwordProxy.proxyOneArg(null, this, 11180)
                if (swordResult.isSupported) {
                    swordResult.result as LongRadioRepository
                } else {
                    LongRadioRepository()
                }
            } else {
                LongRadioRepository()
            }
        }

        /**
         * 提供默认的 Factory
         */
        fun provideFactory(): ViewModelProvider.Factory {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[0].toInt() shr 1 and 1) > 0) {
                val swordResult = SwordProxy.proxyOneArg(null, this, 11202)
                if (swordResult.isSupported) {
                    return swordResult.result as ViewModelProvider.Factory
                }
            }
            // create does not look at modelClass, so it always returns this view model, cast to
            // whatever T the caller asks for.
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val factorySwitches = SwordSwitches.switches2
                    if (factorySwitches != null && (factorySwitches[3].toInt() shr 5 and 1) > 0) {
                        val swordResult = SwordProxy.proxyOneArg(modelClass, this, 11230)
                        if (swordResult.isSupported) {
                            return swordResult.result as T
                        }
                    }
                    // Every view model built by this factory shares the same defaultRepository.
                    return LongRadioAllTabViewModel(defaultRepository) as T
                }
            }
        }

        val defaultRepository: ILongRadioRepository
            get() {
                val switches2 = SwordSwitches.switches2
                // Bit 0 of switches2[0] gates a proxy that can supply a different repository.
                if (switches2 != null && (switches2[0].toInt() and 1) > 0) {
                    val swordResult = SwordProxy.proxyOneArg(null, this, 11201)
                    if (swordResult.isSupported) {
                        return swordResult.result as ILongRadioRepository
                    }
                }
                return allTabRepositoryLazy.value
            }
    }
}
