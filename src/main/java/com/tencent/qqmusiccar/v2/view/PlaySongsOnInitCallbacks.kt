package com.tencent.qqmusiccar.v2.view

private suspend fun BaseSongListView.playSongsOnInitCallbacks() {
    val newQuality: Int = this.newQuality
    // Passes index -1 together with the view's current newQuality; the index value is the one the
    // init path always uses here.
    playSongsAsync(index = -1, newQuality = newQuality)
}
