/*
 * Shows a paged song list fed by MineUserDataViewModel.getPurchaseKW51Music. onCreate watches the
 * user id held by UserViewModel, and each positive id calls refreshPage. refreshPage cancels any
 * running collection before it starts a new one, so only one job hands PagingData to
 * submitPagingData at a time. onPause also cancels that job. In portrait the list gets a skinned
 * row divider.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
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

class MinePurchaseKW51MusicPorFragment : QQMusicCarSongWithPagingFragment() {
    /**
     * The provider is owned by the application, not this fragment, so this UserViewModel outlives
     * the fragment.
     */
    private val userViewModel =
        ViewModelProvider(
            MusicApplication.getInstance(),
            UserViewModel.provideFactory()
        )[UserViewModel::class.java]
    private val mineUserDataViewModel = MineUserDataViewModel.getInstance()
    private val albumListListener = AlbumListListener {
        clearList()
        refreshPage()
    }
    private var pageJob: Job? = null

    override fun getSongListId(): Long {
        return -1L
    }

    override fun getPageSize(): Int {
        // Requests 30 * 34 = 1020 songs per page.
        return 30 * 34
    }

    private fun refreshPage() {
        // Without this cancel, two collectors could both submit pages into the same list.
        pageJob?.cancel()
        pageJob = lifecycleScope.launchWhenStarted {
            // collectLatest abandons work on an older PagingData as soon as a newer one is
            // emitted.
            mineUserDataViewModel.getPurchaseKW51Music().collectLatest { pagingData ->
                submitPagingData(pagingData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launchWhenResumed {
            userViewModel.getUserIdStateFlow().collect {
                MLog.i(TAG, "collect uin = $it")
                // Only a positive id loads the page; zero or a negative id is just logged.
                if (it > 0) {
                    MLog.i(TAG, "launchWhenResumed uin = $it")
                    refreshPage()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Paging collection stops while paused.
        pageJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (UIResolutionHandle.isCurrentPortrait()) {
            recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                // If the skin drawable is null, the decoration keeps its default divider.
                SkinCompatResources.getDrawable(context, R.drawable.divider_songlist)?.let {
                    this.setDrawable(it)
                }
            })
        }
    }

    override fun playAll() {
        super.playAll()
    }

    override fun onSongClick(songInfo: SongInfo, position: Int) {
        super.onSongClick(songInfo, position)
    }

    companion object {
        private const val TAG = "MinePurchaseKW51MusicPorFragment"
    }
}
