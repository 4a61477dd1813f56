/*
 * Shows the signed-in user's followed singers as a paged grid, built on the base singer fragment.
 * The paging data comes from the shared MineUserDataViewModel flow, is mapped to singer items and
 * is handed to the base class. refreshPage cancels any earlier refresh job before asking the
 * adapter to reload. Reloads happen when the user id changes and when the page is shown again
 * while a refresh flag is set. A non-positive user id shows an empty view whose action opens the
 * login dialog. Singer clicks and page resumes also submit statistics.
 */
package com.tencent.qqmusiccar.v2.fragment.minefavmusic

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.map
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.common.singer.QQMusicCarSingerFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridSpaceParamHelper
import com.tencent.qqmusiccar.v2.fragment.GridType
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class MineFavSingerFragment : QQMusicCarSingerFragment() {

    companion object {
        private const val TAG = "MineFavSingerFragment"
    }

    /**
     * Scoped to the application object rather than this fragment, so the same instance and its
     * user-id flow outlive the fragment.
     */
    private val userViewModel =
        ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory()).get(
            UserViewModel::class.java
        )

    private val mineUserDataViewModel = MineUserDataViewModel.getInstance()

    private var refreshJob: Job? = null

    private fun refreshPage() {
        showLoading()

        // Cancelling the previous job keeps overlapping refresh requests from stacking up, so only
        // the latest launch reaches the adapter.
        refreshJob?.cancel()

        refreshJob = lifecycleScope.launch {
            MLog.d(TAG, "refreshPage call")
            singerAdapter.refresh()
        }
    }

    override fun getClickListener(): (data: QQMusicCarSingerData) -> Unit {
        return {
            ClickStatistics.obtainByType(1011623)
                .addResType(10013)
                .addResId(it.singerID ?: -1)
                .submit()


            // After reporting, the click falls through to the base class handling.
            super.getClickListener().invoke(it)
        }
    }

    // The empty view uses the listener passed in, and falls back to refreshing the adapter.
    override fun showEmptyView(listener: (() -> Unit)?) {
        super.showEmptyView(listener ?: {
            singerAdapter.refresh()
        })
    }

    override fun getItemSpacing(): Int {
        return 0
    }

    override fun getSpanCount(): Int {
        return GridSpaceParamHelper.getSpanCount(GridType.SINGER)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launchWhenCreated {
            refreshPage()
        }

        lifecycleScope.launchWhenStarted {
            userViewModel.userIdChangeSharedFlow.collect {
                // Only an id above zero counts as signed in; zero or negative shows the login
                // prompt instead of data.
                if (it > 0) {
                    refreshPage()
                } else {
                    // The login listener passed here is used by the overridden showEmptyView.
                    showEmptyView {
                        LoginDialog().showInActivity()
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The flag is cleared before refreshing, so one pending request causes exactly one
            // reload when the page becomes visible.
            if (mineUserDataViewModel.isRefreshing()) {
                mineUserDataViewModel.setRefreshing(false)
                refreshPage()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so each return to this page is counted again.
        ExposureStatistics.obtainByType(5010301).addInt7(6).submit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle so collection stops with the view; collectLatest drops
        // mapping of an older PagingData once a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            mineUserDataViewModel.followSingerFlow.collectLatest {
                submitPagingData(it.map { userGson ->
                    return@map QQMusicCarSingerData(
                        singerID = userGson.otherInfo.singerId.toIntOrNull() ?: 0,
                        singerName = userGson.nameNew,
                        singerMID = userGson.mid,
                        singerPic = userGson.picUrl
                    )
                })
            }
        }
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
            return BaseFragment.PageStyle.FULL
        }


}
