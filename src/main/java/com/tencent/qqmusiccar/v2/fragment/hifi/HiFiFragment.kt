/*
 * Shows the HiFi home cards in a RecyclerView, driven by HiFiViewModel.homeUiState and three
 * area-info flows. The homeUiState collector switches the page-state view between loading, empty,
 * content and error, and hands the card list to the adapter. Every collector ends in
 * scheduleRefresh, which cancels the pending refresh job, so a burst of emissions ends in one
 * notifyDataSetChanged. Playlist changes from PlayerStateViewModel rebind every item after the
 * first with a payload. The view fields are lateinit and set in onViewCreated, and showLoading,
 * called from onCreate, uses launchWhenStarted so that it reaches them only after that.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.hologram.QMTraceFragment
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateViewHandler
import com.tencent.qqmusiccar.v2.config.glide.QQMusicCarPerformanceConfig
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.home.HiFiHomeAdapter
import com.tencent.qqmusiccar.v2.fragment.hifi.home.HiFiHomePortraitAdapter
import com.tencent.qqmusiccar.v2.model.hifi.generateHiFiHomeCardData
import com.tencent.qqmusiccar.v2.report.exposure.FragmentListItemPvHelper
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HiFiViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Home page for the HiFi area. Cards are laid out vertically when UIResolutionHandle.isCurrentPortrait() is true
 * and horizontally otherwise. Refreshes from several flows are merged into one delayed refresh.
 */
