package com.tencent.qqmusiccar.mv

internal suspend fun MVPlayerFragment.startRefreshProgress() {
    setRestorePlayTime(viewModelOf().currentPosition)
    var played = restorePlayTimeOf()
    val max = viewModelOf().duration
    // Played time is clamped to the duration.
    if (played > max) played = max
    updateProgressFrom(
        max,
        played
    )
    // This counts after more than 30000 ms, or once a non-zero duration is reached (max 20000,
    // played 20000).
    if (played > 30 * 1000 || (1L <= max && max <= played)) {
        viewModelOf().addToRecentPlay()
    }
    setPlayerStateVisible(true)
}
