/*
 * Shows the user's purchased songs as a paged list and keeps it current. A refresh starts when the
 * user-id flow emits a positive id while the fragment is resumed, when the purchase listener
 * fires, or on resume after a pause cancelled the last refresh. Each refresh cancels the previous
 * job and feeds paging data from MineUserDataViewModel into submitPagingData. The listener is
 * registered in onCreate and removed in onDestroy, and clicks send statistics before the base
 * behaviour runs.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.listener.AlbumListListener
import com.tencent.qqmusiccar.business.userdata.MyAlbumManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.song.QQMusicCarSongWithPagingFragment
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

/**
 * 我的已购音乐列表页
 */
class MinePurchaseMusicPorFragment : QQMusicCarSongWithPagingFragment() {

    /**
     * Holds the latest refresh coroutine so it can be cancelled on pause or replaced by the next
     * refresh.
     */
    private var refreshJob: Job? = null

    /**
     * Taken from the application-level store, so this instance outlives the fragment and can be
     * shared with other screens that use the same owner.
     */
    private val userViewModel: UserViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    )[UserViewModel::class.java]

    private val mineUserDataViewModel: MineUserDataViewModel = MineUserDataViewModel.getInstance()

    /**
     * Clearing first keeps old rows from showing while the new purchase data loads.
     */
    private val albumListListener = AlbumListListener {
        clearList()
        refreshPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collection suspends while not resumed, and an id of 0 or below never triggers a load.
        lifecycleScope.launchWhenResumed {
            userViewModel.userIdStateFlow.collect { userId ->
                MLog.i(TAG, "collect uin = $userId")
                if (userId > 0) {
                    MLog.i(TAG, "launchWhenResumed uin = $userId")
                    refreshPage()
                }
            }
        }

        MyAlbumManager.getInstance().addPurchaseListener(albumListListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        MyAlbumManager.getInstance().removePurchaseListener(albumListListener)
    }

    override fun onResume() {
        super.onResume()
        // Only a job cancelled by onPause restarts here, so a null job (nothing loaded yet) is
        // left to the user-id collector.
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
        // The divider is added only in portrait layout.
        if (UIResolutionHandle.isCurrentPortrait()) {
            getRecyclerView().addItemDecoration(
                DividerItemDecoration(this.context, RecyclerView.VERTICAL).apply {
                    SkinCompatResources.getDrawable(this@MinePurchaseMusicPorFragment.context, R.drawable.divider_songlist)?.let {
                        this.setDrawable(it)
                    }
                }
            )
        }
    }

    private fun refreshPage() {
        // Cancelling first ensures that only one collector submits data to the list.
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launchWhenStarted {
            // collectLatest drops work on an older PagingData as soon as a newer one arrives.
            mineUserDataViewModel.getPurchaseMusic().collectLatest {
                submitPagingData(it)
            }
        }
    }

    override fun getPageSize(): Int = 1019

    override fun getSongListId(): Long = -1
    override fun playAll() {
        ClickStatistics.obtainByType(1010089)
            .addResType(1)
            .addInt6(1)
            .submit()
        super.playAll()
    }

    override fun onSongClick(songInfo: SongInfo, position: Int) {
        // Same event type as playAll, but a song click also sends the song id and uses 2 instead
        // of 1.
        ClickStatistics.obtainByType(1010089)
            .addResIdLong(songInfo.songId)
            .addResType(1)
            .addInt6(2)
            .submit()
        super.onSongClick(songInfo, position)
    }

    companion object {
        private const val TAG = "MinePurchaseMusicPorFragment"
    }
}
