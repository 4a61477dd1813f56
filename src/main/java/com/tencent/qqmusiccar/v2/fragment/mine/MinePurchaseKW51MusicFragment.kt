/*
 * Shows the user's purchased songs of this category in a paged song list. refreshPage collects
 * paging data from MineUserDataViewModel and submits it, marking the page watcher before and after
 * each submission. A load starts when userIdStateFlow emits a positive id while the fragment is
 * resumed. onPause cancels the collecting job, and onResume restarts it only if that job was
 * cancelled and the user id is still positive. In portrait a skinned divider is added between
 * rows.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.listener.AlbumListListener
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.song.QQMusicCarSongWithPagingFragment
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

/*
 * 我的购买 -- 酷我51歌曲
 */
class MinePurchaseKW51MusicFragment : QQMusicCarSongWithPagingFragment() {

    companion object {}

    /**
     * Holds the one running collection; refreshPage cancels the old job before storing a new one,
     * so loads never overlap through this field.
     */
    private var refreshJob: Job? = null

    /**
     * Uses the application as the ViewModelStoreOwner, so this UserViewModel is shared app-wide
     * and outlives the fragment.
     */
    private val userViewModel: UserViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    )[UserViewModel::class.java]

    private val mineUserDataViewModel: MineUserDataViewModel = MineUserDataViewModel.getInstance()

    // Reloads the purchased song list whenever the album list changes
    private val albumListListener = AlbumListListener {
        clearList()
        refreshPage()
    }

    private fun refreshPage() {
        refreshJob?.cancel()
        // launchWhenStarted suspends collection while the fragment is below STARTED; onPause also
        // cancels the job, and onResume restarts it for a logged-in user.
        refreshJob = lifecycleScope.launchWhenStarted {
            // collectLatest drops work on an older emission when a newer PagingData arrives, so
            // only the latest list is submitted.
            mineUserDataViewModel.getPurchaseKW51Music().collectLatest {
                getPageWatcherOwner().onDataLoadEnd()
                submitPagingData(it)
                getPageWatcherOwner().onComposeEnd()
            }
        }
    }

    override fun getPageSize(): Int {
        // Evaluates to 1020 items per page.
        return 17 * 60
    }

    override fun getSongListId(): Long {
        return -1
    }

    override fun playAll() {
        super.playAll()
    }

    override fun onSongClick(songInfo: SongInfo, position: Int) {
        super.onSongClick(songInfo, position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launchWhenResumed {
            userViewModel.userIdStateFlow.collect {
                MLog.i("MinePurchaseKW51MusicFragment", "collect uin = $it")
                // Ids of zero or below load nothing.
                if (it > 0) {
                    MLog.i("MinePurchaseKW51MusicFragment", "launchWhenResumed uin = $it")
                    refreshPage()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A null job, meaning no load has started yet, is not restarted here; that first load is
        // left to the onCreate collector.
        if (refreshJob?.isCancelled == true && userViewModel.userIdStateFlow.value > 0) {
            refreshPage()
        }
    }

    override fun onPause() {
        super.onPause()
        refreshJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isCurrentPortrait: Boolean = UIResolutionHandle.isCurrentPortrait()
        if (isCurrentPortrait) {
            val mDividerItemDecoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val drawable = SkinCompatResources.getDrawable(
                context,
                R.drawable.divider_songlist
            )
            // If the skin lookup returns null, the decoration keeps its default divider.
            if (drawable != null) mDividerItemDecoration.setDrawable(drawable)
            this.recyclerView.addItemDecoration(mDividerItemDecoration)
        }
    }
}
