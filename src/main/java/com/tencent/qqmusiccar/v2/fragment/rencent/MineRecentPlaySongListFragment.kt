/*
 * Shows the recently played songs of a nested page by driving a SongListPresenter from the state
 * flows of a RecentlyPlayedViewModel scoped to the grandparent fragment. onCreateView inflates the
 * layout and builds the presenter with its header actions. onViewCreated then starts collectors
 * that turn the loading state into loading, content, error or empty views and push each new song
 * list into the adapter and the header count. A recent-play change listener and VIP status changes
 * both call loadSongs, whose results come back through those same flows. Row actions in the nested
 * view holder submit click statistics and send playback through the same view model.
 */
package com.tencent.qqmusiccar.v2.fragment.rencent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.common.QQMusicCarSongHeader
import com.tencent.qqmusiccar.v2.common.song.SongListPresenter
import com.tencent.qqmusiccar.v2.data.recentplay.IRecentPlayNotify
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlaySyncCloudManager
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayUtil
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.rencent.common.IRecentPlayPageIndex
import com.tencent.qqmusiccar.v2.report.exposure.IPvTracker
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentPlayUIViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.common.song.SongInfoV3ViewHolder
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import com.tencent.qqmusiccar.v3.fragment.common.SelectSongFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.runOnMainThreadDelayed
import kotlinx.coroutines.launch

class MineRecentPlaySongListFragment : BaseFragment(), IRecentPlayPageIndex, IPvTracker {

    private var songListPresenter: SongListPresenter? = null

    // 使用祖父级 Fragment 作用域获取 ViewModel
    private val _vm by lazy<RecentlyPlayedViewModel?> {
        // Resolved against the grandparent, so this page shares one RecentlyPlayedViewModel
        // instance with the row view holder below. If the fragment is not nested two levels deep
        // this stays null, and every call made through it does nothing.
        parentFragment?.parentFragment?.let { parentFragment ->
            ViewModelProvider(parentFragment, RecentlyPlayedViewModel.provideFactory())
                .get(RecentlyPlayedViewModel::class.java)
        }
    }

    // 获取 RecentPlayUIViewModel
    private val _uiVm by lazy<RecentPlayUIViewModel?> {
        // Uses the same grandparent scope as _vm and is null when there is no grandparent.
        parentFragment?.parentFragment?.let { parentFragment ->
            ViewModelProvider(parentFragment, RecentPlayUIViewModel.provideFactory())
                .get(RecentPlayUIViewModel::class.java)
        }
    }

    private fun getRecentPlayViewModel() = _vm

