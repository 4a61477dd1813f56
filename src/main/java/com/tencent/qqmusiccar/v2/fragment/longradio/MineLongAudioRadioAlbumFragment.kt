/*
 * Shows the signed-in user's favourited long-audio radio albums in a full-page list. A refresh
 * runs on the IO dispatcher through the shared user-data view model. Its favRadioFlow result is
 * collected while the page is started and sent either to the adapter or to the empty state. A
 * refresh happens on create, when the page is shown again, when the user id changes to a positive
 * value, and from the sync manager listener, which is registered only between onStart and onStop.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.userdata.AbsLongRadioOrPodcastSyncManager
import com.tencent.qqmusiccar.business.userdata.LongRadioSyncManager
import com.tencent.qqmusiccar.v2.common.longradio.QQMusicCarLongAudioFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.home.mine.ReportHelper
import com.tencent.qqmusiccar.v3.home.mine.data.toAlbumData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MineLongAudioRadioAlbumFragment : QQMusicCarLongAudioFragment() {

    /**
     * Scoped to the application's ViewModel store rather than to this fragment, so the user-id
     * flow outlives this page.
     */
    private val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(), UserViewModel.provideFactory()
    ).get(UserViewModel::class.java)

    private val userDataViewModel = MineUserDataViewModel.getInstance()

    override fun getPageStyle() = BaseFragment.PageStyle.FULL

    override fun getLayoutResId(): Int = 0

    private val mFavLongRadioAlbumListener = object : AbsLongRadioOrPodcastSyncManager.FavDataListListener {
        override fun onFavDataListChanged(list: List<FolderInfo>?) {
            refreshData()
        }
    }

    fun refreshData() {
        // Runs the favourites update off the main thread, and results arrive only through
        // favRadioFlow.
        lifecycleScope.launch(Dispatchers.IO) {
            userDataViewModel.updateFavPodcastState(1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter's extra info carries the two report payloads, and the jump and play payloads
        // differ only in the rePay flag.
        val intent = getAlbumAdapter().extraInfo
        intent.putExtra(
            "jumpClickStatistics",
            ReportHelper.buildReportByFlags(
                rePay = false,
                isSq = true
            )
        )
        intent.putExtra(
            "playClickStatistics",
            ReportHelper.buildReportByFlags(
                rePay = true,
                isSq = true
            )
        )

        refreshData()
        lifecycleScope.launchWhenStarted {
            // collectLatest abandons the handling of a list once a newer emission arrives, and the
            // first element of each emission is the album list.
            userDataViewModel.favRadioFlow.collectLatest {
                val albumList = it.first
                if (albumList.isEmpty()) {
                    // Both branches report the end of data loading before updating the view and
                    // the end of composing afterwards.
                    getPageWatcherOwner().onDataLoadEnd()
                    showEmpty()
                    getPageWatcherOwner().onComposeEnd()
                } else {
                    getPageWatcherOwner().onDataLoadEnd()
                    showContent(true)
                    cleanAdapter.setData(albumList.map {
                        it.toAlbumData()
                    })
                    getPageWatcherOwner().onComposeEnd()
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            lifecycleScope.launch {
                refreshData()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and removing in onStop keeps sync callbacks from refreshing the page
        // while it is stopped.
        LongRadioSyncManager.addFavDataListListener(mFavLongRadioAlbumListener)
    }

    override fun onStop() {
        super.onStop()
        LongRadioSyncManager.removeFavDataListListener(mFavLongRadioAlbumListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        albumNumView.isVisible = false
        batchView.isVisible = false
        lifecycleScope.launchWhenCreated {
            userViewModel.getUserIdChangeSharedFlow().collect { userId ->
                if (userId > 0) {
                    refreshData()
                } else {
                    //未登录时展示登录入口
                    showNeedLogin {
                        LoginDialog().showInActivity()
                    }
                }
            }
        }
    }

    companion object
}
