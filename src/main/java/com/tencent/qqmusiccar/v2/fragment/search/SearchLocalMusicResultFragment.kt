/*
 * Shows search results from the local song library in a grid. The subType argument picks whether
 * rows are songs, albums, singers or long-audio albums. When the lifecycle starts, it collects the
 * shared SearchViewModel's keyword flow and runs a local search for each keyword with the type and
 * subType arguments. It also collects the song result flow and switches between loading, error
 * with retry, empty and content states. Songs deleted through LocalMusicViewModel are removed from
 * the list in place. Native local search is set up in onCreate. Exposure and click reports go
 * through SearchBehaviourHelper.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.business.local.localsearch.LocalSearchJni
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.activity.AppStarterActivity
import com.tencent.qqmusiccar.business.local.localsearch.MatchedSongInfo
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumCleanHolder
import com.tencent.qqmusiccar.v2.common.longradio.LongAudioSongViewHolder
import com.tencent.qqmusiccar.v2.common.singer.QQMusicCarSingerCleanHolder
import com.tencent.qqmusiccar.v2.ext.getIntValue
import com.tencent.qqmusiccar.v2.fragment.GridSpaceParamHelper
import com.tencent.qqmusiccar.v2.fragment.GridType
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchResultState
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchViewModel
import com.tencent.qqmusiccar.v3.common.song.SongInfoV3ViewHolder
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccar.MusicApplication
import kotlinx.coroutines.launch

/**
 * Reports click type 1011431 with the song id as both the resource id and the song id, and
 * position in int8. Callers here pass 1 for play-next and 2 for removal.
 */
private fun trackSongClick(position: Int, info: SongInfo) {
    with(SearchBehaviourHelper) { ClickStatistics.obtainByType(1011431).applyClickStatistics(info) }
        .addResType(10058)
        .addResIdLong(info.songId)
        .addSongId(info.songId)
        .addInt8(position)
        .submit()
}

class SearchLocalMusicResultFragment : QQMusicCarRVCleanAdapterFragment() {