    // 获取 UserViewModel
    private val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    ).get(UserViewModel::class.java)

    /**
     * Called from onCreateView, so the presenter exists before onViewCreated starts collecting
     * into it.
     */
    private fun initView(view: View?) {
        if (view == null) {
            return
        }

        // The sort order comes from the same type 1006 that the change listener below reacts to.
        val sortOrder = RecentPlayUtil.toSortPriority(1006)
        songListPresenter = SongListPresenter(
            view,
            sortOrder,
            UserHelper.getUinLong(),
            this,
            extras = QQMusicCarSongHeader.Extras(
                extraInfo = ExtraInfo().setFromPath(PlayFromHelper.getFromString())
            ),
            viewHolders = arrayOf(RecentPlaySongInfoItemCleanViewHolder::class.java)
        )
        songListPresenter?.also {
            it.setContentShown(true)
            it.getHeader()?.setBatchVisible(true)
            it.getHeader()?.setDownloadVisible(false)

            it.setActions(object : SongListPresenter.ISongListActions {
                // Built when the actions object is created, which happens after songListPresenter
                // is assigned above, so the let sees a non-null presenter.
                private val locateActions: SongListPresenter.ILocateActions? =
                    songListPresenter?.let { presenter -> SongListPresenter.DefaultLocateActionsImpl(presenter) }

                // Returns the current flow value as a snapshot instead of loading anything; a
                // missing view model gives an empty list.
                override suspend fun getSongList(): List<SongInfo> {
                    return getRecentPlayViewModel()?.getSongListStateFlow()?.value ?: emptyList()
                }

                override suspend fun getLocatePosition(): Int {
                    // Falls back to -1 when there is no locate helper.
                    return locateActions?.getLocatePosition() ?: -1
                }

                override fun canLocate(): Boolean {
                    return locateActions?.canLocate() ?: false
                }

                override fun onPlayAllClick() {
                    ClickStatistics.obtainByType(1011595).submit()
                    getRecentPlayViewModel()?.playAll()
                }

                override fun batchDeleteAction() {
                    navigateToSelectSong()
                }

                override fun onSpinnerClick() {
                    ClickStatistics.obtainByType(1011598).submit()
                    songListPresenter?.getHeader()?.refreshSpinner()
                }

                override fun onDownloadAllClick() {
                    songListPresenter?.getHeader()?.showDownloadActionSheet()
                }
            })
        }
    }

    /**
     * Hands the current songs to the select screen through the static fields of
     * SongListSelectHelper, so those fields must be set before navigate runs.
     */
    private fun navigateToSelectSong() {
        SongListSelectHelper.selectedIndex = 2
        // The helper gets its own ArrayList copy of the list; a missing view model or value gives
        // an empty list.
        val songs = getRecentPlayViewModel()
            ?.getSongListStateFlow()
            ?.value
            ?.let { ArrayList(it) }
            ?: ArrayList<SongInfo>()

        SongListSelectHelper.selectedSongs = songs

        val bundle = Bundle().apply {
            putInt("KEY_SELECT_ACTION", 3)
            putInt("KEY_FROM", 11)
        }

        NavControllerProxy.navigate(
            SelectSongFragment::class.java,
            bundle
        )
    }

    override fun isTracking(): Boolean {
        return true
    }

    /**
     * The exposure is submitted on every track-in. Cloud sync runs only on a first resume that is
     * also a track-in, so coming back to the page does not start another sync.
     */
    override fun updateTracking(trackIn: Boolean, isFirstResume: Boolean) {
        super.updateTracking(trackIn, isFirstResume)
        if (trackIn) {
            // 最近 页面自带的 pv
            ExposureStatistics.obtainByType(5010289)
                .addInt7(2)
                .submit()
        }
        if (isFirstResume && trackIn) {
            // 首次展示时触发最近播放的云同步
            RecentPlaySyncCloudManager.scheduleSongSync(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.view_detail_songlist, container, false)
            .also {
                initView(it)
            }
    }

    /**
     * Removes the listener that onViewCreated registers and drops the presenter reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        SimpleRecentPlayListManager.getInstance()
            .removeNotifyListener(recentPlayDataChangeCallback)
        songListPresenter = null
    }

    /**
     * Fixed index 0 for this page among the recent-play pages.
     */
    override fun getPageIndex(): Int = 0

    private val pageType: Int = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // launchWhenStarted pauses this collection while the view lifecycle is below STARTED and
        // cancels it when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            getRecentPlayViewModel()?.getSongsUiStateFlow()?.collect { uiState ->
                if (uiState.isLoading) {
                    // The loading view only replaces an empty list, so during a reload any rows
                    // already shown stay visible.
                    if (songListPresenter?.getAdapter()?.getAllData()?.isEmpty() == true)
                        songListPresenter?.showLoading()
                } else {
                    getPageWatcherOwner().onDataLoadEnd()
                    // Three outcomes: non-empty data shows the content, null data shows the error
                    // view, and an empty list shows the empty view. Both retry callbacks call
                    // loadSongs again.
                    if (!uiState.data.isNullOrEmpty()) {
                        songListPresenter?.showContent(true)
                    } else if (uiState.data == null) {
                        songListPresenter?.showErrorState {
                            getRecentPlayViewModel()?.loadSongs()
                        }
                    } else {
                        songListPresenter?.showEmpty {
                            getRecentPlayViewModel()?.loadSongs()
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            getRecentPlayViewModel()?.getSongListStateFlow()?.collect { data ->
                songListPresenter?.getHeader()?.updateCount(data.size)
                // The header count and the adapter are updated from the same list, so they always
                // match.
                songListPresenter?.getAdapter()?.submitData(data)
                // 只有在non-loading, 且加载结束时才调用OnComposeEnd
                if (getRecentPlayViewModel()?.getSongsUiStateFlow()?.value?.isLoading == false) {
                    // Reached only when loading has finished; an emission that arrives while
                    // loading skips it.
                    getPageWatcherOwner().onComposeEnd()
                }
            }
        }

        // 监听 VIP 状态变化
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Every emission triggers loadSongs, whatever the isVip value is.
            userViewModel.getVipStatusStateFlow().collect { isVip ->
                getRecentPlayViewModel()?.loadSongs()
            }
        }

        SimpleRecentPlayListManager.getInstance().addNotifyListener(recentPlayDataChangeCallback)
    }

    private val recentPlayDataChangeCallback = object : IRecentPlayNotify {
        override fun onRecentPlayChanged(type: Int) {
            // Only notifications of type -2 or 1006 trigger a reload, which runs on the main
            // thread after a 200 ms delay.
            if (type == -2 || type == 1006) {
                runOnMainThreadDelayed({
                    getRecentPlayViewModel()?.loadSongs()
                }, 200)
            }
        }
    }

    /**
     * Row holder for the presenter's adapter. It submits click statistics before handing off to
     * SongInfoV3ViewHolder, and it replaces direct playback with the view model's playSong.
     */
    private class RecentPlaySongInfoItemCleanViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
        SongInfoV3ViewHolder(itemView, cleanAdapter) {

        // 获取祖父级 Fragment 作用域下的 RecentlyPlayedViewModel，用于播放
        private val mRecentPlayVm by lazy {
            // Looks up the grandparent of the fragment the row is attached to. For the same owner
            // and class, ViewModelProvider returns the instance the fragment already uses.
            this.getAttachedFragment()?.parentFragment?.parentFragment?.let { parentFragment ->
                ViewModelProvider(parentFragment, RecentlyPlayedViewModel.provideFactory())
                    .get(RecentlyPlayedViewModel::class.java)
            }
        }

        override fun canShowWeiYun(): Boolean {
            return true
        }

        override fun collectSong(info: SongInfo?, position: Int?) {
            // A null song returns before any report or super call; downloadSong and playNext
            // follow the same pattern.
            if (info == null) {
                return
            }
            // The favourite lookup runs in a coroutine on the row's lifecycle scope, so the report
            // goes out asynchronously while super.collectSong runs straight away. For example, a
            // song that is already a favourite reports subType 3, and any other song reports 2.
            lifecycleOwner().lifecycleScope.launch {
                val isFavorite = MyFavManager.getInstance().isSongFavorite(info)
                val subType = if (isFavorite) 3 else 2
                reportClick(subType, info)
            }
            super.collectSong(info, position)
        }

        override fun downloadSong(info: SongInfo?, position: Int?) {
            if (info == null) {
                return
            }
            reportClick(4, info)
            super.downloadSong(info, position)
        }

        override fun playNext(info: SongInfo?, position: Int?) {
            if (info == null) {
                return
            }
            reportClick(1, info)
            super.playNext(info, position)
        }

        /**
         * Unlike the other overrides, this one never calls super. Playback goes only through
         * mRecentPlayVm, so nothing plays when it is null.
         */
        override fun playSong(info: SongInfo?, position: Int?) {
            if (info == null) {
                return
            }
            // 调用全局统计
            ClickStatistics.obtainByType(1011596)
                .addResType(10058)
                .addResIdLong(info.songId)
                .addSongId(info.songId)
                .submit()
            // 调用 RecentlyPlayedViewModel 的播放方法
            mRecentPlayVm?.playSong(info)
        }

        /**
         * Callers pass subType 1 for play next, 2 or 3 for collect depending on favourite state,
         * and 4 for download. Every report uses resource type 10058, with the song id as both the
         * resource id and the song id.
         */
        fun reportClick(subType: Int, songInfo: SongInfo) {
            ClickStatistics.obtainByType(1011597)
                .addInt8(subType)
                .addResType(10058)
                .addResIdLong(songInfo.songId)
                .addSongId(songInfo.songId)
                .submit()
        }
    }

    companion object
}
