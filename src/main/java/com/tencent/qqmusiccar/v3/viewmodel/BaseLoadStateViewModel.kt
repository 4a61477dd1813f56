/*
 * Holds one screen's loading, error or data state in a single MutableStateFlow of CommonUiState,
 * and lets subclasses move it between those states. showLoading, showSuccess, showError and
 * clearState each replace the whole state object rather than editing fields, so any transition
 * drops the data or error left from the previous state. Every public method first tests one bit of
 * SwordSwitches.switches3[587]. When that bit is set and SwordProxy reports the call as supported,
 * the proxy's result (or nothing) is returned and the normal body is skipped.
 */
package com.tencent.qqmusiccar.v3.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

abstract class BaseLoadStateViewModel<T>: ViewModel() {
    /**
     * Starts in the loading state, so observers see loading before the first showSuccess or
     * showError.
     */
    internal val uiState = MutableStateFlow(CommonUiState<T>(isLoading = true))

    /**
     * Returns the same mutable flow that the show methods write to, so a caller can push states
     * directly.
     */
    fun getMutableUiState(): MutableStateFlow<CommonUiState<T>> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[587].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 27098)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as MutableStateFlow<CommonUiState<T>>
            }
        }
        return uiState
    }

    fun getUiState(): StateFlow<CommonUiState<T>>{
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[587].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 27099)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as StateFlow<CommonUiState<T>>
            }
        }
        // Each call builds a new StateFlow with stateIn in viewModelScope. Eagerly starts
        // collecting at once, and initialValue seeds it with the current value, so repeated calls
        // create separate collectors that all mirror uiState.
        return uiState.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly, // 种子值保证立即获得流
            initialValue = uiState.value
        )
    }
    fun showError(err: ErrorMessage) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[587].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(err, this, 27100)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Because the state is replaced wholesale, data from an earlier success is discarded when
        // an error is shown.
        uiState.update { CommonUiState(isLoading = false, error = err) }
    }

    fun showLoading(){
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[587].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 27101)
            if (proxyOneArg.isSupported) {
                return 
            }
        }
        // Also clears any previous data and error, so the screen shows only the loading state.
        uiState.update { CommonUiState(isLoading = true) }
    }

    fun showSuccess(data: T?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[587].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(data, this, 27102)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // A null data argument produces the same loading and data fields as clearState.
        uiState.update { CommonUiState(isLoading = false, data = data) }
    }

    fun clearState() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[587].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 27103)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Leaves the state neither loading nor holding data, and drops any error.
        uiState.update { CommonUiState(isLoading = false, data = null) }
    }
}
