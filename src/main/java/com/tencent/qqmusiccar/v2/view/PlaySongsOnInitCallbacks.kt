/*
 * Plays the view's songs, passing -1 and the quality the view reports.
 */
package com.tencent.qqmusiccar.v2.view

private suspend fun BaseSongListView.playSongsOnInitCallbacks() {
    val newQuality: Int = this.getNewQuality()
    playSongs(-1, newQuality)
}
