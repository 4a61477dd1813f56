/*
 * Turns each Paging load-state update from the song list's adapter into one screen of this view:
 * loading, empty, content, load failure or no network. The cases are checked in order and the
 * first match wins. So a refresh error is only handled after both empty checks have failed, and an
 * append error leaves the current screen as it is.
 */
package com.tencent.qqmusiccar.v2.view

import androidx.paging.LoadState
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.common.song.QQMusicCarSongAdapter
import com.tencent.qqmusiccar.v2.db.LoadNetDataException
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import kotlinx.coroutines.flow.collectLatest

/**
 * If the recycler view is null or its adapter is not a QQMusicCarSongAdapter, nothing is collected
 * and the function returns at once.
 */
internal suspend fun BaseSongListView.observeLoadStates() {
    (songRecyclerView?.adapter as? QQMusicCarSongAdapter)?.apply {
        // collectLatest drops the handling of an older state when a newer one arrives, so the
        // screen always follows the latest state.
        this.loadStateFlow.collectLatest { loadStates ->
            val refreshState = loadStates.refresh
            when {
                isEmptyAndNotLoading(loadStates) -> {
                    showLoading()
                }

                checkEmptyAndLoaded(loadStates) -> {
                    showEmptyContent(RefreshAdapterAction1(this@observeLoadStates))
                }

                refreshState is LoadState.Error -> {
                    val throwable = refreshState.error

                    when (throwable) {
                        is LoadNetDataException -> {
                            showContentView(true)
                            ToastBuilder.showShortText(throwable.message.toString())
                        }

                        else -> {
                            // Connectivity is checked when the error is handled, not when the
                            // request failed.
                            if (NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                                showLoadingFail(RefreshAdapterAction2(this@observeLoadStates))
                            } else {
                                showNetworkUnavailable(RefreshAdapterAction3(this@observeLoadStates))
                            }
                        }
                    }
                }

                loadStates.append is LoadState.Error -> {
                    // 仅加载更多失败时，保持当前视图不变
                }

                else -> {
                    // 列表已有数据时显示内容，否则显示空页面
                    if ((songRecyclerView?.adapter?.itemCount ?: 0) > 0) {
                        showContentView(true)
                        return@collectLatest
                    }
                    showEmptyContent(RefreshAdapterAction1(this@observeLoadStates))
                }
            }
        }
    }
}
