/*
 * Shows the logged-in user's purchased songs as a paged song list and keeps it current. For any
 * user id above zero, a purchase-music collection feeds paging data into the base list, and the
 * single refreshJob field keeps one collection running at a time. Pausing cancels that job and
 * resuming restarts it. A purchase listener clears and reloads the list on changes, and play-all
 * and song taps report a click statistic.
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
import com.tencent.qqmusiccar.business.userdata.MyAlbumManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.song.QQMusicCarSongWithPagingFragment
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

class MinePurchaseMusicFragment : QQMusicCarSongWithPagingFragment() {

    companion object {}

    private var refreshJob: Job? = null

    private val userViewModel: UserViewModel

    private val mineUserDataViewModel: MineUserDataViewModel

    private val albumListListener: AlbumListListener

    /**
     * userViewModel is keyed to the application instance rather than this fragment, so its user id
     * state outlives the fragment.
     */
    init {
        userViewModel =
            ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory()).get(UserViewModel::class.java)

        mineUserDataViewModel = MineUserDataViewModel.getInstance()

        // The listener is held in a field so the instance added in onCreate is the same one
        // removed in onDestroy.
        albumListListener = AlbumListListener { list -> onAlbumListChanged(list) }
    }


    private fun refreshPage(): Unit {
        // Cancelling first keeps a single collector. collectLatest drops work for an older
        // emission once a newer one arrives.
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launchWhenResumed {
            mineUserDataViewModel.getPurchaseMusic().collectLatest { data ->
                pageWatcherOwner.onDataLoadEnd()
                submitPagingData(data)
                pageWatcherOwner.onComposeEnd()
            }
        }
    }

    override fun getPageSize(): Int {
        return 1019
    }

    override fun getSongListId(): Long {
        return -1
    }

    override fun playAll() {
        // Shares its event type with onSongClick, where addInt6 is 2 instead of 1 and the song id
        // is added.
        ClickStatistics.obtainByType(1010089)
            .addResType(1)
            .addInt6(1)
            .submit()
        super.playAll()
    }

    override fun onSongClick(songInfo: SongInfo, position: Int) {
        ClickStatistics.obtainByType(1010089)
            .addResIdLong(songInfo.songId)
            .addResType(1)
            .addInt6(2)
            .submit()
        super.onSongClick(songInfo, position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reload the purchased songs whenever a logged-in user id is emitted
        lifecycleScope.launchWhenStarted {
            userViewModel.getUserIdStateFlow()
                .collect { uin ->
                    MLog.i("MineFavSongListFragment", "collect uin = $uin")
                    if (uin > 0) {
                        MLog.i("MineFavSongListFragment", "launchWhenResumed uin = $uin")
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
        // Only a job cancelled by onPause is restarted. When no job exists yet, the uin collector
        // in onCreate starts it.
        if (refreshJob?.isCancelled == true && userViewModel.userIdStateFlow.value > 0) {
            refreshPage()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the purchase flow while paused; onResume restarts it for a logged-in user.
        refreshJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The divider is added only in portrait, and a null skin drawable leaves the default
        // divider.
        if (UIResolutionHandle.isCurrentPortrait()) {
            getRecyclerView().addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                SkinCompatResources.getDrawable(context, R.drawable.divider_songlist)?.let {
                    setDrawable(it)
                }
            })
        }
    }

    /**
     * The list argument is ignored, and any change reloads from an empty list.
     */
    private fun onAlbumListChanged(list: ArrayList<*>?) {
        clearList()
        refreshPage()
    }
}
