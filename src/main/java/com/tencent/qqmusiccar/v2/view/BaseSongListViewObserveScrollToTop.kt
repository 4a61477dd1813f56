/*
 * Scrolls the song list back to the top after a refresh settles. distinctUntilChanged compares
 * only source.isIdle, so a state gets through only when that flag flips, for example from busy to
 * idle. The filter then keeps only states where refresh is finished and more pages can still be
 * appended.
 */
package com.tencent.qqmusiccar.v2.view

import androidx.paging.LoadState
import com.tencent.qqmusiccar.v2.common.song.QQMusicCarSongAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

internal suspend fun BaseSongListView.observeScrollToTop() {
    // 刷新完成、数据源空闲且还未加载到末尾时，将列表滚动回顶部
    (songRecyclerView?.adapter as? QQMusicCarSongAdapter)?.apply {
        loadStateFlow
            .distinctUntilChanged { old, new -> old.source.isIdle == new.source.isIdle }
            .filter { it.refresh is LoadState.NotLoading && it.source.isIdle && !it.append.endOfPaginationReached }
            .collectLatest {
                this@observeScrollToTop.songRecyclerView?.scrollToPosition(0)
            }

    }
}