    /**
     * Kept in the application's ViewModel store, so it outlives this fragment.
     */
    private val localMusicViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance(), LocalMusicViewModel.provideFactory())[LocalMusicViewModel::class.java]
    }
    /**
     * The store is picked in this order: the hosting activity, then the top activity if it is an
     * AppStarterActivity, then the fragment's own store. The last choice gives a private instance
     * that does not see the search page's keyword. The value is lazy, so it is resolved on first
     * use, once the lifecycle has started.
     */
    private val searchViewModel by lazy {
        val store: ViewModelStore = activity?.viewModelStore
            ?: (ActivityUtils.getTopActivity() as? AppStarterActivity)?.viewModelStore
            ?: viewModelStore
        ViewModelProvider(store, SearchViewModel.provideFactory())[SearchViewModel::class.java]
    }
    /**
     * Both values are read through getIntValue with the deep-link flag. Missing arguments fall
     * back to TYPE_ALL and subType 1.
     */
    private val type by lazy { arguments?.getIntValue(isFromDeepLink(), "type", LocalItemType.TYPE_ALL) ?: LocalItemType.TYPE_ALL }
    private val subType by lazy { arguments?.getIntValue(isFromDeepLink(), "subType", 1) ?: 1 }
    /**
     * The total is the product of the album and singer span counts, so it divides evenly by each.
     * For example, with spans of 4 and 5 the total is 20: an album cell spans 5 and a singer cell
     * spans 4.
     */
    private var totalSpace = GridSpaceParamHelper.getSpanCount(GridType.AlBUM) * GridSpaceParamHelper.getSpanCount(GridType.SINGER)

    /**
     * Runs on each start. The collectors are launched in lifecycleScope.
     */
    override suspend fun repeatOnLifecycleStarted() {
        super.repeatOnLifecycleStarted()
        setupSearchObservers()
        setupLocalSongObservers()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_local_music_result
    }

    override fun getContainId(): Int {
        return 0
    }

    override fun getSpanCount(): Int {
        return totalSpace
    }

    /**
     * Holders for albums, singers, long-audio albums and local songs. Song show type 1 reaches the
     * holders through extraInfo.
     */
    override fun createCleanAdapter(): CleanAdapter {
        return CleanAdapter(this).apply {
            registerHolders(
                QQMusicCarAlbumCleanHolder::class.java,
                QQMusicCarSingerCleanHolder::class.java,
                LongAudioSongViewHolder::class.java,
                SearchLocalSongInfoV3CleanViewHolder::class.java,
                )
            extraInfo.putExtra("KEY_SONG_SHOW_TYPE", 1)
        }
    }

    override fun isGridMode(): Boolean = true

    /**
     * Native search is set up with the app assets only if the library loaded. Any exception is
     * logged and swallowed, so the page still opens without it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (LocalSearchJni.isLoadJNI()) {
                LocalSearchJni.initLocalSearch(activity?.assets)
            } else {
                MLog.e(TAG, "LocalSearchJni isLoadJNI fail")
            }
        } catch (e: Exception) {
            MLog.i(TAG, "onCreate safeInitLocalSearch error")
        }
    }

    /**
     * Albums (subType 2 or 6) and singers (subType 3) fill one grid column each. Any other subType
     * spans the full width. For example, a total of 20 with 4 album columns gives a span of 5.
     */
    override fun getNormalSpanSize(): Int {
        val count = when(subType) {
            2 -> GridSpaceParamHelper.getSpanCount(GridType.AlBUM)
            6 -> GridSpaceParamHelper.getSpanCount(GridType.AlBUM)
            3 -> GridSpaceParamHelper.getSpanCount(GridType.SINGER)
            else -> 1
        }
        return totalSpace / count
    }

    /**
     * Re-reports page exposure, search type 8 with int7 6, when the page is shown again after
     * being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && this.isVisible) {
            ExposureStatistics.obtainByType(5010113)
                .let {
                    with(SearchBehaviourHelper) { it.applyExposureReport(attachSearchReport(8)) }
                    .addInt7(6)
                    .submit()
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // 搜索模式
        SearchBehaviourHelper.uiModel.setSearchType(8)
        // The search type is set to 8 before the report, so the report carries local-search mode.
        ExposureStatistics.obtainByType(5010113)
            .let {
                with(SearchBehaviourHelper) { it.applyExposureReport(attachSearchReport(8)) }
                    .addInt7(6)
                    .submit()
            }
    }

    private fun setupSearchObservers() {
        lifecycleScope.launch {
            // Every new keyword becomes the highlight text for the rows and starts a fresh local
            // search.
            searchViewModel.keyWord.collect { keyWord ->
                cleanAdapter.extraInfo.putExtra("highLightText", keyWord)
                searchViewModel.searchLocalSong(keyWord, type, subType)
            }
        }

        lifecycleScope.launch {
            searchViewModel.songResult.collect { state ->
                updateResult(state)
            }
        }
    }

    /**
     * Checked in order: searching, failed, non-empty, empty. Page-watcher begin and end calls
     * bracket each state change. The error retry searches again with the current keyword.
     */
    private fun updateResult(state: SearchResultState<ArrayList<MatchedSongInfo>>) {
        if(state.isSearching) {
            showLoading()
        }else if(state.isFail) {
            getPageWatcherOwner().beginUpdate()
            showError {
                searchViewModel.searchLocalSong(searchViewModel.keyWord.value, type, subType)
            }
            getPageWatcherOwner().endUpdate()
        }else if (state.data.isNotEmpty()) {
            // The song of each match is copied out. The capacity of 10 is only a starting size.
            val songs = ArrayList<SongInfo>(10).apply {
                state.data.forEach { add(it.songInfo) }
            }
            getPageWatcherOwner().beginUpdate()
            if(songs.isEmpty()) {
                showEmpty()
            }else{
                showContentView(true)
                // For singers, albums and long audio, the grouped list is built in a coroutine. So
                // the adapter may be filled after endUpdate has already run. Plain songs are set
                // at once.
                when(subType) {
                    3 -> {
                        lifecycleScope.launch {
                            cleanAdapter.setData(localMusicViewModel.buildSingerList(songs))
                        }
                    }
                    2 -> {
                        lifecycleScope.launch {
                            cleanAdapter.setData(localMusicViewModel.buildAlbumList(songs))
                        }
                    }
                    6 -> {
                        lifecycleScope.launch {
                            cleanAdapter.setData(localMusicViewModel.buildLongAudioAlbumList(songs))
                        }
                    }
                    else -> {
                        cleanAdapter.setData(songs)
                    }
                }
            }
            getPageWatcherOwner().endUpdate()
        }else if (state.data.isEmpty()) {
            getPageWatcherOwner().beginUpdate()
            showEmpty()
            getPageWatcherOwner().endUpdate()
        }
    }

    private fun setupLocalSongObservers() {
        lifecycleScope.launch {

            // Only state 2 is handled, and only the first song in its list is removed.
            localMusicViewModel.songState.collect { songState ->
                if(songState.state == 2){
                    songState.songInfo?.getOrNull(0)?.let {
                        removeSong(it)
                    }
                }
            }
        }
    }

    /**
     * Works on a copy of the adapter data, and matches by equals. setDataNotNotify followed by
     * notifyItemRemoved gives a remove animation, not a full refresh. For example, removing index
     * 1 of 5 rows leaves 4 and refreshes range (1, 3). If the song is absent, the list is
     * unchanged.
     */
    private fun removeSong(songInfo: SongInfo) {
        cleanAdapter.apply {
            getAllData().toMutableList().let { temp ->
                temp.indexOf(songInfo).let {
                    if (it >= 0) {
                        temp.removeAt(it)
                        setDataNotNotify(temp)
                        notifyItemRemoved(it)
                        // Rows after the removed one get a partial rebind with the
                        // "KEY_REFRESH_POSITION" payload so their shown positions move up. The
                        // range is only issued when rows remain at or after the removed
                        // index.
                        if(it < temp.size)
                            notifyItemRangeChanged(it, temp.size - it, "KEY_REFRESH_POSITION")
                    }
                }
            }
        }
        // Reported with position 2 whether or not the song was found.
        trackSongClick(2, songInfo)
    }

    /**
     * Song row that resets background and margins for this page, and adds its own click reports.
     */
    private class SearchLocalSongInfoV3CleanViewHolder(itemView: View, cleanAdapter: CleanAdapter): SongInfoV3ViewHolder(itemView, cleanAdapter) {

        override fun onHolderCreated(itemView: View) {
            super.onHolderCreated(itemView)
            // Screens at about 4:3 (ratio 1.33) get the portrait background. Wider screens such as
            // 16:9 (1.78) get the normal one.
            val resId = if(UIResolutionHandle.getScreenRatio() <= 1.34) {
                R.drawable.view_song_item_bg_md3_portrait
            } else {
                R.drawable.view_song_item_bg_md3
            }
            itemBgView?.setBackgroundResource(resId)
            itemBgView?.run {
                layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    marginStart = 0
                    marginEnd = 0
                }
            }
            itemView.findViewById<View>(R.id.song_info_item_position)?.run {
                layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    marginStart = 0
                }
            }
            itemView.findViewById<View>(R.id.song_info_item_playing_ly)?.run {
                layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    marginStart = DensityUtils.getDimenPixelSize(R.dimen.dp_7)
                }
            }
            itemView.findViewById<View>(R.id.song_info_item_more)?.run {
                layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    marginEnd = DensityUtils.getDimenPixelSize(R.dimen.dp_8)
                }
            }
        }
        /**
         * Null items are ignored. The play-next report is sent only after the base action.
         */
        override fun playNext(itemData: SongInfo?, position: Int?) {
            itemData ?: return
            super.playNext(itemData, position)
            trackSongClick(1, itemData)
        }

        /**
         * Does not call super. It reports click 1011430, then plays this single song with the
         * current from-path.
         */
        override fun playSong(itemData: SongInfo?, position: Int?) {
            itemData ?: return
            ClickStatistics.obtainByType(1011430)
                .let {
                    with(SearchBehaviourHelper) { it.applyClickStatistics(itemData) }
                        .addResType(10058)
                        .addResIdLong(itemData.songId)
                        .addSongId(itemData.songId)
                        .submit()
                }
            MusicPlayerHelper.getInstance().playSong(itemData, null, ExtraInfo().setFromPath(PlayFromHelper.getFromString()))
        }
    }

    companion object {
        private const val TAG = "SearchLocalMusicResultFragment"
    }
}
