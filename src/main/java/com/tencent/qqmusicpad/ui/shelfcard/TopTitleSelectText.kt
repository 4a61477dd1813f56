/*
 * Callable that sets the shared hinit flag to true when invoked.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.runtime.MutableState

class TopTitleSelectText(val hinit:MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        hinit.value = true
    }
}
