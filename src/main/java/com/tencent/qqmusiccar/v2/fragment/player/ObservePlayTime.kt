package com.tencent.qqmusiccar.v2.fragment.player

internal suspend fun PlayerFragment2.observePlayTime() {
    // Current and total time are forwarded as given; no range check happens here.
    playerStateViewModel.observerPlayTime().collect {
        updatePlayProgressFor(it.currentTime(), it.totalTime())
    }
}
