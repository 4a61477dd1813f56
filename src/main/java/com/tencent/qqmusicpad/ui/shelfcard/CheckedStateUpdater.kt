/*
 * Callable wrapper that writes each boolean it receives into the held state.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.runtime.MutableState

internal class CheckedStateUpdater(private val checked: MutableState<Boolean>): Function1<Boolean, Unit> {
    override fun invoke(newValue: Boolean) {
        checked.value = newValue
    }
}
