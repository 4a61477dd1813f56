/*
 * Holds a title string for the HiFi area. setTitle writes the private mutable flow, and title
 * exposes it read-only through stateIn in viewModelScope, which starts eagerly with the current
 * value.
 */
package com.tencent.qqmusiccar.v2.viewmodel.hifi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class HifiAreaViewModel: ViewModel() {

    private val titleFlow: MutableStateFlow<String> = MutableStateFlow("")
    val title: StateFlow<String> = titleFlow
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = titleFlow.value
        )

    fun setTitle(title: String) {
        // The lambda ignores the old value and simply replaces it; StateFlow emits nothing when
        // the new title equals the current one.
        titleFlow.update { title }
    }
}
