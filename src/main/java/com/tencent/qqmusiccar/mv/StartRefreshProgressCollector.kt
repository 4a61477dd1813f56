/*
 * Saves the player position and clamps it to the duration for the progress bar. It marks the MV
 * recently played past thirty seconds or at the end.
 */
package com.tencent.qqmusiccar.mv

internal suspend fun MVPlayerFragment.startRefreshProgress() {
    currentProgress = vm.getCurrentPosition()
    var played = currentProgress
    val max = vm.getDuration()
    if (played > max) played = max
    updateProgress(
        max,
        played
    )
    // For example, 20 000 of 20 000 ms counts as the end, while a zero duration never does.
    if (played > 30 * 1000 || (1L <= max && max <= played)) {
        vm.insertToRecentPlay()
    }
    setPlayerStateVisible(true)
}
