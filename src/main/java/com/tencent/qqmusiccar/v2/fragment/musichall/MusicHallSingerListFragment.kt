/*
 * Shows the paged singer list for one tag id passed in the arguments. Paged results from a view
 * model held by the application are mapped into QQMusicCarSingerData, carrying the UI extra
 * arguments, and handed to the base class for display. Each click is logged to statistics before
 * the base click handling runs. Page launch timing goes to the parent fragment's reporter when the
 * parent has one.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.map
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccar.v2.common.singer.QQMusicCarSingerFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.report.pagecosttime.PageLaunchSpeedReporter
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.viewmodel.musichall.MusicHallViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import kotlinx.coroutines.flow.collectLatest

class MusicHallSingerListFragment : QQMusicCarSingerFragment() {
    companion object

    /**
     * Owned by the application instance rather than this fragment, so the same view model outlives
     * this page and is shared with any other screen using that owner.
     */
    private val viewModel: MusicHallViewModel = ViewModelProvider(
        MusicApplication.getInstance(), MusicHallViewModel.provideFactory()
    )[MusicHallViewModel::class.java]

    /**
     * Lazy so that parentFragment is read on first use, after attachment; it yields null when the
     * parent is not a BaseFragment.
     */
    private val parentReporter: Lazy<PageLaunchSpeedReporter?> = lazy {
        (parentFragment as? BaseFragment)?.getPageLaunchSpeedReporter()
    }

    override fun getLayoutType(): Int = 0

    override fun getClickListener(): (QQMusicCarSingerData) -> Unit = { singer ->
        ClickStatistics.obtainByType(1011457).addResIdLong(singer.singerID?.toLong() ?: 0L)
            .submit()
        super.getClickListener().invoke(singer)
    }

    override fun getPageLaunchSpeedReporter(): PageLaunchSpeedReporter =
        getParentReporter() ?: super.getPageLaunchSpeedReporter()

    override fun getPageStyle(): BaseFragment.PageStyle = BaseFragment.PageStyle.PADDING

    override fun getFullPageStyle(): BaseFragment.PageStyle = BaseFragment.PageStyle.FULL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1 marks both a missing argument and a missing Bundle; either case shows a toast,
        // navigates up and returns before any loading starts.
        val tagId = arguments?.getInt("tag_id", -1) ?: -1
        if (tagId == -1) {
            ToastBuilder.show("UNKNOWN_DATA")
            NavControllerProxy.navigateUp()
            return
        }

        // Collection runs only while the fragment is at least STARTED, and collectLatest drops
        // work on an older PagingData once a newer one arrives.
        lifecycleScope.launchWhenStarted {
            viewModel.getSingerList(tagId).collectLatest { pagingData ->
                submitPagingData(pagingData.map { data ->
                    QQMusicCarSingerData(
                        singerName = data.singerName,
                        singerMID = data.singerMid,
                        singerID = data.singerId.toInt(),
                        ext = getUiArgs().extArgs?.toExtString(),
                        traceInfo = getUiArgs().extArgs?.getTraceInfo()
                    )
                })
            }
        }
    }

    private fun getParentReporter() = parentReporter.value
}
