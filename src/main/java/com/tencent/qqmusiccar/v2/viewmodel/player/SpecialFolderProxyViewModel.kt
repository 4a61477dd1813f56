/*
 * Keeps two "shown" flags, a main one and a mini one, as eagerly shared state flows, plus a
 * one-shot token that show() rearms.
 */
package com.tencent.qqmusiccar.v2.viewmodel.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class SpecialFolderProxyViewModel : ViewModel() {
    private val shownFlow = MutableStateFlow(false)
    /**
     * SharingStarted.Eagerly starts sharing in viewModelScope at once, so the value is current
     * even with no collectors.
     */
    private val shownState =  shownFlow.stateIn(viewModelScope, SharingStarted.Eagerly, shownFlow.value)

    private val miniShownFlow = MutableStateFlow(false)
    private val miniShownState =  miniShownFlow.stateIn(viewModelScope, SharingStarted.Eagerly, miniShownFlow.value)

    private val consumed = AtomicBoolean(false)

    val isShown: Boolean get() = shownState.value

    val shownState_: StateFlow<Boolean> get() = shownState
    val miniShownState_: StateFlow<Boolean> get() = miniShownState

    // Returns true only for the first call after show()
    fun tryConsume() = consumed.compareAndSet(false, true)

    fun show() {
        // The token is rearmed before the flag turns true, so an observer reacting to true can
        // claim it.
        consumed.set(false)
        shownFlow.update { true }
    }

    fun showMini() {
        miniShownFlow.update { true }
    }

    /**
     * Clears both flags; showMini alone never sets the main flag.
     */
    fun hide() {
        miniShownFlow.update { false }
        shownFlow.update { false }
    }
}
