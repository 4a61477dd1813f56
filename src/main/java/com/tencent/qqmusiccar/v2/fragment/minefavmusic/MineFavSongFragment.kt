/*
 * Shows the signed-in user's favourite songs in a list, with a header for play all, batch delete
 * and download. onCreate collects the user id flow. A positive id loads the sorted favourites
 * without long-audio or hidden songs and subscribes to song-collect state changes that refetch the
 * list. Any other id shows a login prompt. Both load paths end in submitData, which picks the
 * offline, empty or content view, feeds the adapter and header, and may auto-play the first row
 * once. The nested view holder adds click statistics around the base song actions.
 */
package com.tencent.qqmusiccar.v2.fragment.minefavmusic

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AdapterListUpdateCallback
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.common.QQMusicCarSongHeader
import com.tencent.qqmusiccar.v2.ext.isHiddenInSongList
import com.tencent.qqmusiccar.v2.ui.locate.LocateFuncProvider
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.common.song.SongInfoV3ViewHolder
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineFavSongFragment : QQMusicCarRVCleanAdapterFragment() {

    /**
     * Assigned in onViewCreated and released in onDestroyView; submitData and loadFavSongsForUser
     * both call it, so they must run only while the view exists.
     */
    private lateinit var mQQMusicCarSongHeader: QQMusicCarSongHeader

    /**
     * Both view models are obtained with the application as the store owner, so they outlive this
     * fragment and are shared with anything else that asks the application for them.
     */
    private val playerStateViewModel = ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]

    private val userViewModel = ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory())[UserViewModel::class.java]

    /**
     * Set from the "direct_play" argument in onCreate and cleared once submitData has triggered
     * the delayed first-row click.
     */
    private var autoStartPlay = false

    private val listUpdateCallback: AdapterListUpdateCallback by lazy {
        AdapterListUpdateCallback(cleanAdapter)
    }

    /**
     * Copy of the last non-empty list passed to submitData; an empty result leaves it unchanged.
     */
    private val songs = mutableListOf<SongInfo>()

    /**
     * Held so that a new user id can cancel the collect-state subscription started for the
     * previous id.
     */
    private var collectStateJob: Job? = null

    class FavSongInfoViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
        SongInfoV3ViewHolder(itemView, cleanAdapter) {
        override fun playSong(data: SongInfo?, position: Int?) {
            super.playSong(data, position)
            data ?: return
            ClickStatistics.obtainByType(1011608)
                .addResType(10058)
                .addSongId(data.songId)
                .addResIdLong(data.songId)
                .submit()
        }

        override fun playNext(data: SongInfo?, position: Int?) {
            super.playNext(data, position)
            data ?: return
            reportMoreClickEvent(data, 1)
        }

        /**
         * The statistics value is chosen from the favourite state read after the base call: 3 if
         * the song is then a favourite, otherwise 2.
         */
        override fun collectSong(data: SongInfo?, position: Int?) {
            super.collectSong(data, position)
            data ?: return
            if (MyFavManager.getInstance().isSongFavorite(data)) {
                reportMoreClickEvent(data, 3)
            } else {
                reportMoreClickEvent(data, 2)
            }
        }

        override fun downloadSong(data: SongInfo?, position: Int?) {
            super.downloadSong(data, position)
            data ?: return
            reportMoreClickEvent(data, 4)
        }

        /**
         * i is the action code sent as int8: 1 play next, 2 or 3 collect, 4 download.
         */
        private fun reportMoreClickEvent(info: SongInfo, i: Int) {
            ClickStatistics.obtainByType(1011609)
                .addInt8(i)
                .addSongId(info.songId)
                .addResType(10058)
                .addResIdLong(info.songId)
                .submit()
        }

        override fun canShowWeiYun(): Boolean {
            return true
        }

        /**
         * 101 and 1001 match the fragment's playListType and playListId, so playback started from
         * a row is recognised by the locate provider as this list.
         */
        override fun getPlayListType(): Int {
            return 101
        }

        override fun getPlayListId(): Long {
            return 1001L
        }
    }

    override fun getEmptyViewType(): Int {
        return 0
    }

    override fun createCleanAdapter(): CleanAdapter {
        return CleanAdapter(this).apply {
            registerHolders(FavSongInfoViewHolder::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_fav_song
    }

    override fun isGridMode(): Boolean = false

    override fun getDividerSpacing(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // The flag is cleared in the arguments so that a recreated fragment with the same
        // arguments does not auto-play a second time.
        if (bundle?.getBoolean("direct_play") == true) {
            arguments?.putBoolean("direct_play", false)
            autoStartPlay = true
        }
        // Each emitted id re-runs initSongsData; collection only proceeds while the fragment is
        // resumed, which is after onViewCreated has built the header.
        lifecycleScope.launchWhenResumed {
            userViewModel.getUserIdStateFlow().collect { uin ->
                MLog.i(TAG, "collect uin = $uin")
                initSongsData(uin)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mQQMusicCarSongHeader.release()
    }

    override fun onResume() {
        super.onResume()
        ExposureStatistics.obtainByType(5010301)
            .addInt7(1)
            .submit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mQQMusicCarSongHeader = QQMusicCarSongHeader(
            view,
            playListType,
            playListId,
            activity
        )
        // Delegates to the default header actions, adding click statistics for play all and batch
        // delete; batch delete also clears the shared song selection afterwards.
        mQQMusicCarSongHeader.setActions(object : QQMusicCarSongHeader.IHeaderActions {
            private val headerActionsImpl by lazy {
                QQMusicCarSongHeader.DefaultHeaderActionsImpl(mQQMusicCarSongHeader)
            }

            private fun getHeaderActions(): QQMusicCarSongHeader.IHeaderActions {
                return headerActionsImpl
            }

            override fun batchDeleteAction() {
                ClickStatistics.obtainByType(1011610).submit()
                getHeaderActions().batchDeleteAction()
                SongListSelectHelper.clearSelection()
            }

            override fun onPlayAllClick() {
                ClickStatistics.obtainByType(1011606).submit()
                getHeaderActions().onPlayAllClick()
            }

            override suspend fun getSongList(): List<SongInfo>? {
                return getHeaderActions().getSongList()
            }

            override fun onSpinnerClick() {
                getHeaderActions().onSpinnerClick()
            }

            override fun onDownloadAllClick() {
                getHeaderActions().onDownloadAllClick()
            }
        })
    }

    private val playListId: Long
        get() = 1001L

    private val playListType: Int
        get() = 101

    override fun getLocateFuncProvider(): LocateFuncProvider? {
        return object : LocateFuncProvider {
            override fun isLocateEnabled(): Boolean {
                // Locate is offered only when a play list exists and it is the 101/1001 list that
                // the rows play into.
                return MusicPlayerHelper.getInstance().getPlayList() != null &&
                        MusicPlayerHelper.getInstance().isCurrentPlayList(playListType, playListId)
            }

            override fun getLocateViewId(): Int {
                return R.id.btn_song_list_locate
            }

            /**
             * Returns -1 when nothing is playing or the current song is not in the adapter data;
             * indexOf relies on SongInfo equality.
             */
            override suspend fun getLocatePosition(): Int {
                val currentSong = MusicPlayerHelper.getInstance().getCurrentSong() ?: return -1
                return cleanAdapter.getAllData()?.indexOf(currentSong) ?: -1
            }
        }
    }

    private fun initSongsData(uin: Long) {
        MLog.i(TAG, "initSongsData uin = $uin")
        collectStateJob?.cancel()
        collectStateJob = null
        if (uin > 0) {
            // The initial load and the state subscription run as separate coroutines, so a slow
            // load does not delay listening for collect-state changes.
            lifecycleScope.launchWhenCreated {
                loadFavSongsForUser()
            }
            collectStateJob = lifecycleScope.launchWhenStarted {
                playerStateViewModel.observerSongCollectState().collect { collectState ->
                    MLog.i(TAG, "collectState ${collectState.state}")
                    when (collectState.state) {
                        // States 1, 2 and 0 all refetch, each in its own coroutine so the
                        // collector is not blocked; any other state is ignored.
                        1 -> lifecycleScope.launch {
                            fetchFavSongList()
                        }
                        2 -> lifecycleScope.launch {
                            fetchFavSongList()
                        }
                        0 -> lifecycleScope.launch {
                            fetchFavSongList()
                        }
                    }
                }
            }
        } else {
            showNeedLogin {
                LoginDialog().showInActivity()
            }
        }
        // Runs for every id, including non-positive ones, and skips the background reload while
        // the manager is already loading.
        lifecycleScope.launchWhenResumed {
            if (!MyFavManager.getInstance().isLoading()) {
                JobDispatcher.doOnBackground { MyFavManager.getInstance().reloadFavSongs() }
            }
        }
    }

    private suspend fun loadFavSongsForUser() {
        showLoading()
        // A null result from the manager becomes an empty list before filtering.
        val myFavSongs = withContext(Dispatchers.IO) {
            ArrayList((MyFavManager.getInstance().getSortedFavSongs() ?: emptyList()).filter {
                !it.isLongAudioSong && !it.isHiddenInSongList()
            })
        }
        // An empty list while the favourites are still loading is not shown yet
        if (myFavSongs.isNullOrEmpty() && MyFavManager.getInstance().isLoading()) {
            return
        }
        getPageWatcherOwner().beginUpdate()
        submitData(myFavSongs)
        // The header receives its own copy, separate from the list given to the adapter.
        mQQMusicCarSongHeader.updateSongInfo(ArrayList(myFavSongs))
        getPageWatcherOwner().endUpdate()
    }

    /**
     * Long-audio songs and songs hidden in song lists are dropped here, as in
     * loadFavSongsForUser. Any exception yields an empty list, which then shows the empty
     * or offline view.
     */
    private suspend fun fetchFavSongList() = withContext(Dispatchers.IO) {
        // Any exception while reading or filtering yields an empty list, which makes submitData
        // show the offline or empty view.
        val myFavSongs = ArrayList<SongInfo>()
        try {
            myFavSongs.addAll(MyFavManager.getInstance().getSortedFavSongs())
            val filteredFavSongs = myFavSongs.filterTo(ArrayList()) {
                !it.isLongAudioSong && !it.isHiddenInSongList()
            }
            filteredFavSongs
        } catch (e: Exception) {
            MLog.e(tag(), "[fetchFavSongList] exception.", e)
            ArrayList<SongInfo>()
        }
    }.let {
        submitData(it)
    }

    private fun submitData(list: ArrayList<SongInfo>) {
        // For an empty list the adapter keeps its previous rows. Offline, the network view's retry
        // refetches; online, the empty view is shown.
        if (list.isEmpty()) {
            if (!NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                showNetworkUnavailable {
                    lifecycleScope.launch {
                        fetchFavSongList()
                    }
                }
                return
            }
            showEmpty()
            return
        }
        showContent(true)
        songs.clear()
        songs.addAll(list)
        // The adapter receives the list itself, while songs and the header each keep a separate
        // copy.
        cleanAdapter.setData(list)
        mQQMusicCarSongHeader.updateSongInfo(ArrayList(list))
        MLog.d(TAG, "show content autoStartPlay = $autoStartPlay")
        if (autoStartPlay) {
            lifecycleScope.launch {
                // The 500 ms wait gives the list time to lay out row 0. If no holder exists at
                // position 0 the click is skipped, but the flag is still cleared, so no second
                // attempt is made.
                delay(500)
                autoStartPlay = false
                // Start playback by clicking the first song item
                recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
            }
        }
    }

    companion object {
        private const val TAG = "MineFavSongFragment"
    }
}