@QMTraceFragment
class HiFiFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated, so relayoutIfPending checks isInitialized, because visibility
     * callbacks can arrive before the view exists.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Holds either a HiFiHomeAdapter or its portrait variant, chosen once per view creation.
     */
    private lateinit var recyclerViewAdapter: HiFiHomeAdapter

    /**
     * Both view models come from an application-scoped ViewModelProvider, so their state outlives
     * this fragment and is shared with any other user of the same provider.
     */
    private val hiFiViewModel: HiFiViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(HiFiViewModel::class.java)

    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    private lateinit var mQQMusicCarLoadStateViewHandler: QQMusicCarLoadStateViewHandler

    /**
     * The single pending delayed refresh; scheduleRefresh cancels and replaces it on every call.
     */
    private var refreshJob: Job? = null

    /**
     * When the fragment becomes visible while adapter updates are queued but not yet laid out,
     * this forces a layout pass so the queued changes are drawn.
     */
    private fun relayoutIfPending() {
        if (this::recyclerView.isInitialized && recyclerView.hasPendingAdapterUpdates()) {
            MLog.i(tag(), "hasPendingAdapterUpdates, requestLayout.")
            recyclerView.requestLayout()
        }
    }

    //Surround sound state flow collect
    private fun initSurroundSoundData() {
        // Only the isLoading flag of each emission is read; any finished load simply schedules a
        // refresh of the whole list.
        viewLifecycleOwner.lifecycleScope.launch {
            hiFiViewModel.surroundAreaInfo.collect {
                if (!it.isLoading) {
                    scheduleRefresh()
                }
            }
        }
    }

    //Dolby sound state flow collect
    private fun initDolbyData() {
        viewLifecycleOwner.lifecycleScope.launch {
            hiFiViewModel.dolbyAreaInfo.collect {
                if (!it.isLoading) {
                    scheduleRefresh()
                }
            }
        }
    }

    //Hires area state flow collect
    private fun initHiResData() {
        // Unlike the two other area collectors, this one uses launchWhenCreated, still scoped to
        // the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            hiFiViewModel.hiResAreaInfo.collect {
                if (!it.isLoading) {
                    scheduleRefresh()
                }
            }
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean, isFromInvisibleToVisible: Boolean) {
        super.onVisibilityChanged(isVisible, isFromInvisibleToVisible)
        if (isVisible) {
            relayoutIfPending()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            relayoutIfPending()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        UIResolutionHandle.resolveLayoutRes(R.layout.fragment_hifi),
        container,
        false
    )

    /**
     * An empty list counts as no data here, as does any state that carries an error.
     */
    private fun hasHomeData(): Boolean {
        val state = hiFiViewModel.homeUiState.value
        val data = state.data
        return !data.isNullOrEmpty() && state.error == null
    }

    private fun hasHomeError(): Boolean {
        val state = hiFiViewModel.homeUiState.value
        return state.error != null
    }

    override fun isRootFragment(): Boolean {
        return true
    }

    private fun initDataFlows() {
        initHiResData()
        initDolbyData()
        initSurroundSoundData()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun scheduleRefresh(delayMillis: Long = QQMusicCarPerformanceConfig.getRefreshDelayTime()) {
        // Cancelling first is what merges refreshes: if three area flows finish within one delay
        // window, only the last job survives and notifyDataSetChanged runs once.
        refreshJob?.cancel()
        // Runs on the fragment's lifecycleScope, not the view's, and suspends while the fragment
        // is below STARTED, so a refresh scheduled while stopped waits until it is started again.
        refreshJob = lifecycleScope.launchWhenStarted {
            delay(delayMillis)
            when {
                hasHomeData() -> {
                    mQQMusicCarLoadStateViewHandler.showContentView(true)
                    recyclerViewAdapter.notifyDataSetChanged()
                    MLog.i(tag(), "refreshIfNeed delayTimeMillis = $delayMillis")
                }

                hasHomeError() -> {
                    // The error screen's retry action refetches the home items, which emits new
                    // homeUiState values to the collector in onViewCreated.
                    mQQMusicCarLoadStateViewHandler.showError { hiFiViewModel.fetchHiFiHomeItems() }
                }

                else -> { scheduleRefresh() }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showLoading() {
        // The initial loading screen and its follow-up refresh 500 ms later happen only when a
        // Glide performance config is present.
        if (QQMusicCarPerformanceConfig.getGlideConfig() != null) {
            lifecycleScope.launchWhenStarted {
                mQQMusicCarLoadStateViewHandler.showLoading()
                delay(500L)
                scheduleRefresh()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading()
    }

    /**
     * Catches any exception thrown while laying out children and logs it, so a failed layout pass
     * leaves the list as it was instead of propagating.
     */
    inner class PvtLayoutManager(context: Context?, orientation : Int, reverseLayout : Boolean)
        :LinearLayoutManager(context, orientation,reverseLayout) {
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e : Exception) {
                MLog.e(tag(), "recyclerView exception.", e)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        // Adapter class and scroll orientation are read from isCurrentPortrait once here, while
        // the item decoration below reads it again on every offset query.
        recyclerViewAdapter = if (UIResolutionHandle.isCurrentPortrait()) {
            HiFiHomePortraitAdapter()
        } else {
            HiFiHomeAdapter()
        }
        recyclerView.layoutManager =
            PvtLayoutManager(
                requireContext(),
                if (UIResolutionHandle.isCurrentPortrait()) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL,
                false
            )
        recyclerView.adapter = recyclerViewAdapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {

                // Portrait stacks cards vertically, so the gap goes below each card; landscape
                // scrolls horizontally, so it goes to the right.
                if (UIResolutionHandle.isCurrentPortrait()) {
                    outRect.bottom =
                        recyclerView.resources.getDimensionPixelOffset(R.dimen.dp_14)
                } else {
                    outRect.right =
                        recyclerView.resources.getDimensionPixelOffset(R.dimen.hifi_card_item_gap)
                }
            }
        })
        FragmentListItemPvHelper(this, recyclerView, viewLifecycleOwner)

        MonitorHelper.monitorRecyclerView(recyclerView, tag())

        val pageStateView = view.findViewById<PageStateView>(R.id.pageStateView)
        mQQMusicCarLoadStateViewHandler = QQMusicCarLoadStateViewHandler(pageStateView, recyclerView)
        // homeUiState exposes .value, so it is read as a state flow and this collector first
        // receives the current state before later changes.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            hiFiViewModel.homeUiState.collect { homeState ->
                val data = homeState.data
                when {
                    homeState.isLoading -> mQQMusicCarLoadStateViewHandler.showLoading()
                    // A non-empty list is turned into card items for the current orientation and
                    // given to the adapter, and the delayed scheduleRefresh then calls
                    // notifyDataSetChanged.
                    homeState.error == null && data != null -> {
                        if (data.isEmpty()) {
                            mQQMusicCarLoadStateViewHandler.showEmptyContent { hiFiViewModel.fetchHiFiHomeItems() }
                        } else {
                            mQQMusicCarLoadStateViewHandler.showContentView(true)
                            val listData = generateHiFiHomeCardData(data, UIResolutionHandle.isCurrentPortrait())
                            recyclerViewAdapter.setItems(listData)
                            scheduleRefresh()
                        }
                    }

                    else -> scheduleRefresh(0)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            playerStateViewModel.playListFlow.collect {
                // The notification is posted to the view's message queue rather than run inside
                // the collector.
                recyclerView.post {
                    notifyPlayerStateChanged()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            playerStateViewModel.comingPlayListFlow.collect {
                recyclerView.post {
                    notifyPlayerStateChanged()
                }
            }
        }

        // The fetch is started only after all collectors are attached.
        initDataFlows()
        hiFiViewModel.fetchHiFiHomeItems()
    }

    /**
     * 列表状态设置
     */
    private fun notifyPlayerStateChanged() {
        val recycleAdapter = recyclerView.adapter
        // Skips position 0 and rebinds the rest with the "onPlayerStateChanged" payload; with 5
        // items, positions 1 to 4 are notified.
        recycleAdapter?.notifyItemRangeChanged(
            1,
            recycleAdapter.itemCount - 1,
            "onPlayerStateChanged"
        )
    }
}
