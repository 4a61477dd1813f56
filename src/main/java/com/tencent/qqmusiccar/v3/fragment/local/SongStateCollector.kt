/*
 * Turns each emitted LocalSongState into updates of the fragment's loading, empty and content
 * views and its list adapter. State 0 shows loading; otherwise a filterType of 2, 3, 4, 6 or 7
 * hands off to that view's own refresh, whatever the state. Only with another filterType do states
 * 5 (full load), 2 (delete), 3 or 4 (insert or add) and 6 (update) touch the adapter.
 */
package com.tencent.qqmusiccar.v3.fragment.local

import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.business.userdata.localsong.LocalSongHelper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalSongState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SongStateCollector(
    private val fragment: LocalMusicV3Fragment,
) : FlowCollector<LocalSongState> {
    override suspend fun emit(value: LocalSongState) {
        handleSongState(value)
    }

    private fun handleSongState(localSongState: LocalSongState) {
        MLog.d(
            "LocalMusicV3Fragment",
            "collectLocalData(), longSongState Change ${localSongState.state}, " +
                "size = ${localSongState.data.size}",
        )
        // First match wins: state 5 with filterType 3 runs refreshSinger and never reaches the
        // state-5 branch.
        when {
            localSongState.state == 0 -> {
                fragment.showLoading()
            }

            fragment.filterType == 2 -> {
                fragment.refreshDir()
            }

            fragment.filterType == 3 -> {
                fragment.refreshSinger()
            }

            fragment.filterType == 4 -> {
                fragment.refreshAlbum()
            }
            fragment.filterType == 6 -> {
                fragment.refreshSong()
            }

            fragment.filterType == 7 -> {
                fragment.refreshLongAudio()
            }

            // Full load: empty data clears the adapter and shows the empty view; otherwise the
            // data replaces the adapter contents.
            localSongState.state == 5 -> {
                if (localSongState.data.isEmpty()) {
                    fragment.cleanAdapter.setData(emptyList())
                    fragment.showEmptyState()
                } else {
                    fragment.showContent()

                    fragment.recyclerView.setPadding(
                        0,
                        0,
                        0,
                        0,
                    )

                    fragment.cleanAdapter.setData(localSongState.data)
                    LocalSongHelper.checkNeedToDownloadSongInfo(
                        fragment.lifecycleScope,
                        fragment.parentFragmentManager,
                        false,
                    )
                    // 直接播放逻辑
                    if (fragment.directPlay) {
                        // After 500 ms the flag is cleared before playSong runs; the job lives in
                        // the fragment's lifecycleScope, so it is cancelled if that lifecycle ends
                        // first.
                        fragment.lifecycleScope.launch {
                            delay(500)
                            // 直接播放逻辑
                            fragment.directPlay = false
                            fragment.playSong()
                        }
                    }
                }

                // Runs for both empty and non-empty results, so the page watcher hears that
                // loading ended either way.
                fragment.pageWatcherOwner.onDataLoadEnd()
            }

            localSongState.state == 2 -> {
                // A null songInfo here, and in the branches below, returns from the whole handler
                // and changes nothing.
                val songInfo = localSongState.songInfo ?: return
                // Empty data clears the whole adapter rather than deleting the songInfo entries
                // one by one.
                if (localSongState.data.isEmpty()) {
                    fragment.cleanAdapter.setData(emptyList())
                    fragment.showEmptyState()
                } else {
                    songInfo.forEach {
                        fragment.cleanAdapter.deleteData(it)
                    }

                    fragment.showContent()
                }
            }

            localSongState.state == 3 || localSongState.state == 4 -> {
                val songInfo = localSongState.songInfo ?: return
                fragment.showContent()
                // If the adapter already holds songInfo it is inserted at position 0 without
                // scrolling; otherwise it is appended.
                if (fragment.cleanAdapter.getAllData().contains(localSongState.songInfo)) {
                    fragment.cleanAdapter.insertData(
                        0,
                        localSongState.songInfo,
                        null,
                        isScroll = false,
                    )
                } else {
                    fragment.cleanAdapter.addData(songInfo, isScroll = false)
                }
            }

            localSongState.state == 6 -> {
                val songInfo = localSongState.songInfo ?: return
                fragment.showContent()
                // Each entry is updated in place in the adapter.
                songInfo.forEach { songInfoItem ->
                    fragment.cleanAdapter.updateItem(songInfoItem)
                }
            }

            else -> {
                // Any other state, such as 1, is only logged.
                MLog
                    .i(
                        "LocalMusicV3Fragment",
                        "loadLocalSongList ignore state = ${localSongState.state}",
                    )
            }
        }
    }
}
