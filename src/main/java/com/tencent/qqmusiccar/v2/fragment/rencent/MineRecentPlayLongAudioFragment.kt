/*
 * Specializes the recent-play long-audio base page for long audio, answering its hooks with the
 * view model's long-audio flows and its reload call. Statistics from this page are tagged with 5.
 * When the page is shown visibly with force, it also starts a partial cloud sync in the
 * background. In onCreate, report payloads are attached to the album adapter before any item is
 * clicked.
 */
package com.tencent.qqmusiccar.v2.fragment.rencent

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedUIState
import com.tencent.qqmusiccar.v3.home.mine.ReportHelper
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import kotlinx.coroutines.flow.StateFlow

class MineRecentPlayLongAudioFragment : RecentPlayLongAudioFragmentBase() {

    /**
     * Serves as the value getPageIndex returns; the podcast page uses 5 in the same role.
     */
    private val defaultCount = 4


    override fun getPageIndex(): Int {
        return defaultCount
    }

    /**
     * Both flow getters return null while recentlyPlayedViewModel is null, so the base then gets
     * no state to observe.
     */
    override fun getUiStateFlow(): StateFlow<RecentlyPlayedUIState>? = recentlyPlayedViewModel?.getLongAudiosStateFlowPublic()

    override fun getFavFolderFlow(): StateFlow<Pair<List<FolderInfo>, Long>>? {
        return recentlyPlayedViewModel?.getLongAudiosPairStateFlow()
    }

    override fun updateTracking(visible: Boolean, force: Boolean) {
        super.updateTracking(visible, force)
        // Exposure is submitted on every visible call, whether forced or not.
        if (visible) {
            ExposureStatistics.obtainByType(5010289)
                .addInt7(5).submit()
        }
        // The sync needs both flags. It runs through runInJobDispatcher rather than inline in
        // updateTracking.
        if (force && visible) {
            runInJobDispatcher {
                SimpleRecentPlayListManager.getInstance()
                    .syncPartCloudData(12)
            }
        }
    }

    override fun refreshData() {
        recentlyPlayedViewModel?.loadLongAudios()

    }

    override fun onBatchSelectionChanged() {
        ClickStatistics.obtainByType(1018611)
            .addInt7(5).submit()
    }

    private fun setAlbumCountText(
        view: TextView,
        count: Int
    ) {
        view.visibility = View.VISIBLE
        // For example, a count of 3 gives the label followed by a space and "3".
        view.text = "有声 " + count
    }

    override fun updateAlbumCount(
        view: TextView?,
        count: Int
    ) {
        if (view != null) {
            // Posting queues the update on the view's message queue, so it reaches the UI thread
            // from any caller. A null view is skipped without error.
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
        // The jump payload is built with rePay false and the play payload with rePay true, each
        // stored under its own key in extraInfo.
        getAlbumAdapter().extraInfo.apply {
            putExtra(
                "jumpClickStatistics",
                ReportHelper.buildReportByFlags(
                    rePay = false
                )
            )
            putExtra(
                "playClickStatistics",
                ReportHelper.buildReportByFlags(
                    rePay = true
                )
            )
        }
    }
}
