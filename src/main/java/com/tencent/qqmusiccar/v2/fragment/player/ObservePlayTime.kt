/*
 * Passes each emitted current and total play time to the progress display.
 */
package com.tencent.qqmusiccar.v2.fragment.player

internal suspend fun PlayerFragment2.observePlayTime() {
    playerStateViewModel.getPlayTimeState().collect {
        updatePlayProgress(it.curPlayTime, it.totalTime)
    }
}
