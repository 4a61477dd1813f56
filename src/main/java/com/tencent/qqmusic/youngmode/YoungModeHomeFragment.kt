/*
 * Shows a teen-mode home page: a vertical list of long radio channels with pull-to-refresh, an
 * exit button, a mini player and a search widget. onViewCreated wires the views, then starts two
 * kinds of collectors. The home view model's card list goes to the adapter through submitList, and
 * a swipe asks that same view model to refresh. Player-state flows only make the adapter redraw
 * its playing items. The mini player and search widget are added in tasks posted through
 * MainViewManager.postMain, and each task checks again that the fragment is still usable before it
 * touches views.
 */
package com.tencent.qqmusic.youngmode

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
import com.tencent.qqmusiccar.R
import com.tencent.qqmusic.openapisdk.playerui.view.IViewWidgetOwner
import com.tencent.qqmusiccar.app.scene.AppScene
import com.tencent.qqmusiccar.app.scene.MiniPlayerAppScene
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.startup.MainViewManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateViewHandler
import com.tencent.qqmusiccar.v2.ext.isFragmentAlive
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioChannelAdapter
import com.tencent.qqmusiccar.v2.fragment.player.MiniPlayer
import com.tencent.qqmusiccar.v2.fragment.player.view.HomeSearchWidget
import com.tencent.qqmusiccar.v2.utils.applyStatusBarTopMargin
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.UIViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.home.MiniPlayerHomeAnimWidget
import com.tencent.qqmusiccar.v3.view.OnlyVerticalSwipeRefreshLayout
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusicpad.youngmode.YoungModeHomeViewModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * 青少年模式首页 Fragment，展示长听电台频道列表。
 *
 */
@QQMusicCarNavDestination(isStarter = true)
class YoungModeHomeFragment : BasePageFragment() {

    /**
     * These view references are set only in onViewCreated, so they stay null until a view has been
     * created and the code uses them through safe calls.
     */
    private var titleText: AppCompatTextView? = null
    private var exitButton: AppCompatTextView? = null
    private var pageStateView: PageStateView? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: OnlyVerticalSwipeRefreshLayout? = null
    // Made with the activity's UI view model, as the scenes make theirs.
    private val miniPlayer: MiniPlayer by lazy { MiniPlayer(ViewModelProvider(requireActivity())[UIViewModel::class.java]) }

    /**
     * Created only when both the page state view and the recycler view are found in the layout;
     * otherwise it stays null.
     */
    private var loadStateHandler: QQMusicCarLoadStateViewHandler? = null

