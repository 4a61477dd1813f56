/*
 * Shows one long-radio channel page: a vertical list of cards that the view model loads for a
 * category and channel id taken from the fragment arguments. loadPageData asks the view model to
 * fetch, and a collector on its UI state drives the swipe-refresh spinner, loading/empty/error
 * views and the adapter list. Further collectors keep cards current: the app-wide player state
 * triggers partial rebinds, play events update recent-play progress, and a recent-play card stream
 * patches the matching shelf in place. After the first successful load, a login-id listener
 * refetches whenever the user changes.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateViewHandler
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioDataConstants
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LoadState
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LongRadioViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.home.HomeBaseFragment
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment
import com.tencent.qqmusiccar.v3.view.OnlyVerticalSwipeRefreshLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

@QQMusicCarNavDestination
class LongRadioChannelFragment : HomeBaseFragment() {

    /**
     * Holds the card list; it is patched in place by the recent-play collector, so its list must
     * stay the same objects that were submitted.
     */
    private val channelAdapter = LongRadioChannelAdapter()
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadStateHandler: QQMusicCarLoadStateViewHandler
    private var swipeRefreshLayout: OnlyVerticalSwipeRefreshLayout? = null
    /**
     * Scoped to this fragment and created on first use, so the fetch and the UI-state collector
     * share one instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            LongRadioViewModel.provideFactory()
        ).get(LongRadioViewModel::class.java)
    }
    /**
     * Decides both the layout and the top-line handling, so it must be set before the view is
     * created; onCreate does this.
     */
    private var showTitleBar: Boolean = false
    /**
     * Defaults used only when the arguments lack the key; loadPageData overwrites both from the
     * arguments on every load.
     */
    private var categoryId: String = "7"
    private var channelId: String = "11"
    /**
     * Obtained from the application instance, so the playback state it exposes is shared beyond
     * this fragment.
     */
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
    /**
     * Keeps the single login-id collector so a later success can cancel it before starting
     * another.
     */
    private var uinJob: Job? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MLog.d(tag(), "mShowTitleBar=$showTitleBar")
        // Without a title bar the page is embedded and uses the plain layout; otherwise the layout
        // with the back button and title.
        return if (!showTitleBar) {
            inflater.inflate(R.layout.fragment_long_radio_channel, container, false)
        } else {
            inflater.inflate(R.layout.fragment_long_radio_channel_title, container, false)
        }
    }

    override fun refreshDataWhenNetworkChange() {
        super.refreshDataWhenNetworkChange()
        loadPageData()
    }

    override fun updateTopLine() {
        // Only the embedded page lets the base class adjust the top line; the titled page pins its
        // guideline to zero in onViewCreated instead.
        if (!showTitleBar) {
            super.updateTopLine()
        }
    }

    override fun getFromId(): Int {
        // Only the titled page reports this source id; the embedded page reports 0.
        return if (showTitleBar) 42800791 else 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so that onCreateContentView, run later, already knows
        // which layout to inflate.
        showTitleBar = this.parentFragment !is HomeV3Fragment
        super.onCreate(savedInstanceState)
        // When embedded in the home fragment, the first load is started here through
        // onNewArguments.
        if (this.parentFragment is HomeV3Fragment) {
            lifecycleScope.launchWhenCreated {
                onNewArguments(savedInstanceState)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Coming back into view refreshes the recently played shelf, since playback may have moved
        // on while hidden.
        if (!hidden) viewModel.refreshRecentPlayShelf(channelId)
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshRecentPlayShelf(channelId)
        // Clears any spinner left showing from a refresh that was interrupted when the page went
        // away.
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (showTitleBar) view.findViewById<Guideline>(R.id.fragment_top_line)?.setGuidelineBegin(0)
        view.findViewById<AppCompatImageView>(R.id.common_secondary_page_back)?.setOnClickListener { NavControllerProxy.navigateUp() }
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        // A pull-to-refresh refetches with the current arguments; the spinner is stopped by the
        // UI-state collector once the state is no longer LOADING.
        swipeRefreshLayout?.setOnRefreshListener {
            loadPageData()
        }
        recyclerView = view.findViewById(R.id.recyclerView)
        val pageStateView = view.findViewById<PageStateView>(R.id.page_state_view)
        loadStateHandler = QQMusicCarLoadStateViewHandler(pageStateView, recyclerView)
        recyclerView.adapter = channelAdapter
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Adds the same bottom gap under every card, the last one included.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.bottom = resources.getDimensionPixelSize(R.dimen.dp_14_5)
            }
        })

        // Shows loading first; the UI-state collector replaces it with content, empty or error.
        loadStateHandler.showLoading()
        // 观察数据
        collectChannelData()
        MonitorHelper.monitorRecyclerView(recyclerView, "${tag()}_$channelId")
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    override fun onNewArguments(savedInstanceState: Bundle?) {
        super.onNewArguments(savedInstanceState)
        loadPageData()
    }

    override fun getContentPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    private fun updateCurrentSongInfo(songInfo: SongInfo) {
        viewModel.refreshRecentPlayProgress(channelId, songInfo)
    }

    private fun setSecondaryTitle(title: String?) {
        requireView().findViewById<AppCompatTextView>(R.id.common_secondary_page_title)?.text = title
    }

    private fun collectChannelData() {
        collectPlayState()
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.observeUiState().collectLatest { state ->
                // channelId 与当前页面不一致时不处理
                if (channelId.isNotEmpty() && state.channelId != channelId) {
                    MLog.e(TAG, "it.channelId = ${state.channelId}, mChannelId = $channelId")
                    return@collectLatest
                }

                if (state.loadState != LoadState.LOADING) {
                    swipeRefreshLayout?.isRefreshing = false
                }

                // 更新TOPBar
                if (state.loadState == LoadState.SUCCESS) {
                    // Signals data-loaded before the list is bound and compose-end after it; a
                    // failure only signals compose-end.
                    getPageWatcherOwner().onDataLoadEnd()
                    channelId = state.channelId
                    val channelData = state.data[channelId]
                    setSecondaryTitle(channelData?.channelName)
                    val cardData = channelData?.cardList ?: emptyList()
                    if (cardData.isEmpty()) {
                        loadStateHandler.showEmptyContent()
                    } else {
                        loadStateHandler.showContentView(true)
                        channelAdapter.submitList(cardData)
                    }
                    // Called on every success; observeUinState cancels the previous collector, so
                    // only one listener is ever active.
                    observeUinState()
                    getPageWatcherOwner().onComposeEnd()
                } else if (state.loadState == LoadState.FAIL) {
                    // The retry action reloads with the current arguments.
                    loadStateHandler.showError {
                        loadPageData()
                    }
                    getPageWatcherOwner().onComposeEnd()
                }
            }
        }


        //监听当前播放歌曲更新
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            LongRadioContinuationHelper.playEvents.collect {
                // Progress is only tracked for logged-in users; events without a song are ignored.
                if (!UserHelper.isLoggedIn()) return@collect
                it.first?.let { songInfo ->
                    updateCurrentSongInfo(songInfo)
                }
            }
        }

        //监听专辑最近更新播放时间进度
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Each emission pairs a list index with a fresh card; only a recently played album
            // shelf at that index is updated, and a stale index is ignored by getOrNull.
            viewModel.observeRecentPlayCard().collect {
                if (it == null) return@collect
                val songs = channelAdapter.getCards()
                val target = songs.getOrNull(it.first)
                if (target != null && target.type == LongRadioDataConstants.ShelfStyle.ShelfStyleAlbumRecently.style) {
                    // Replaces the card's contents in the adapter's own list rather than
                    // submitting a new list, then rebinds that one row with a partial payload.
                    channelAdapter.getCards()[it.first].cardContentData.clear()
                    channelAdapter.getCards()[it.first].cardContentData.addAll(it.second.cardContentData)
                    channelAdapter.notifyItemChanged(it.first, "updateProgressInfo")
                }
            }
        }
    }


    private fun collectPlayState() {
        // 更新播放队列状态
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Queue changes rebind only the items the adapter treats as playing, using the
            // play-state payload.
            playerStateViewModel.playListStateFlow.collect {
                channelAdapter.notifyPlayingItemsChanged("updatePlayState")
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            playerStateViewModel.comingPlayListFlow.collect {
                channelAdapter.notifyPlayingItemsChanged("updatePlayState")
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Playback toggles and song changes rebind track rows; collectLatest skips work for
            // superseded values.
            playerStateViewModel.isPlayingFlow.collectLatest {
                channelAdapter.notifyTrackItemsChanged("updatePlaySongInfo")
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            playerStateViewModel.currentSongFlow().collectLatest {
                channelAdapter.notifyTrackItemsChanged("updatePlaySongInfo")
            }
        }
    }

    private fun loadPageData() {
        // Runs on the fragment's scope, not the view's, so it can start before the view exists;
        // arguments always win over the current ids.
        lifecycleScope.launchWhenCreated {
            // 从 arguments 中获取 categoryId 和 channelId
            channelId = arguments?.getString("channelId", channelId) ?: channelId
            categoryId = arguments?.getString("categoryId", categoryId) ?: categoryId
            MLog.i(TAG, "[loadPageData] mCategoryId = $categoryId mChannelId = $channelId")
            viewModel.fetchLongRadioHomeData(categoryId, channelId)
        }
    }

    /**
     * 登录态发生变更的时候，重新请求长廊首页数据
     */
    private fun observeUinState() {
        uinJob?.cancel()
        // Each emitted user id refetches the page, so content follows login and logout.
        uinJob = lifecycleScope.launchWhenCreated {
            val viewModel = ViewModelProvider(
                MusicApplication.getInstance(),
                UserViewModel.provideFactory()
            ).get(UserViewModel::class.java)
            viewModel.userIdChangeSharedFlow.collect { uin ->
                MLog.i(
                    TAG,
                    "collect uin changed: $uin, refetch long radio home data, channelId = $channelId."
                )
                loadPageData()
            }
        }
    }

    companion object {
        private const val TAG = "LongRadioChannelFragment"

        /**
         * The arguments written here are read back by loadPageData; categoryId defaults to "1"
         * here, unlike the field default.
         */
        fun newInstance(
            categoryId: String = "1",
            channelId: String
        ): LongRadioChannelFragment {
            val fragment = LongRadioChannelFragment()
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            bundle.putString("channelId", channelId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
