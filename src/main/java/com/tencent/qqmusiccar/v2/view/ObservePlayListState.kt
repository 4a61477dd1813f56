/*
 * Streams player play-list state into a collector bound to this view.
 */
package com.tencent.qqmusiccar.v2.view

private suspend fun BaseSongListView.observePlayListState() {
    getPlayerStateViewModel().playListStateFlow.collect(PlayListStateCollector(this))
}
