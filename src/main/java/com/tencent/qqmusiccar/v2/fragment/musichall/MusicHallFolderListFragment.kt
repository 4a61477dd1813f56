/*
 * Shows a paged list of song-list folders for one category, with click and exposure statistics and
 * an optional automatic play of the first folder. onCreate reads the category id and type from the
 * arguments, gets a paging flow from an application-scoped view model and collects it into the
 * inherited adapter through submitPagingData while the fragment is started. onPause cancels that
 * collection job, and onResume restarts it only if it was cancelled, so both reuse the folderFlow
 * built in onCreate. The click and play-icon listeners submit a statistic, then delegate to the
 * base class listeners.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicCarSongListFragment
import com.tencent.qqmusiccar.v2.common.songlist.QQMusicSongListData
import com.tencent.qqmusiccar.v2.viewmodel.musichall.MusicHallViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MusicHallFolderListFragment : QQMusicCarSongListFragment() {

    companion object {
        private const val TAG = "MusicHallFolderListFrag"
    }

    /**
     * Its owner is the application instance, so the view model lives in the application's store
     * and outlives this fragment.
     */
    private val viewModel =
        ViewModelProvider(MusicApplication.getInstance(), MusicHallViewModel.provideFactory())
            .get(MusicHallViewModel::class.java)

    /**
     * The collection job for folderFlow; it is null until onCreate, cancelled in onPause and
     * checked in onResume.
     */
    private var job: Job? = null
    private var reportBundle: Bundle? = null
    private lateinit var folderFlow: Flow<PagingData<QQMusicSongListData>>

    /**
     * Uses 1011549 only when reportBundle is null; Bundle.getInt returns 0 for a missing key, so a
     * bundle without key_report_click gives 0.
     */
    private fun loadReportClickId(): Int {
        return reportBundle?.getInt("key_report_click") ?: 1011549
    }

    override fun getClickListener(): (QQMusicSongListData) -> Unit {
        return {
            // Uses action type 2 for a row click, and a dissid that does not parse as Long is
            // reported as -1; the base listener runs after the submit.
            ClickStatistics.obtainByType(loadReportClickId())
                .addResIdLong(it.dissid.toLongOrNull() ?: -1L)
                .setActionType(2)
                .setTrace(it.trace)
                .addExtArgs(ExtArgsStack.create(it.extArgs))
                .submit()
            super.getClickListener().invoke(it)
        }
    }

    override fun getClickPlayIconListener(): (QQMusicSongListData) -> Unit {
        return {
            // Sends the same report as a row click but with action type 1, then runs the base
            // play-icon listener.
            ClickStatistics.obtainByType(loadReportClickId())
                .addResIdLong(it.dissid.toLongOrNull() ?: -1L)
                .setActionType(1)
                .setTrace(it.trace)
                .addExtArgs(ExtArgsStack.create(it.extArgs))
                .submit()
            super.getClickPlayIconListener().invoke(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These defaults of 0 go to the view model and the exposure report when there are no
        // arguments.
        var showTitleId = 0
        var tabItemShowType = 0
        if (arguments != null) {
            showTitleId = requireArguments().getInt("tagId", 0)
            tabItemShowType = requireArguments().getInt("tagType", 0)
            reportBundle = requireArguments().getBundle("report")
        } else {
            reportBundle = null
        }
        folderFlow = viewModel.getFolderCategoryDetail(showTitleId, tabItemShowType)
        // launchWhenStarted suspends collection while the fragment is below STARTED, and
        // collectLatest drops work on an older PagingData once a newer one arrives.
        job = this.lifecycleScope.launchWhenStarted {
            folderFlow.collectLatest {
                submitPagingData(it)
                // direct_play is checked for each emitted PagingData, so each emission starts its
                // own delayed play attempt; these run in lifecycleScope and are not cancelled with
                // job.
                if (arguments?.getBoolean("direct_play") == true) {
                    this@MusicHallFolderListFragment.lifecycleScope.launch {
                        // Give the list time to fill before playing its first folder
                        delay(500)
                        // itemCount counts only the items loaded by this point, so nothing plays
                        // if the first page has not arrived after 500 ms.
                        if (getSongListAdapter().itemCount > 0) {
                            try {
                                // peek reads position 0 without starting a load and can return
                                // null for a placeholder, which the let skips.
                                val data = getSongListAdapter().peek(0)
                                data?.let {
                                    MLog.d(TAG, "playFolder " + data.dissid)

                                    ViewModelProvider(
                                        MusicApplication.getInstance(),
                                        PlaySongsViewModel.provideFactory()
                                    ).get(PlaySongsViewModel::class.java)
                                        .playFolder(
                                            data.dissid.toLongOrNull() ?: -1,
                                            data.type,
                                            data.dissname,
                                            extraInfo = ExtraInfo()
                                                .setFromPath(PlayFromHelper.getPlayFrom())
                                                .setTrace(data.trace)
                                                .appendArgsStack(ExtArgsStack.create(data.extArgs))
                                        )
                                }
                            } catch (err: Exception) {
                                // Any exception from peek or playFolder is logged and swallowed
                                // here.
                                MLog.d(TAG, "err find:${err.message}")
                                err.printStackTrace()
                            }
                        } else {
                            MLog.d(TAG, "no data to play")
                        }
                    }
                }
            }
        }

        // Submits one exposure report per onCreate, carrying the category id.
        this@MusicHallFolderListFragment.lifecycleScope.launch {
            ExposureStatistics.obtainByType(5010247)
                .addResId(showTitleId.toLong())
                .submit()
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the job from onCreate is still active, so no second collector is
        // started.
        if (job?.isCancelled == true) {
            job = this.lifecycleScope.launchWhenStarted {
                folderFlow.collectLatest {
                    submitPagingData(it)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Collection of the same cached list is restarted in onResume, without the direct play step.
        job?.cancel()
    }

}
