/*
 * Shows the young-mode home page: it inflates a resolution-specific layout, positions the top bar
 * guideline, and wires an exit button that navigates to YoungModeFragment. It also fills a
 * vertical list with a LongRadioChannelAdapter. Channel data is collected through
 * ChannelDataCollector only while the view is STARTED, and pull-to-refresh asks the view model to
 * reload. Four player-state flows each trigger a full redraw of the list, so play indicators
 * follow playback. All collectors run in the view lifecycle scope and end when the view is
 * destroyed.
 */
package com.tencent.qqmusicpad.youngmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.startup.MainViewManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateViewHandler
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.ext.getDefaultCornerRadius
import com.tencent.qqmusiccar.v2.ext.isFragmentAlive
import com.tencent.qqmusiccar.v2.ext.updateGuideline
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioChannelAdapter
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.home.MiniPlayerHomeAnimWidget
import com.tencent.qqmusiccar.v3.view.OnlyVerticalSwipeRefreshLayout
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusicpad.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@QQMusicCarNavDestination(isStarter = true)
class YoungModeHomeFragment : BasePageFragment() {

    private var titleView: AppCompatTextView? = null

    private var exitView: AppCompatTextView? = null

    private var pageStateView: PageStateView? = null

    private var recyclerView: RecyclerView? = null

    internal var refreshLayout: OnlyVerticalSwipeRefreshLayout? = null

    internal var loadStateHandler: QQMusicCarLoadStateViewHandler? = null

    /**
     * Built lazily by HomeViewModelInitializer on first access; internal, like refreshLayout,
     * loadStateHandler and adapter, so other code in this module can reach it through the
     * fragment.
     */
    internal val homeViewModel: YoungModeHomeViewModel by lazy(HomeViewModelInitializer)

    /**
     * Obtained with the application as ViewModelStoreOwner, so every fragment sees the same
     * instance, not one scoped to this page; it is resolved when the fragment is constructed.
     */
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    internal val adapter: LongRadioChannelAdapter by lazy { LongRadioChannelAdapter() }

    /**
     * Returns 0 when the guideline's params are not ConstraintLayout.LayoutParams.
     */
    private fun getGuidelineOffset(guideline: Guideline): Int {
        val params = guideline.layoutParams as? ConstraintLayout.LayoutParams
        return params?.guideBegin ?: 0
    }

    /**
     * Unlike channel data, these collectors are not gated on STARTED, so the list is redrawn on
     * every emission until the view is destroyed; notifyDataSetChanged rebinds every row.
     */
    private fun collectPlayState() {
        viewLifecycleOwner.lifecycleScope.launch { playerStateViewModel.playStateFlow.collect { channelAdapter.notifyDataSetChanged() } }
        viewLifecycleOwner.lifecycleScope.launch { playerStateViewModel.playListStateFlow.collect { channelAdapter.notifyDataSetChanged() } }
        viewLifecycleOwner.lifecycleScope.launch { playerStateViewModel.comingPlayListStateFlow.collectLatest { channelAdapter.notifyDataSetChanged() } }
        viewLifecycleOwner.lifecycleScope.launch { playerStateViewModel.playSongState.collectLatest { channelAdapter.notifyDataSetChanged() } }
    }

    private val channelAdapter: LongRadioChannelAdapter
        get() = adapter

    private val viewModel: YoungModeHomeViewModel
        get() = homeViewModel

    /**
     * repeatOnLifecycle starts a fresh ChannelDataCollector each time the view reaches STARTED and
     * cancels it on STOP.
     */
    private fun observeChannelData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ChannelDataCollector(this@YoungModeHomeFragment).collect()
            }
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null root, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(UIResolutionHandle.resolveLayoutRes(R.layout.fragment_young_home), null)
    }

    override fun getPageType(): Int = 0

    ///////////////////////////////////LifeCycle///////////////////////////////
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindWidget(MiniPlayerHomeAnimWidget(this))
        if (UIResolutionHandle.isCurrentPortrait()) {
            // The info widget is bound in a posted task, by which time the fragment may be gone;
            // hence the liveness check before using childFragmentManager.
            MainViewManager.postMain {
                if (this.isFragmentAlive()) {
                    bindWidget(YoungHomeInfoWidget(childFragmentManager, view as ViewGroup))
                } else {
                    MLog.e("YoungModeHomeFragment", "doAfterMainViewSync add search widget failed because of unsafe context.")
                }
            }
        }
        // Example: with layoutTopGuideline at guideBegin 40 and 32dp equal to 64px, the bar line
        // is updated to 104. That offset is then read back and passed to the page host. Without a
        // top guideline, the default corner radius is used as the base instead.
        view.findViewById<Guideline>(R.id.top_bar_bottom_line)?.let { guideline ->
            val topGuideline = view.findViewById<Guideline>(R.id.layoutTopGuideline)
            val layoutTopMargin = (topGuideline?.layoutParams as? ConstraintLayout.LayoutParams)?.guideBegin ?: getDefaultCornerRadius()
            guideline.updateGuideline(layoutTopMargin + 32f.dpToPx())
            val desiredInfoContainerHeight = getGuidelineOffset(guideline)
            getPageHost().setTopOffset(desiredInfoContainerHeight)
        }
        titleView = view.findViewById(R.id.young_home_title)
        exitView = view.findViewById<AppCompatTextView>(R.id.young_home_exit)?.apply {
            setOnClickListener { 
                // The click is reported before navigating away.
                ClickStatistics.obtainByType(1022238).submit()
                NavControllerProxy.navigate(YoungModeFragment::class.java) 
            }
        }
        pageStateView = view.findViewById(R.id.young_page_state)
        recyclerView = view.findViewById(R.id.young_home_recycler_view)
        // The handler is created only when both views exist; otherwise it stays null.
        if (pageStateView != null && recyclerView != null) {
            loadStateHandler = QQMusicCarLoadStateViewHandler(pageStateView!!, recyclerView!!)
        }
        // If the fragment is detached, setup stops here, leaving the list, refresh and collectors
        // unset.
        val ctx = context ?: return
        recyclerView?.adapter = channelAdapter
        recyclerView?.layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        refreshLayout = view.findViewById(R.id.young_swipe_refresh)
        refreshLayout?.setOnRefreshListener { viewModel.refreshHomeData() }
        observeChannelData()
        collectPlayState()
    }

    override fun isPortraitPage(): Boolean = UIResolutionHandle.isCurrentPortrait()

    override fun onResume() {
        super.onResume()
        // Clears any refresh spinner on every resume, whether or not the refresh it showed has
        // finished.
        refreshLayout?.isRefreshing = false
        lifecycleScope.launch { }
    }

    override fun getPageStyle(): BaseFragment.PageStyle = BaseFragment.PageStyle.PADDING

    companion object
}
