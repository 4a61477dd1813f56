/*
 * Handles a mine-page tab change: resets tab state and adapter statistics, clears the bottom list,
 * shows loading, tags the adapter with the new type, then starts loading data for that type.
 */
package com.tencent.qqmusiccar.v3.home.mine

import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CollectTabChangeDataLambda(private val fragment: MineFragmentV3) {
    suspend fun onTabChanged(type: Int) {
        MLog.d("MineFragmentV3", "collectTabChangeData, new type: $type")
        fragment.putPlayListExtras(type)
        fragment.minePageTabViewModel.switchTab()

        // Reads tabTypeFlow.value rather than the type argument, so it uses whatever value the
        // flow holds after switchTab.
        MinePageUIUtil.attachStatistics(
            fragment.myAdapter,
            fragment.minePageTabViewModel.tabTypeFlow.value
        )

        fragment.removeBottomListData()
        fragment.showLoadingState()

        fragment.minePageTabViewModel.pauseCurrentProvider(type)
        val pair = MinePageUIUtil.getReportPair(type)
        // Stores the tab type and the two parts of getReportPair(type) as adapter extras.
        fragment.myAdapter.extraInfo
            .putExtra("CurTabType", type)
            .putExtra("KEY_PLAY_LIST_TYPE", pair.first)
            .putExtra("KEY_PLAY_LIST_TYPE_ID", pair.second)
        // A type with no branch here starts no loader, and this method does not clear the loading
        // state shown above.
        when (type) {
            1 -> {
                fragment.collectSelfCreateFolderData()
            }

            6 -> {
                fragment.minePageTabViewModel.fetchAllWeiYunSongList()
            }

            // The long-audio (20) and podcast (40) tabs both start collecting and ask the recently
            // played view model to reload.
            20 -> {
                fragment.collectLongAudioData()
                fragment.mRecentlyPlayedViewModel.loadLongAudios()
            }

            21 -> {
                fragment.collectFavLongAudioSong()
            }

            22 -> {
                fragment.collectFavLongAudioAlbum()
            }

            40 -> {
                fragment.collectPodCastData()
                fragment.mRecentlyPlayedViewModel.loadPodcasts()
                // Runs the recent-play cloud sync on the IO dispatcher within the fragment's
                // lifecycle scope, so cancelling that scope cancels the sync.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    SimpleRecentPlayListManager.getInstance().syncPartCloudData(14)
                }
            }

            41 -> {
                fragment.collectFavPodCastSong()
            }

            42 -> {
                fragment.collectFavPodCastAlbum()
            }

            30 -> {
                fragment.observePurchasedAlbum()
            }

            31 -> {
                fragment.observePurchaseSong()
            }

            32 -> {
                fragment.loadPurchasedLongAudio()
            }

            33 -> {
                fragment.observePurchase51Song()
            }
        }
    }
}
