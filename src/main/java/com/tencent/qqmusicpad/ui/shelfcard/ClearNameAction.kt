/*
 * Resets the song list name in nameState to an empty string when invoked.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import androidx.compose.runtime.MutableState

private class ClearNameAction(private val nameState: MutableState<String>) : () -> Unit {
    override fun invoke() {
        setSongListName(nameState, "")
    }
}
