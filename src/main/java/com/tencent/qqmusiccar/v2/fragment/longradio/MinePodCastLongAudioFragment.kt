/*
 * Shows the user's favourited podcasts as album cards on a long-audio page. From onCreate it
 * collects favPodcastFlow while the fragment is at least started, converts each FolderInfo to
 * album data, and shows either the list or an empty view with a retry action. Refreshes go through
 * updateFavPodcastState(2); the result comes back through the same flow. A refresh is asked for on
 * create, on becoming visible again, on empty-view retry, and on each PodcastSyncManager change
 * notice, which is only received between onStart and onStop.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.userdata.AbsLongRadioOrPodcastSyncManager
import com.tencent.qqmusiccar.business.userdata.PodcastSyncManager
import com.tencent.qqmusiccar.v2.common.longradio.QQMusicCarLongAudioFragment
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.home.mine.data.toAlbumData
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MinePodCastLongAudioFragment : QQMusicCarLongAudioFragment() {

    companion object {
    }

    /**
     * Built with the application as owner, so this instance is shared beyond this fragment's
     * lifetime.
     */
    private val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    )[UserViewModel::class.java]
    private val mineUserDataViewModel =
        MineUserDataViewModel.getInstance()

    //监听组合——已收藏电台
    private val favPodcastListener = object : AbsLongRadioOrPodcastSyncManager.FavDataListListener {
        // The passed list is ignored; the refresh reloads state, and the new list arrives through
        // favPodcastFlow.
        override fun onFavDataListChanged(data: List<FolderInfo>?) {
            refreshData()
        }
    }

    override fun getSpanCount(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshData()
        lifecycleScope.launchWhenStarted {
            // collectLatest drops an unfinished render when a newer emission arrives.
            mineUserDataViewModel.favPodcastFlow.collectLatest {
                val data = it.first.map { folderInfo -> folderInfo.toAlbumData() }
                // onDataLoadEnd is reported before the view is filled and onComposeEnd after it,
                // for either outcome.
                this@MinePodCastLongAudioFragment.getPageWatcherOwner().onDataLoadEnd()
                if (data.isEmpty()) {
                    this@MinePodCastLongAudioFragment.showEmpty { refreshData() }
                } else {
                    showContentView(true)
                    cleanAdapter.setData(data)
                }
                this@MinePodCastLongAudioFragment.getPageWatcherOwner().onComposeEnd()
            }
        }
    }

    private fun refreshData(isNeedLoadLocalData: Boolean = false) {
        lifecycleScope.launch {
            mineUserDataViewModel.updateFavPodcastState(2)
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

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Added here and removed in onStop, so a hidden or stopped page gets no change notices.
        PodcastSyncManager.addFavDataListListener(favPodcastListener)
    }

    override fun onStop() {
        super.onStop()
        PodcastSyncManager.removeFavDataListListener(favPodcastListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The base page's count label and batch-action control are hidden on this list.
        albumNumView.visibility = View.GONE
        batchView.visibility = View.GONE
    }
}