    /**
     * Scoped to the application as the ViewModelStoreOwner, so the home state outlives this
     * fragment and any new instance gets the same view model.
     */
    private val homeViewModel: YoungModeHomeViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance()).get(YoungModeHomeViewModel::class.java)
    }

    /**
     * Unlike homeViewModel, this is resolved eagerly when the fragment is constructed, so the
     * application instance must already exist at that point.
     */
    private val playerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    private val adapter: LongRadioChannelAdapter by lazy { LongRadioChannelAdapter() }

    /**
     * Returns the guideline's begin offset, falling back to 0 when its layout params are not
     * ConstraintLayout params.
     */
    private fun getGuidelineMargin(guideline: Guideline): Int {
        val marginLp = guideline.layoutParams as? ConstraintLayout.LayoutParams
        return marginLp?.guideBegin ?: 0
    }

    private fun collectPlayStates() {
        // These four collectors run for the whole view lifecycle rather than only while
        // started, so play-state highlights keep refreshing even when the page is not visible.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each collector ignores the emitted value and only asks the adapter to refresh its
            // playing items with the "updatePlayState" payload.
            playerStateViewModel.playListStateFlow.collect { adapter.notifyPlayingItemsChanged("updatePlayState") }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            playerStateViewModel.comingPlayListStateFlow.collect { adapter.notifyPlayingItemsChanged("updatePlayState") }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            playerStateViewModel.playStateFlow.collectLatest { adapter.notifyPlayingItemsChanged("updatePlayState") }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            playerStateViewModel.playSongState.collectLatest { adapter.notifyPlayingItemsChanged("updatePlayState") }
        }
    }

    /**
     * 观察频道数据。
     */
    private fun observeChannelData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and is cancelled when it
            // drops below, so list updates are applied only while the page is started.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // States whose data or cardList is null are dropped. For them the current list
                // stays on screen and the refresh indicator is not cleared here.
                homeViewModel.getHomeUiState().mapNotNull { it.data?.cardList }.collect { channels ->
                    swipeRefreshLayout?.setRefreshing(false)
                    adapter.submitList(channels)
                }
            }
        }
    }

    /**
     * The layout is chosen for the current resolution and inflated with a null parent, so the root
     * does not get layout params from the container.
     */
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(UIResolutionHandle.resolveLayoutRes(R.layout.fragment_young_home), null)

    override fun getLayoutId(): Int = 0

    /**
     * Top padding is wanted only in landscape.
     */
    fun hasTopPadding(): Boolean = UIResolutionHandle.isLandscape()

    override fun getPageStyle(): BaseFragment.PageStyle = BaseFragment.PageStyle.PADDING

    /**
     * The mini player is torn down only when the activity is an IViewWidgetOwner, the same
     * condition under which its view is created.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as? IViewWidgetOwner)?.let { miniPlayer.onDestroy(it) }
    }

    /**
     * Forwarding the hidden flag lets the mini player track visibility when the fragment is hidden
     * rather than destroyed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        miniPlayer.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // Clears a refresh spinner that may have been left running while the page was away.
        swipeRefreshLayout?.setRefreshing(false)
        lifecycleScope.launch {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindWidget(MiniPlayerHomeAnimWidget(this))
        MainViewManager.postMain {
            val owner = activity as? IViewWidgetOwner
            // isAdded is checked again because the fragment may have been detached before the
            // posted task runs. The mini player view is appended last to the root, so it draws
            // above the content.
            if (isAdded && owner != null) {
                val layoutInflater = LayoutInflater.from(context)
                miniPlayer.createView(layoutInflater, owner, childFragmentManager).let { addMiniPlayerView(it) }
            } else {
                MLog.i("YoungModeHomeFragment", "addMiniPlayerView error?")
            }
        }
        // 添加首页搜索绑定
        MainViewManager.postMain {
            // The search widget binds to the root ViewGroup only while the fragment is still
            // alive; otherwise the failure is just logged.
            if (isFragmentAlive()) {
                bindWidget(HomeSearchWidget(childFragmentManager, (view as ViewGroup)))
            } else {
                MLog.e(
                    "YoungModeHomeFragment",
                    "doAfterMainViewSync add search widget failed because of unsafe context."
                )
            }
        }

        // applyStatusBarTopMargin runs before the margin is read, so the value shared with the
        // mini player and the current MiniPlayerAppScene includes the status-bar inset.
        view.findViewById<Guideline>(R.id.status_bar_top_line)?.let {
            it.applyStatusBarTopMargin()
            val marginTop = getGuidelineMargin(it)
            miniPlayer.updateAppContentAreaTopMargin(marginTop)
            (AppScene.current() as? MiniPlayerAppScene)?.updateAppContentAreaTopMargin(marginTop)
        }
        // The bottom edge of the top bar becomes the content offset for the mini player, the
        // current scene and the page host.
        view.findViewById<Guideline>(R.id.top_bar_bottom_line)?.let {
            val marginTop = getGuidelineMargin(it)
            miniPlayer.updateTopMargin(marginTop)
            (AppScene.current() as? MiniPlayerAppScene)?.updateHomeFragmentContentTopMargin(marginTop)
            getPageHost().setTopOffset(marginTop)
        }

        titleText = view.findViewById(R.id.young_home_title)
        exitButton = view.findViewById(R.id.young_home_exit)
        exitButton?.setOnClickListener {
            // The click is reported with its statistic type before navigation, so the report is
            // sent even though the page is left.
            ClickStatistics.obtainByType(1022238).report()
            NavControllerProxy.navigate(YoungModeFragment::class.java)
        }

        pageStateView = view.findViewById(R.id.young_page_state)
        recyclerView = view.findViewById(R.id.young_home_recycler_view)
        // return@let leaves loadStateHandler null when the recycler view is missing.
        pageStateView?.let { loadStateHandler = QQMusicCarLoadStateViewHandler(it, recyclerView ?: return@let) }

        // Without a context, the rest of the setup is skipped: the adapter, the layout manager,
        // refresh handling and both observers.
        val context = context ?: return
        recyclerView?.adapter = adapter
        val center = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = center
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

        swipeRefreshLayout = view.findViewById(R.id.young_swipe_refresh)
        // The spinner shown by the swipe stops when the next non-null card list is collected, or
        // on the next resume.
        swipeRefreshLayout?.setOnRefreshListener {
            homeViewModel.refreshHomeData()
        }

        // Observers start only after the adapter is attached, so the first submitted list and
        // play-state refreshes reach a bound RecyclerView.
        observeChannelData()
        collectPlayStates()
    }

    /**
     * Adds the page's own mini player view on top of its content.
     */
    private fun addMiniPlayerView(view: View) {
        (this.view as? ViewGroup)?.addView(view)
    }

    companion object
}
