/*
 * Refreshes the play bar's collect state on every surround UI state emission and does not read the
 * emitted value.
 */
package com.tencent.qqmusiccar.v2.view

import kotlinx.coroutines.flow.collectLatest

private class SurroundCollectJob(
    private val playBar: PlayBar
) {
    suspend fun run() {
        playBar.surroundViewModel.getUiState().collectLatest {
            playBar.refreshCollectState()
        }
    }
}
