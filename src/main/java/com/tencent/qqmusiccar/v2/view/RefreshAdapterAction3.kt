/*
 * Invokable action that refreshes the bound view's song list adapter.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusiccar.v2.common.song.QQMusicCarSongAdapter

class RefreshAdapterAction3(private val songListView: BaseSongListView) : () -> Unit {
  override fun invoke() {
    refreshAdapter()
  }

  private fun refreshAdapter() {
    // Does nothing when the recycler view or its adapter is null.
    val songRecyclerView = songListView.songRecyclerView
    (songRecyclerView?.adapter as QQMusicCarSongAdapter?)?.refresh()
  }
}
