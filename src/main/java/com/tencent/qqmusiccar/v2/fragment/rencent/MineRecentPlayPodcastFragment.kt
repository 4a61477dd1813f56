/*
 * Specializes the recent-play long-audio base page for podcasts, answering its hooks with the view
 * model's podcast flows and loadPodcasts. It also implements IRecentPlayPageIndex and IPvTracker,
 * and getPageIndex returns 5. Exposure and batch-selection clicks are reported tagged with 6. A
 * forced, visible update starts a partial cloud sync on a job dispatcher. The album count label is
 * updated through a post to the view, and onCreate attaches podcast report payloads to the album
 * adapter.
 */
package com.tencent.qqmusiccar.v2.fragment.rencent

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.fragment.rencent.common.IRecentPlayPageIndex
import com.tencent.qqmusiccar.v2.report.exposure.IPvTracker
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedUIState
import com.tencent.qqmusiccar.v3.home.mine.ReportHelper
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import kotlinx.coroutines.flow.StateFlow

class MineRecentPlayPodcastFragment : RecentPlayLongAudioFragmentBase(), IRecentPlayPageIndex,
    IPvTracker {
    companion object {
    }

    /**
     * Returned by getPageIndex; the long-audio page uses 4 here.
     */
    private val defaultCount = 5


    override fun getPageIndex(): Int {
        return defaultCount
    }

    /**
     * Returns null while recentlyPlayedViewModel is null, as does getFavFolderFlow.
     */
    override fun getUiStateFlow(): StateFlow<RecentlyPlayedUIState>? = recentlyPlayedViewModel?.getPodcastsStateFlowMain()

    override fun getFavFolderFlow(): StateFlow<Pair<List<FolderInfo>, Long>>? {
        return recentlyPlayedViewModel?.getPodcastsPairStateFlow()
    }

    override fun updateTracking(visible: Boolean, force: Boolean) {
        // Qualified super selects the base-class implementation among this class's several
        // supertypes.
        super<RecentPlayLongAudioFragmentBase>.updateTracking(visible, force)
        if (visible) {
            ExposureStatistics.obtainByType(5010289)
                .addInt7(6).submit()
        }
        // Syncs only when the page is both forced and visible. This passes 14, where the
        // long-audio page passes 12.
        if (force && visible) {
            runInJobDispatcher {
                SimpleRecentPlayListManager.getInstance()
                    .syncPartCloudData(14)
            }
        }
    }


    override fun refreshData() {
        recentlyPlayedViewModel?.loadPodcasts()
    }

    override fun onBatchSelectionChanged() {
        ClickStatistics.obtainByType(1018611)
            .addInt7(6).submit()
    }

    private fun setAlbumCountText(
        view: TextView,
        count: Int
    ) {
        view.visibility = View.VISIBLE
        // For example, a count of 7 gives the label followed by a space and "7".
        view.text = "播客 $count"
    }

    override fun updateAlbumCount(
        view: TextView?,
        count: Int
    ) {
        if (view != null) {
            // Posts so the change runs on the view's thread. With a null view, nothing is shown.
            view.post {
                setAlbumCountText(view, count)
            }
        }
    }

    override fun getSecondaryPageIndex(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both payloads set isNewUser true, unlike the long-audio page. Jump uses rePay false and
        // play uses rePay true.
        getAlbumAdapter().extraInfo.apply {
            putExtra(
                "jumpClickStatistics",
                ReportHelper.buildReportByFlags(
                    rePay = false,
                    isNewUser = true
                )
            )
            putExtra(
                "playClickStatistics",
                ReportHelper.buildReportByFlags(
                    rePay = true,
                    isNewUser = true
                )
            )
        }
    }
}
