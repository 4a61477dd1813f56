/*
 * Shows the device's local songs in a list, narrowed by a type read from the arguments: 1 for all
 * songs, 2 for an album, 3 for a singer, 4 for a folder. onCreate copies the arguments and reads
 * the type. onViewCreated binds the views, attaches the adapter and the locate presenter, and
 * starts three observers: play state, an optional direct-play request, and the song state flow of
 * a shared view model. Each emission of that flow inserts, deletes or replaces rows. It then
 * switches between content and empty views, and showContentState restarts the play-state collector
 * with the new row count. The play-all header pauses, resumes or starts this list depending on
 * what the player holds.
 */
package com.tencent.qqmusiccar.v2.fragment.local

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.business.userdata.localsong.LocalSongHelper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.v2.common.layoutmanager.WrapLinearLayoutManager
import com.tencent.qqmusiccar.v2.ext.setGone
import com.tencent.qqmusiccar.v2.ext.setVisible
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.ui.locate.ListLocatePresenter
import com.tencent.qqmusiccar.v2.ui.locate.LocateFuncProvider
import com.tencent.qqmusiccar.v2.view.AlphabetTipScrollBarView
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.download.DownloadViewModel
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.home.mine.viewholder.LocalSongViewHolderV3
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LocalSongFragment: BaseFragment() {
    private lateinit var pageStateView: PageStateView
    private lateinit var btnPlayAll: AppCompatImageView
    private lateinit var tvPlayAll: AppCompatTextView
    private lateinit var downloadPageEnter: ConstraintLayout
    private lateinit var downloadPageText: AppCompatTextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var alphabetScrollBar: AlphabetTipScrollBarView
    private lateinit var localMusicBar: ConstraintLayout

    private var locatePresenter: ListLocatePresenter? = null
    private lateinit var downloadViewModel: DownloadViewModel
    private var observeJob: Job? = null
    private var playStateJob: Job? = null
    /**
     * Defaults to 1, which is also the fallback mapping in playListType and playListId for unknown
     * values.
     */
    private var type = 1
    /**
     * Private copy that shadows Fragment.arguments inside this class, so type, ids and the filter
     * all read from this copy.
     */
    private val arguments = Bundle()

    /**
     * Lazy, so the extras read playListType and playListId on first use in initRecyclerView. By
     * then onCreate has set type; creating it earlier would stamp the type-1 values.
     */
    private val songAdapter: CleanAdapter by lazy {
        CleanAdapter(this).apply {
            registerHolders(LocalSongViewHolderV3::class.java)
            extraInfo.putExtra("KEY_SONG_SHOW_TYPE", 1)
            extraInfo.putExtra("KEY_PLAY_LIST_TYPE", playListType)
            extraInfo.putExtra("KEY_PLAY_LIST_TYPE_ID", playListId)
            extraInfo.putExtra("KEY_PLAY_LIST_TAB_TYPE", localMusicViewModel.type)
        }
    }

    /**
     * Built when the fragment is constructed, through the application instance rather than this
     * fragment, so every LocalSongFragment shares it; bindTag in onCreate marks this user.
     */
    private val localMusicViewModel: LocalMusicViewModel =
        ViewModelProvider(MusicApplication.getInstance(), LocalMusicViewModel.provideFactory()).get(LocalMusicViewModel::class.java)

    private val playerViewModel: PlayerStateViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    }

    companion object {}

    fun getPageId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before type is read on the next lines and before the adapter is first touched.
        arguments.putAll(getArguments())
        downloadViewModel = ViewModelProvider(this)[DownloadViewModel::class.java]
        type = arguments.getInt("key_type", 1)
        localMusicViewModel.bindTag("LocalSongFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_local_song, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pageStateView = view.findViewById(R.id.pageStateView)
        btnPlayAll = view.findViewById(R.id.iv_local_song_play_all)
        tvPlayAll = view.findViewById(R.id.tv_local_song_play_all)
        downloadPageEnter = view.findViewById(R.id.cl_download_page_enter)
        downloadPageText = view.findViewById(R.id.tv_download_page_text)
        recyclerView = view.findViewById(R.id.recyclerView)
        alphabetScrollBar = view.findViewById(R.id.alphabetScrollBar)
        localMusicBar = view.findViewById(R.id.localMusicBar)

        initRecyclerView()
        MonitorHelper.monitorRecyclerView(recyclerView, tag())

        // The header shows a count of 0 until the first content state calls observePlayState again
        // with the real size.
        observePlayState(0)
        observeThirdPartAction()
        observeLoadState()

        ExposureStatistics.obtainByType(5010322)
            .addInt6(1)
            .submit()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = WrapLinearLayoutManager(requireContext())
        recyclerView.adapter = songAdapter
        locatePresenter = ListLocatePresenter(
            getRootView(), recyclerView, object : LocateFuncProvider {
                override fun getLocateViewId(): Int {
                    return R.id.songlist_locate
                }

                // Returns -1 when nothing is playing or the current song is not among the
                // adapter's SongInfo rows.
                override suspend fun getLocatePosition(): Int {
                    val songInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo2() ?: return -1
                    return songAdapter.getData(SongInfo::class.java)?.indexOf(songInfo) ?: -1
                }

                override fun isLocateEnabled(): Boolean {
                    // The locate button works only while the player's current list has this page's
                    // list type and id.
                    return MusicPlayerHelper.getInstance().isSameSong(playListType, playListId)
                }

            }, lifecycleScope
        )
    }

    private fun observeLoadState() {
        observeJob?.cancel()
        // collectLatest cancels any unfinished handling of the previous state when a new one
        // arrives.
        observeJob = lifecycleScope.launch {
            val songState = localMusicViewModel.songState
            songState.collectLatest {
                MLog.d("LocalSongFragment", "longSongState Change ${it.state}, size = ${it.data.size}")
                when (it.state) {
                    // New songs go to the top. The count is taken before inserting, e.g. 10 rows
                    // plus 2 new songs shows 12 in the header.
                    3, 4 -> {
                        val songInfo: List<SongInfo> = it.songInfo ?: return@collectLatest
                        showContentState(songAdapter.itemCount + songInfo.size)
                        songAdapter.insertData(0, songInfo, "updateIndex")
                    }
                    2 -> {
                        val songInfo: List<SongInfo> = it.songInfo ?: return@collectLatest
                        // Checked before deleting. Only the removed songs that this page lists are
                        // counted; if no rows remain, the empty page replaces the content.
                        val remaining = songAdapter.itemCount - songInfo.count { s -> songAdapter.getAllData().contains(s) }
                        // Example: 5 rows and 3 removed songs of which 2 are listed give remaining
                        // 3, so content stays and the header shows 3.
                        if (remaining <= 0) {
                            showEmptyState()
                        } else {
                            showContentState(remaining)
                        }
                        for (s in songInfo) {
                            songAdapter.deleteData(s, "updateIndex")
                        }
                    }
                    // Each given song is removed and then inserted again at index 0, moving it to
                    // the top. The view state and header count are left unchanged.
                    6 -> {
                        it.songInfo?.let {  songList ->
                            for (s in songList) {
                                songAdapter.deleteData(s, "updateIndex")
                            }
                        }
                        songAdapter.insertData(0, it.songInfo, "updateIndex")
                    }
                    // Shows the empty page only when no rows exist. Unlike showEmptyState, it
                    // leaves the list and header buttons as they are.
                    0 -> {
                        if (songAdapter.itemCount == 0) {
                            pageStateView.showEmpty()
                                .setVisible()
                        }
                    }
                    // Full reload: the view model filters all songs by type and the argument ids,
                    // and setData replaces every row. The page-watcher calls bracket filtering and
                    // rendering.
                    5 -> {
                        getPageWatcherOwner().onDataLoadEnd()
                        val should = localMusicViewModel.filter(type, arguments, it.data)
                        if (should.isEmpty()) {
                            showEmptyState()
                        } else {
                            showContentState(should.size)
                            songAdapter.setData(should)
                        }
                        getPageWatcherOwner().onComposeEnd()
                    }
                    else -> {
                        // Any other state leaves the page unchanged.
                        MLog.i("LocalSongFragment", "loadLocalSongList ignore state = ${it.state}")
                    }
                }
            }
        }
    }

    private fun loadLocalSongs() {
        // Called from onResume and from every showContentState, so each content refresh triggers
        // this check again.
        LocalSongHelper.checkNeedToDownloadSongInfo(lifecycleScope, parentFragmentManager, true)
    }

    /**
     * totalNum is fixed into the header text for the life of this collector. showContentState
     * calls this again with each new count, and every call replaces the previous collector with
     * one that runs only while the fragment is resumed.
     */
    private fun observePlayState(totalNum: Int) {
        //监听播放状态
        playStateJob?.cancel()
        // repeatOnLifecycle starts the collector on each resume and cancels it on each pause, so
        // the header only updates while visible.
        playStateJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                playerViewModel.getPlayingStateFlow().collectLatest {
                    // isPlaying() only says the player's list is this page's list; the emitted
                    // boolean then picks pause or resume. Otherwise the click starts this list
                    // from the start.
                    if (isPlaying()) {
                        if (it) {
                            // The label text is the same in all three branches; only the icon and
                            // the click action differ.
                            tvPlayAll.text = resources.getString(R.string.detail_song_list_header_action_title, totalNum)
                            btnPlayAll.setImageResource(R.drawable.skin_pause_header)
                            //播放全部
                            listOf<View>(btnPlayAll, tvPlayAll).forEach { view ->
                                view.setOnClickListener {
                                    ClickStatistics.obtainByType(1011627)
                                        .submit()
                                    // Pauses the player already holding this list instead of
                                    // restarting it.
                                    MusicPlayerHelper.getInstance().pause3()
                                }
                            }
                        } else {
                            tvPlayAll.text = resources.getString(R.string.detail_song_list_header_action_title, totalNum)
                            btnPlayAll.setImageResource(R.drawable.skin_play_header)
                            //播放全部
                            listOf<View>(btnPlayAll, tvPlayAll).forEach { view ->
                                view.setOnClickListener {
                                    ClickStatistics.obtainByType(1011627)
                                        .submit()
                                    // Resumes the same list from where it stopped.
                                    MusicPlayerHelper.getInstance().play2()
                                }
                            }
                        }
                    } else {
                        tvPlayAll.text = resources.getString(R.string.detail_song_list_header_action_title, totalNum)
                        btnPlayAll.setImageResource(R.drawable.skin_play_header)
                        //播放全部
                        listOf<View>(btnPlayAll, tvPlayAll).forEach { view ->
                            view.setOnClickListener {
                                ClickStatistics.obtainByType(1011627)
                                    .submit()
                                // A null song makes playSong pass position -1 to the view model.
                                playSong(null)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the page type to the player's list type: 1→1, 2→28, 3→29, 4→30, anything else →1.
     */
    private val playListType: Int
        get() = when(type) {
            1 -> 1
            2 -> 28
            3 -> 29
            4 -> 30
            else -> 1
        }

    /**
     * Together with playListType this identifies the list to the player. Folders have no numeric
     * id, so the path's String.hashCode is widened to Long.
     */
    private val playListId: Long
        get() = when(type) {
            1 -> 0
            3 -> arguments.getLong("data_singer_id")
            2 -> arguments.getLong("data_album_id")
            4 -> arguments.getString("data_folder_path", "").hashCode().toLong()
            else -> 0
        }

    /**
     * Compares list identity only; a paused list with the same type and id also counts as true.
     */
    private fun isPlaying(): Boolean {
        return MusicPlayerHelper.getInstance().isSameSong(
            playListType, playListId
        )
    }

    /**
     * 第三方action 播放
     */
    private fun observeThirdPartAction() {
        // Reads the fragment's real arguments, not the private copy, so clearing the flag below
        // sticks if the fragment is created again.
        val bundle = getArguments() ?: return
        if (bundle.getBoolean("direct_play")) {
            bundle.putBoolean("direct_play", false)
            lifecycleScope.launch {
                // Playback starts 500 ms later with whatever rows the adapter holds at that
                // moment.
                delay(500)
                playSong(null)
            }
        }
    }

    private fun playSong(songInfo: SongInfo?) {
        // The rows are captured before the coroutine runs, so later adapter changes do not affect
        // this play request.
        val list: List<SongInfo> = songAdapter.getData(SongInfo::class.java) ?: emptyList()
        lifecycleScope.launch(Dispatchers.Main) {
            // Every call here passes null, so the position is always -1.
            val playPosition = if (songInfo != null) list.indexOf(songInfo) else -1
            localMusicViewModel.playSong(
                list, playListType, playListId, playPosition, ExtraInfo().setFromPath(
                    PlayFromHelper.getFromString())
            )
        }
    }

    /**
     * Restarting observePlayState here is the only way the header count gets updated.
     */
    private fun showContentState(totalSize: Int) {
        MLog.d("LocalSongFragment", "showContentState totalNum: $totalSize")
        // Cancels the previous play-state collector and starts one fixed to totalSize.
        observePlayState(totalSize)
        localMusicBar.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
        pageStateView.setGone()
        loadLocalSongs()
        locatePresenter?.updateLocateButton(true)
        btnPlayAll.visibility = View.VISIBLE
        tvPlayAll.visibility = View.VISIBLE
    }

    /**
     * Leaves localMusicBar visible, unlike showContentState, which sets it visible; only the list,
     * locate button and play-all controls are hidden.
     */
    private fun showEmptyState() {
        pageStateView.showEmpty().setVisible()
        recyclerView.visibility = View.GONE
        locatePresenter?.updateLocateButton(false)
        btnPlayAll.visibility = View.GONE
        tvPlayAll.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Re-runs the download check on every resume, in addition to each content refresh.
        loadLocalSongs()
    }

    override fun onPause() {
        super.onPause()
        // Hides any letter tip still shown by the alphabet scroll bar so it does not stay up after
        // the page is left.
        alphabetScrollBar.dismissTip()
    }
}
