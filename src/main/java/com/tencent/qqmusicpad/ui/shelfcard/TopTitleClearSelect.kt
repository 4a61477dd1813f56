/*
 * Callable that sets the shared hinit flag to false when invoked.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.runtime.MutableState

class TopTitleClearSelect(val hinit: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        hinit.value = false
    }
}
