/*
 * Shows the local music page: four source tabs (all, download, scan, cache), each viewed through a
 * filter that lists songs, albums, singers, folders or long audio in one grid adapter. A tab click
 * goes through selectTab, which updates the header buttons and asks the view model to load that
 * tab. Each songState emission is collected in collectSongState, which cancels any running refresh
 * and starts the refresher chosen by filterType. Each refresher fetches its list in a coroutine,
 * then swaps the adapter data, the empty state, the padding and the counters. Player flows drive
 * the play-all button, and header actions open search, scan, filter and batch-select screens, all
 * reading tabType and filterType as shared state.
 */
package com.tencent.qqmusiccar.v3.fragment.local

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumCleanHolder
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.common.folder.QQMusicCarLocalDirViewHolderV3
import com.tencent.qqmusiccar.v2.common.singer.QQMusicCarSingerCleanHolder
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.getIntValue
import com.tencent.qqmusiccar.v2.fragment.GridSpaceParamHelper
import com.tencent.qqmusiccar.v2.fragment.GridType
import com.tencent.qqmusiccar.v2.fragment.mine.getLocalItemTypeCode
import com.tencent.qqmusiccar.v2.fragment.mine.getLocalPlayFrom
import com.tencent.qqmusiccar.v2.fragment.mine.isLocalItemPlaying
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchFoldersDialog
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalSongState
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import com.tencent.qqmusiccar.v3.dialog.LocalMusicFilterDialog
import com.tencent.qqmusiccar.v3.dialog.LocalMusicScanDialog
import com.tencent.qqmusiccar.v3.fragment.common.SelectSongFragment
import com.tencent.qqmusiccar.v3.home.mine.viewholder.LocalSongViewHolderV3
import com.tencent.qqmusiccar.v3.home.mine.viewholder.MinePageLongAudioSongViewHolder
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.runOnSubThread
import com.tencent.qqmusiccommon.util.runOnUiThread
import com.tencent.qqmusiccommon.util.ui.QQDialogUtil
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatTextView
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class LocalMusicV3Fragment : QQMusicCarRVCleanAdapterFragment() {

    private var allTab: SkinCompatTextView? = null
    private var downloadTab: SkinCompatTextView? = null
    private var scanTab: SkinCompatTextView? = null
    private var cacheTab: SkinCompatTextView? = null
    private var searchHeaderText: TextView? = null
    private var searchIcon: ImageView? = null
    private var scanHeaderText: TextView? = null
    private var scanIcon: ImageView? = null
    private var batchHeaderText: TextView? = null
    private var batchIcon: ImageView? = null
    private var filterHeaderText: TextView? = null
    private var filterIcon: ImageView? = null
    private var playAllText: TextView? = null
    /**
     * Its selected state marks whether this tab's list is the one playing, and only
     * refreshPlayState sets it.
     */
    internal var playAllIcon: ImageView? = null
    private var sizeText: TextView? = null
    private var localPageStateView: PageStateView? = null
    private var cacheNoticeText: TextView? = null

    /**
     * Set from the "direct_play" argument and consumed in collectSongState, which plays the list
     * once after the first non-empty song state has loaded and then clears the flag.
     */
    internal var directPlay = false

    // 当前页签（ALL/DOWNLOAD/SCAN/CACHE）
    internal var tabType: Int = LocalItemType.TYPE_ALL

    /**
     * All four refresh jobs are cancelled on every new songState emission, so a slower, older
     * fetch cannot overwrite a newer list; refreshLongAudio also stores its job in refreshSongJob.
     */
    private var refreshAlbumJob: Job? = null
    private var refreshSingerJob: Job? = null
    private var refreshSongJob: Job? = null
    private var refreshDirJob: Job? = null
    /**
     * Kept so collectSongState can cancel an earlier collection before it starts another, leaving
     * a single collector.
     */
    private var collectSongJob: Job? = null

    // 当前过滤模式
    internal var filterType = 1
    /**
     * Tab read from the arguments in onViewCreated, used when there is no saved state.
     */
    private var initialTab = 0

    // 专辑与歌手网格列数的乘积，作为总列数
    private var gridSpaceTotal =
        GridSpaceParamHelper.getSpanCount(GridType.AlBUM) * GridSpaceParamHelper.getSpanCount(GridType.SINGER)

    private val dp10 by lazy {
        10.dpToPxInt()
    }

    internal val localMusicViewModel by lazy(LocalMusicViewModelProvider)

    internal val playerViewModel by lazy {
        PlayerStateViewModel()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_local_music
    }

    /**
     * Every filter uses the grid; list-style filters get one item per row because the item spans
     * all gridSpaceTotal columns in getNormalSpanSize.
     */
    override fun useGridLayout(): Boolean {
        return true
    }

    override fun getFromId(): Int {
        return 101
    }

    override fun getDividerSpacing(): Int {
        return 0
    }

    /**
     * Holders for songs, albums, singers, folders and long audio are all registered here, so
     * changing filter only replaces the adapter data.
     */
    override fun createCleanAdapter(): CleanAdapter {
        val adapter = CleanAdapter(getContext())
        adapter.registerHolders(
            LocalSongViewHolderV3::class.java,
            QQMusicCarAlbumCleanHolder::class.java,
            QQMusicCarSingerCleanHolder::class.java,
            QQMusicCarLocalDirViewHolderV3::class.java,
            MinePageLongAudioSongViewHolder::class.java
        )
        adapter.extraInfo.putExtra("KEY_SONG_SHOW_TYPE", 1)
        return adapter
    }

    /**
     * Each item spans gridSpaceTotal divided by the number of items wanted per row. With an album
     * span of 5 and a singer span of 6 the total is 30: filters 2 and 6 give 6 spans (5 per row),
     * filter 3 gives 5 spans (6 per row), and any other filter gives 30 spans, one item per row.
     */
    override fun getNormalSpanSize(): Int {
        val count = when (filterType) {
            2,
            6 -> GridSpaceParamHelper.getSpanCount(GridType.AlBUM)

            3 -> GridSpaceParamHelper.getSpanCount(GridType.SINGER)
            else -> 1
        }
        return gridSpaceTotal / count
    }

    override fun getSpanCount(): Int {
        return gridSpaceTotal
    }

    override fun getPageTitle(): String {
        return "本地音乐"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is written back as false after reading, so recreating the fragment from the
        // same arguments does not start playback a second time.
        val directPlay = arguments?.getBoolean("direct_play")
        if (directPlay == true) {
            arguments?.putBoolean("direct_play", false)
            this.directPlay = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        localMusicViewModel.resetLocalSongState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Tab and filter are read back in onViewCreated, where they take priority over the
        // navigation argument.
        outState.putInt("tab", tabType)
        outState.putInt("filter_type", filterType)
        // changeFilter makes this same call when it needs the list rebuilt for a new filter.
        localMusicViewModel.bumpSongStateVersion()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        allTab = view.findViewById(R.id.local_music_all)
        downloadTab = view.findViewById(R.id.local_music_download)
        scanTab = view.findViewById(R.id.local_music_scan)
        cacheTab = view.findViewById(R.id.local_music_cache)
        searchHeaderText = view.findViewById(R.id.tv_header_search)
        searchIcon = view.findViewById(R.id.iv_btn_search)
        scanHeaderText = view.findViewById(R.id.tv_header_scan)
        scanIcon = view.findViewById(R.id.iv_btn_scan)
        batchHeaderText = view.findViewById(R.id.tv_header_batch)
        batchIcon = view.findViewById(R.id.iv_btn_batch)
        filterHeaderText = view.findViewById(R.id.tv_header_filter)
        filterIcon = view.findViewById(R.id.iv_btn_filter)
        playAllText = view.findViewById(R.id.tv_local_song_play_all)
        playAllIcon = view.findViewById(R.id.iv_local_song_play_all)
        sizeText = view.findViewById(R.id.local_music_size)
        localPageStateView = view.findViewById(R.id.page_state_view_local)
        cacheNoticeText = view.findViewById(R.id.local_music_cache_notice)
        // Each header action has a text and an icon wired to the same handler, because selectTab
        // and changeFilter hide the text in some layouts and leave only the icon.
        allTab?.setOnClickListener { selectTab(LocalItemType.TYPE_ALL) }
        downloadTab?.setOnClickListener { selectTab(LocalItemType.TYPE_DOWNLOAD) }
        scanTab?.setOnClickListener { selectTab(LocalItemType.TYPE_SCAN) }
        cacheTab?.setOnClickListener { selectTab(LocalItemType.TYPE_CACHE) }
        searchHeaderText?.setOnClickListener { openSearch() }
        searchIcon?.setOnClickListener { openSearch() }
        scanHeaderText?.setOnClickListener { startScan() }
        scanIcon?.setOnClickListener { startScan() }
        batchHeaderText?.setOnClickListener { startBatchSelect() }
        batchIcon?.setOnClickListener { startBatchSelect() }
        filterHeaderText?.setOnClickListener { showFilterDialog() }
        filterIcon?.setOnClickListener { showFilterDialog() }
        playAllText?.setOnClickListener { onPlayButtonClick() }
        playAllIcon?.setOnClickListener { onPlayButtonClick() }
        if (UIResolutionHandle.isSuPortrait()) {
            // 隐藏“搜索”文字
            searchHeaderText?.visibility = View.GONE
        } else if (UIResolutionHandle.isCurrentPortrait()) {
            // 调整头部按钮间距
            val margin = 5.dpToPxInt()
            searchHeaderText?.layoutParams =
                (searchHeaderText?.layoutParams as? ConstraintLayout.LayoutParams)?.apply { marginEnd = margin }
            scanHeaderText?.layoutParams =
                (scanHeaderText?.layoutParams as? ConstraintLayout.LayoutParams)?.apply { marginEnd = margin }
            batchHeaderText?.layoutParams =
                (batchHeaderText?.layoutParams as? ConstraintLayout.LayoutParams)?.apply { marginEnd = margin }
            filterHeaderText?.layoutParams =
                (filterHeaderText?.layoutParams as? ConstraintLayout.LayoutParams)?.apply { marginEnd = margin }
        }

        initialTab = arguments?.getIntValue(isFromDeepLink(), "tab", 0) ?: 0
        // Writing 0 back means a later view rebuild without saved state falls back to tab 0
        // instead of the deep-linked tab.
        arguments?.putInt("tab", 0)
        // A restored tab and filter take priority over the navigation argument. With no saved
        // state, the tab from the arguments is used and the filter stays as it is: 1 (list by
        // song) at first, the user's pick when the view is rebuilt on coming back to this page.
        selectTab(savedInstanceState?.getInt("tab", initialTab) ?: initialTab, savedInstanceState?.getInt("filter_type", filterType) ?: filterType)
        // Play state is read again each time the page resumes, since playback can change while
        // another page is on top.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                refreshPlayState(playerViewModel.isPlayingFlow.value as Boolean)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The song collector starts here; selectTab only requests loading, and rendering happens
        // when songState emits.
        collectSongState()
        collectPlayState()
    }

    /**
     * Called at the start of each folder batch session. Removing earlier observers first keeps a
     * single observer, so one selection is handled only once.
     */
    private fun observeBatchEvent() {
        // 监听批量选择结果
        SongListSelectHelper.selectedCount.removeObservers(this)
        SongListSelectHelper.selectedCount.observe(this) { size ->
            if (size > 0) {
                // startBatchSelect sets selectedIndex to 1 before it opens either batch screen;
                // only folder results under filter 2 are acted on here.
                if (SongListSelectHelper.selectedIndex == 1) {
                    val selectedData = SongListSelectHelper.selectedObjects
                    MLog.d("LocalMusicV3Fragment", "observeBatchEvent, onDataCollect, selectedData: $selectedData")
                    when (filterType) {
                        2 -> {
                            val selectFolderInfo = selectedData?.filterIsInstance<FolderInfo>()
                            if (!selectFolderInfo.isNullOrEmpty()) {
                                // Asked after the batch page has closed: its closing would also
                                // close a dialog shown before it.
                                view?.post {
                                    QQDialogUtil.showDeleteLocalSongDialog(parentFragmentManager, "LocalMusicV3Fragment") { hideDeleteTip ->
                                        localMusicViewModel.deleteLocalFolders(selectFolderInfo, hideDeleteTip)
                                    }
                                }
                            }
                            // Cleared after handling so that a later change of the count does not
                            // delete the same folders again.
                            SongListSelectHelper.selectedObjects = null
                        }
                    }
                }

            }
        }
    }

    private fun startBatchSelect() {
        ClickStatistics.obtainByType(1025778)
            .addInt9(tabType + 1)
            .submit()
        // Only filters 1, 7 and 2 open a batch screen; any other filter leaves this method without
        // doing anything.
        when (filterType) {
            1, 7 -> {
                // Filter 7 takes the songs the adapter is showing, while filter 1 takes the full
                // list held in the view model's song state. An empty result returns before any
                // helper state is set or any navigation happens.
                val dataList = if (filterType == 7) {
                    getCleanAdapter().getData(SongInfo::class.java)
                } else {
                    (localMusicViewModel.songState.value as LocalSongState).data
                } ?: emptyList<SongInfo>()

                if (dataList.isEmpty()) return

                SongListSelectHelper.selectedIndex = 1
                SongListSelectHelper.selectedSongs = dataList.toMutableList()
                val args = Bundle().apply {
                    putInt("KEY_SELECT_ACTION", 1)
                    putInt("KEY_FROM", 10)
                    // The tip flag is false only on the cache tab.
                    putBoolean("KEY_SHOW_TIP", tabType != LocalItemType.TYPE_CACHE)
                }
                NavControllerProxy.navigateWithArgs(
                    SelectSongFragment::class.java,
                    args)
            }

            2 -> {
                // Album rows become FolderInfo objects for the folder batch dialog, with the id
                // taken from albumId and the name from albumName.
                val folderInfoList = getCleanAdapter().getData(QQMusicCarAlbumData::class.java)?.map { data ->
                    FolderInfo().apply {
                        setDissName(data.albumName)
                        setCoverUrl(data.singerName)
                        // When the album has a blank picture URL, one is built from albumMid; a
                        // null result becomes an empty string.
                        val albumPic = data.albumPic.takeIf { it.isNotBlank() } ?: SingleSongCoverBuilder.toNewDomainUrl(data.albumMid, 2).orEmpty()
                        setAlbum(albumPic)
                        setId(data.albumId.toLong())
                    }
                }

                if (folderInfoList.isNullOrEmpty()) return

                SongListSelectHelper.selectedIndex = 1
                SongListSelectHelper.selectedFolders = folderInfoList.toMutableList()
                NavControllerProxy.navigate(
                    DeleteBatchFoldersDialog::class.java)
                // The dialog's result comes back through SongListSelectHelper.selectedCount, which
                // is observed from this point on.
                observeBatchEvent()
            }
        }
    }

    private fun showFilterDialog() {
        ClickStatistics.obtainByType(1025779)
            .addInt9(tabType + 1)
            .submit()
        val filterDialog = LocalMusicFilterDialog().setFilterType(filterType)
        // The folder view is offered only on the all and scan tabs.
        filterDialog.setDirFilterVisible(tabType == LocalItemType.TYPE_ALL || tabType == LocalItemType.TYPE_SCAN)
        // A pick made in the dialog goes through changeFilter with refresh set, so the list is
        // rebuilt for the new filter.
        filterDialog.setFilterCallback { type ->
            changeFilter(type, true)
        }
        filterDialog.showInActivity()
    }

    private fun onPlayButtonClick() {
        ClickStatistics.obtainByType(1025775)
            .addResType(getLocalItemTypeCode(tabType))
            .addResIdLong(0L)
            .addInt6(1)
            .addInt9(tabType + 1)
            .submit()
        // playSong starts fresh playback when this tab is not the current playback source or the
        // song state holds no songs; otherwise the button toggles pause and resume of the current
        // playback.
        if (!isLocalItemPlaying(tabType) || (localMusicViewModel.songState.value as LocalSongState).data.isEmpty()) {
            playSong()
        } else {
            val play = playerViewModel.isPlayingFlow.value as Boolean
            if (play) {
                MusicPlayerHelper.getInstance().pause3()
            } else {
                MusicPlayerHelper.getInstance().play2()
            }
        }
    }

    private fun startScan() {
        ClickStatistics.obtainByType(1025776)
            .addInt9(tabType + 1)
            .submit()
        // The permission check and scan run in the lifecycle scope. The callback shows a scan
        // dialog on the top activity, and an outside touch cannot dismiss it.
        lifecycleScope.launch {
            LocalMediaScanManager.getInstance().requestPermissionAndScan(
                getActivity(),
                true
            ) {
                LocalMusicScanDialog()
                    .setCancelOnTouchOutside(false)
                    .showWithOptions(
                        ActivityUtils.getTopActivity(),
                        true
                    )
            }
        }
    }

    private fun openSearch() {
        ClickStatistics.obtainByType(1025777)
            .addInt9(tabType + 1)
            .submit()
        // The search page receives mode 2, the current tab as type and the current filter as
        // subType.
        val args = Bundle().apply {
            putInt("mode", 2)
            putInt("type", tabType)
            putInt("subType", filterType)
        }
        NavControllerProxy.navigateWithArgs(
            SearchFragment::class.java,
            args
        )
    }

    /**
     * The filter defaults to 1, so a tab click always resets the view to 1; only onViewCreated
     * passes a restored filter.
     */
    private fun selectTab(type: Int, filter: Int = 1) {
        ClickStatistics.obtainByType(1025774)
            .addInt9(type + 1)
            .submit()
        tabType = type
        val isPortrait = UIResolutionHandle.isSuPortrait()
        // Tab views are matched to types by their position in this list. Highlighting is correct
        // only if the four type constants equal indices 0 to 3 in the order all, download, scan,
        // cache.
        listOf(allTab, downloadTab, scanTab, cacheTab).forEachIndexed { index, view ->
            if (index == type) {
                view?.setTextSizeAndWeight(TextSizeAndWeight.TitleS24M)
                view?.setSelected(true)
            } else {
                view?.setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
                view?.setSelected(false)
            }
        }
        // The all and scan tabs show both scan and filter, download hides scan, and cache hides
        // both and shows the cache notice. When isSuPortrait is true, the text labels stay hidden
        // and only the icons show.
        if (type == LocalItemType.TYPE_ALL || type == LocalItemType.TYPE_SCAN) {
            scanIcon?.visibility = View.VISIBLE
            scanHeaderText?.visibility = if (isPortrait) View.GONE else View.VISIBLE
            filterIcon?.visibility = View.VISIBLE
            filterHeaderText?.visibility = if (isPortrait) View.GONE else View.VISIBLE
            cacheNoticeText?.visibility = View.GONE
        } else if (type == LocalItemType.TYPE_DOWNLOAD) {
            scanIcon?.visibility = View.GONE
            scanHeaderText?.visibility = View.GONE
            filterIcon?.visibility = View.VISIBLE
            filterHeaderText?.visibility = if (isPortrait) View.GONE else View.VISIBLE
            cacheNoticeText?.visibility = View.GONE
        } else if (type == LocalItemType.TYPE_CACHE) {
            scanIcon?.visibility = View.GONE
            scanHeaderText?.visibility = View.GONE
            filterIcon?.visibility = View.GONE
            filterHeaderText?.visibility = View.GONE
            cacheNoticeText?.visibility = View.VISIBLE
        }
        // These extras carry the tab to the item holders. For any tab other than all, the list
        // type is the tab type plus 119 (type 1 gives 120); the all tab uses 1.
        getCleanAdapter().extraInfo
            .putExtra("KEY_PLAY_LIST_TAB_TYPE", tabType)
            .putExtra("KEY_PLAY_LIST_TYPE", if (type != LocalItemType.TYPE_ALL) type + 119 else 1)
            .putExtra("KEY_PLAY_LIST_TYPE_ID", 0L)
        // Refreshed here because whether the button shows as playing depends on which tab is
        // current.
        refreshPlayState(playerViewModel.isPlayingFlow.value as Boolean)
        // No version bump is made here; loadLocalSong below requests the reload for the new tab.
        changeFilter(filter, false)
        localMusicViewModel.loadLocalSong("tabChange", tabType)
    }

    internal fun playSong() {
        // The play source chain is the one from PlayFromHelper plus this tab's entry when
        // getLocalPlayFrom returns one. Songs are read from the adapter on the calling thread, and
        // playSongs then runs on a background thread.
        val fromList = PlayFromHelper.getFromList().toMutableList()
        getLocalPlayFrom(tabType)?.let { fromList.add(it) }
        val songs = getCleanAdapter().getData(SongInfo::class.java)
        runOnSubThread {
            MusicPlayerHelper.getInstance().playSongs(songs, fromList)
        }
    }

    internal fun showEmptyState() {
        localPageStateView?.visibility = View.VISIBLE
        // Tapping the empty view shows loading and requests the current tab again; the play-all
        // label is reset to a count of 0.
        localPageStateView?.showEmpty().apply {
            this?.setOnClickListener {
                localPageStateView?.showLoading()
                localMusicViewModel.loadLocalSong("EmptyContent", tabType)
            }
        }
        playAllText?.text = context?.resources?.getString(
            R.string.detail_song_list_header_action_title, 0
        ) ?: ""
    }

    internal fun showLoading() {
        localPageStateView?.visibility = View.VISIBLE
        localPageStateView?.showLoading()
    }

    private fun changeFilter(type: Int, refresh: Boolean) {
        filterType = type
        val isPortrait = UIResolutionHandle.isSuPortrait()
        MLog.d("LocalMusicV3Fragment", "changeFilter type = $type, refresh = $refresh")
        // Play-all applies only to song filters 1 and 7. Other filters show the size text instead,
        // which is cleared here and filled in by the matching refresher once its list loads.
        if (filterType == 1 || filterType == 7) {
            playAllIcon?.visibility = View.VISIBLE
            playAllText?.visibility = View.VISIBLE
            sizeText?.visibility = View.GONE
        } else {
            playAllIcon?.visibility = View.INVISIBLE
            playAllText?.visibility = View.INVISIBLE
            sizeText?.text = ""
            sizeText?.visibility = View.VISIBLE
        }

        // Batch selection is offered for filters 1, 7, 6 and 2, and hidden for singer (3) and
        // folder (4) views.
        if (filterType == 1 || filterType == 7 || filterType == 6 || filterType == 2) {
            batchIcon?.visibility = View.VISIBLE
            batchHeaderText?.visibility = if (isPortrait) View.GONE else View.VISIBLE
        } else {
            batchIcon?.visibility = View.GONE
            batchHeaderText?.visibility = View.GONE
        }

        // Filter 1 and any value not listed fall back to the generic label.
        val headerTextRes = when (type) {
            2 -> "按专辑"
            3 -> "按歌手"
            4 -> "按文件夹"
            6 -> "按有声节目"
            7 -> "按歌曲"
            else -> "查看方式"
        }
        filterHeaderText?.text = headerTextRes
        // Only picks made in the filter dialog pass true; selectTab passes false.
        if (refresh) {
            localMusicViewModel.bumpSongStateVersion()
        }
    }

    private fun collectPlayState() {
        lifecycleScope.launch {
            // Both the playing flag and the play list are collected, because a list change during
            // ongoing playback changes whether this tab counts as playing.
            playerViewModel.isPlayingFlow.collect { play ->
                refreshPlayState(play as Boolean)
            }
        }
        lifecycleScope.launch {
            playerViewModel.playListStateFlow.collect {
                refreshPlayState(playerViewModel.isPlayingFlow.value as Boolean)
            }
        }
    }

    private fun collectSongState() {
        // Cancelling first keeps a single collector if this method is called again.
        collectSongJob?.cancel()
        collectSongJob = lifecycleScope.launch {
            localMusicViewModel.songState.collect { state ->
                showLoading()
                listOf(refreshAlbumJob, refreshSingerJob, refreshSongJob, refreshDirJob).forEach { it?.cancel() }
                when (filterType) {
                    2 -> refreshAlbum()
                    3 -> refreshSinger()
                    4 -> refreshDir()
                    6 -> refreshLongAudio()
                    else -> refreshSong()
                }
                // Direct play fires only once: the flag is cleared before waiting, and the join on
                // refreshSongJob makes playSong read the adapter after the songs are set. Under
                // filter 6 the joined job is the long-audio load, which uses the same field.
                if (directPlay && (state as LocalSongState).data.isNotEmpty()) {
                    directPlay = false
                    refreshSongJob?.join()
                    playSong()
                }
            }
        }
    }

    internal fun refreshSong() {
        // Clearing first removes the previous view's items while the fetch runs, and any earlier
        // song load is cancelled so only the latest one sets data.
        getCleanAdapter().setData(emptyList())
        refreshSongJob?.cancel()
        refreshSongJob = lifecycleScope.launch {
            val songs = localMusicViewModel.fetchSongList()
            MLog.i("LocalMusicV3Fragment", "loadData songList.size = ${songs.size}")
            if (songs.isEmpty()) {
                getCleanAdapter().setData(emptyList())
                showEmptyState()
            } else {
                showContent()
                // Song rows use no side padding; the grid views below use dp10 on both sides.
                getRecyclerView().setPadding(0, 0, 0, 0)
                getCleanAdapter().setData(songs)
            }
            // Set after showContent, so the label shows the fetched count rather than the song
            // state's count.
            playAllText?.text =
                context?.resources?.getString(R.string.detail_song_list_header_action_title, songs.size) ?: ""
        }
    }

    /**
     * Follows the same steps as refreshSong, but fills the size text with the album count and pads
     * the grid on both sides.
     */
    internal fun refreshAlbum() {
        getCleanAdapter().setData(emptyList())
        refreshAlbumJob?.cancel()
        refreshAlbumJob = lifecycleScope.launch {
            val albums = localMusicViewModel.fetchLocalAlbumList()
            MLog.i("LocalMusicV3Fragment", "refreshLocalAlbum(), albumList.size = ${albums.size}, songInfoList.size = ${albums.size}")
            sizeText?.text = "专辑 ${albums.size}"
            if (albums.isEmpty()) {
                getCleanAdapter().setData(emptyList())
                showEmptyState()
            } else {
                showContent()
                getRecyclerView()
                    .setPadding(dp10, 0, dp10, 0)
                getCleanAdapter().setData(albums)
            }
        }
    }

    /**
     * Follows the same steps for singers, with the singer count in the size text.
     */
    internal fun refreshSinger() {
        getCleanAdapter().setData(emptyList())
        refreshSingerJob?.cancel()
        refreshSingerJob = lifecycleScope.launch {
            val singers = localMusicViewModel.fetchSingerList()
            MLog.i("LocalMusicV3Fragment", "singerList.size = ${singers.size}")
            sizeText?.text = "歌手 ${singers.size}"
            if (singers.isEmpty()) {
                getCleanAdapter().setData(emptyList())
                showEmptyState()
            } else {
                showContent()
                getRecyclerView()
                    .setPadding(dp10, 0, dp10, 0)
                getCleanAdapter().setData(singers)
            }
        }
    }

    /**
     * Shares refreshSongJob with refreshSong, so starting either one cancels a running load of the
     * other.
     */
    internal fun refreshLongAudio() {
        getCleanAdapter().setData(emptyList())
        refreshSongJob?.cancel()
        refreshSongJob = lifecycleScope.launch {
            val albumList = localMusicViewModel.fetchLongAudioSongList()

            MLog.i("LocalMusicV3Fragment", "loadData long album list.size = ${albumList.size}")
            sizeText?.text =  "有声节目 ${albumList.size}"
            if (albumList.isEmpty()) {
                getCleanAdapter().setData(emptyList())
                showEmptyState()
            } else {
                showContent()
                getRecyclerView()
                    .setPadding(dp10, 0, dp10, 0)
                getCleanAdapter().setData(albumList)
            }
        }
    }

    /**
     * Unlike the other refreshers it does not clear the adapter first, so the previous items stay
     * visible until the folder list arrives.
     */
    internal fun refreshDir() {
        refreshDirJob?.cancel()
        refreshDirJob = lifecycleScope.launch {
            val dirList = localMusicViewModel.convertLocalDirToFolder()
            sizeText?.text = "文件夹 ${dirList.size}"
            if (dirList.isEmpty()) {
                getCleanAdapter().setData(emptyList())
                showEmptyState()
            } else {
                showContent()
                getRecyclerView()
                    .setPadding(dp10, 0, dp10, 0)
                getCleanAdapter().setData(dirList)
            }
        }
    }

    /**
     * 根据当前页签是否在播放，刷新“播放全部”按钮的状态。
     */
    internal fun refreshPlayState(isPlaying: Boolean) {
        MLog.d("LocalMusicV3Fragment", "refreshPlayState(), isPlaying = $isPlaying isLocalSongPlaying=${isLocalItemPlaying(tabType)}， current=$tabType playId=${MusicPlayerHelper.getInstance().playListType}")
        // True only when the player is playing and isLocalItemPlaying reports this tab as the
        // current source; runOnUiThread lets callers on any thread update the icon.
        val playState = isPlaying && isLocalItemPlaying(tabType)
        runOnUiThread {
            playAllIcon?.isSelected = playState
        }
    }

    /**
     * Hides the page state view and sets the label count from the view model's song state;
     * refreshSong then overwrites that label with its own fetched count.
     */
    internal fun showContent() {
        localPageStateView?.visibility = View.GONE
        // 用本地歌曲数更新“播放全部”文案
        val songList = localMusicViewModel.songState.value as LocalSongState
        playAllText?.text = context?.resources?.getString(
            R.string.detail_song_list_header_action_title,
            songList.data.size
        ) ?: ""
    }

    companion object

}
