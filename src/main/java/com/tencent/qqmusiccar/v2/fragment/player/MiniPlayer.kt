/*
 * Keeps one home mini player that can be hosted in two ways. In the first, onCreateView inflates
 * it into a given container and rebuilds it when the player style changes. In the second,
 * createView returns the view for the host to place, and the host drives onShow, offsets and
 * margins. Both paths set the widget owner, build the shared view models from the current scene's
 * store and bind the root player view model before any widget. A navigation listener decides for
 * each destination whether the player is hidden and whether the singer list's search panel
 * replaces the home widget. In landscape it also decides how far the page container is pushed
 * right. After layout, the bounds of the visible part are reported to navigation, and onDestroy
 * clears the view state so the next call inflates anew.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerLyricInfoRepository
import com.tencent.qqmusic.openapisdk.playerui.view.IViewWidgetOwner
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.scene.AppScene
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.navigation.QQMusicCarDestination
import com.tencent.qqmusiccar.startup.MainViewManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.fragment.player.repository.PlayerFavorRepository
import com.tencent.qqmusiccar.v2.fragment.player.view.HomePlayerRootViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.HomePlayerFragmentViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.MultiDeviceContinuePlayingViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerAPKInfoViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerSongControlViewModel
import com.tencent.qqmusiccar.v2.viewmodel.UIViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.MusicHallSingerListTitleFragment
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.SingerSearchPanelWidget
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.songInfoLiveData
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.styleLiveData

/**
 * 用于封装首页的迷你播放器（home player）相关逻辑
 *
 * - 统一管理 PlayerViewModel、各种子 ViewModel 的创建与绑定
 * - 负责迷你播放器（MiniPlayer）的创建、布局刷新、状态跟踪
 * - 管理边距的收集（combine 状态栏和导航栏 top margin）
 */
class MiniPlayer(val uiViewModel: UIViewModel) {

    /**
     * Each lateinit is set only by initViewModels, so using one before onCreateView or createView
     * throws. All five come from one store, so a second call gets the same instances.
     */
    private lateinit var playerInfoViewModel: PlayerAPKInfoViewModel
    private lateinit var multiDeviceContinuePlayingViewModel: MultiDeviceContinuePlayingViewModel
    private lateinit var homePlayerFragmentViewModel: HomePlayerFragmentViewModel
    private lateinit var playerViewModel: PlayerRootViewModel
    private lateinit var playerSongControlViewModel: PlayerSongControlViewModel

    /**
     * Set once a view is bound by either entry point. It gates the one-time replay of the pending
     * destination in onCreateView and the teardown in onDestroy.
     */
    private var viewBound = false

    // findViewById 缓存
    private var homePlayerView: View? = null
    /**
     * Wraps homePlayerView and is replaced whenever the layout is re-inflated. It is unbound while
     * the singer search panel is bound.
     */
    private var homePlayerRootViewWidget: HomePlayerRootViewWidget? = null
    /**
     * Non-null only while the search panel is in use. Binding it unbinds the home widget, and
     * restoring the home widget unbinds it.
     */
    private var singerSearchPanelWidget: SingerSearchPanelWidget? = null
    /**
     * The owner that widgets are bound to. initViewModels and onCreateView also cast it to
     * FragmentActivity as the LiveData lifecycle owner, so it must be one.
     */
    private var widgetOwner: IViewWidgetOwner? = null
    /**
     * Child of homePlayerView. Its bounds are reported to navigation, and in landscape its
     * declared width sets the page margin.
     */
    private var fakeRootView: View? = null
    /**
     * Cached at inflate time; its bounds are reported instead of fakeRootView's while the search
     * panel shows.
     */
    private var singerSearchPanelContainer: ViewGroup? = null

    // ViewUI显示处理
    private var pendingAction: Runnable? = null
    /**
     * True while the current destination is the singer list page. restoreSingerPanelVisibility
     * re-applies it after a re-inflate.
     */
    private var singerListPage = false

    // 布局管理
    private var miniPlayerContainer: ViewGroup? = null
    /**
     * Built by the block passed to onCreateView, and only when a container was given. It is bound
     * beside the home widget except in grand-land.
     */
    private var playerViewWidget: PlayerViewWidget? = null

    // 状态字段
    private var layoutHolderId = -1
    /**
     * Starts from the flows' current values. onDestroy zeroes both, and the margin collector or
     * the update methods set them again.
     */
    private var miniPlayerTopMargin = uiViewModel.getStatusBarHeightFlow().value
    private var appContentAreaTopMargin = uiViewModel.getNavBarHeightFlow().value
    /**
     * True only when the destination shows the mini player and is not the singer list page.
     * restoreHomePlayerWidgets rebinds nothing while it is false.
     */
    private var shouldBindHomeWidget = true
    /**
     * The single margin collector; observeMargin restarts it and onDestroy cancels it.
     */
    private var marginJob: Job? = null
    /**
     * Kept so that createView applies both offsets to each view it makes.
     */
    private var offsetX = 0
    private var offsetY = 0

    // Navigation 监听回调
    private val destinationCallback: (QQMusicCarDestination?, QQMusicCarDestination?, Boolean?) -> Unit =
        { _, to, _ ->
            pendingAction = Runnable {
                // Hidden only for a known destination that does not show the mini player; a null
                // destination keeps it shown. For example, showMiniPlayer false gives hidden true
                // and shouldBindHomeWidget false.
                onHiddenChanged(to != null && !to.showMiniPlayer)
                singerListPage = to?.className == MusicHallSingerListTitleFragment::class.java.name
                // Example: the singer list page with showMiniPlayer true gives singerListPage true
                // and shouldBindHomeWidget false, so the search panel is bound instead of the home
                // widget.
                shouldBindHomeWidget = !(to?.showMiniPlayer != true || singerListPage)
                onSingerSearchPanelVisibilityChanged(singerListPage)
            }
            homePlayerView?.let {
                // Runs at once only when a view exists. Otherwise only the latest action is kept,
                // and the first style emission in onCreateView replays it.
                pendingAction?.run()
            }
        }

    /**
     * 观察边距的变化并刷新布局
     */
    fun observeMargin() {
        // Cancelling first keeps a single collector when onCreateView runs again.
        marginJob?.cancel()
        marginJob = uiViewModel.viewModelScope.launch {
            // combine emits once both flows have emitted, then on every change of either, pairing
            // the latest heights.
            combine(
                uiViewModel.getStatusBarHeightFlow(),
                uiViewModel.getNavBarHeightFlow()
            ) { statusBarHeight, navBarHeight ->
                statusBarHeight to navBarHeight
            }.collect { (statusBarHeight, navBarHeight) ->
                miniPlayerTopMargin = statusBarHeight
                // Stored even when no widget exists yet, so a widget built later gets these values
                // through restoreHomePlayerWidgets or createView.
                appContentAreaTopMargin = navBarHeight

                MLog.i(
                    "MiniPlayer",
                    "refreshLayout miniPlayerTopMargin = $miniPlayerTopMargin" +
                        ", appContentAreaTopMargin = $appContentAreaTopMargin" +
                        ", homePlayerRootViewWidget = $homePlayerRootViewWidget"
                )
                // The status bar height becomes the player's top margin and the navigation bar
                // height becomes the content area's top margin.
                homePlayerRootViewWidget?.updateMargins(miniPlayerTopMargin, appContentAreaTopMargin)
            }
        }
    }

    /**
     * 页面绑定回调
     */
    fun onCreateView(
        inflater: LayoutInflater,
        baseViewWidget: IViewWidgetOwner,
        fragmentManager: FragmentManager,
        container: FrameLayout?,
        block: () -> PlayerViewWidget,
    ) {
        MLog.i("MiniPlayer", "onCreateView")
        // Told the page already shown too (the player page a search opened before this ran), so
        // the column hides beside a page that hides it.
        NavControllerProxy.addNavigationListener(destinationCallback, true)
        // Owner and container must be set before initViewModels, which casts the owner for its
        // observer.
        widgetOwner = baseViewWidget
        miniPlayerContainer = container
        initViewModels()
        // 绑定唯一的 PlayerViewModel
        baseViewWidget.bindPlayerViewModel(playerViewModel)
        // 初始化了逻辑之后再去构建view
        playerViewModel.styleLiveData.observe(baseViewWidget as FragmentActivity) {
            // 将holderViewId 封装成window相关适配
            val holderViewId = UIResolutionHandle.resolveLayoutRes(
                if (AppStyleManager.hasCurrentStyle()) R.layout.fragment_home_player
                else R.layout.fragment_home_player_default
            )
            // updateMiniBarLayout returns true only when the resolved layout differs from the last
            // one inflated. For example, two styles that both resolve to fragment_home_player
            // reuse the same view and widgets.
            if (updateMiniBarLayout(inflater, holderViewId)) {
                // 释放之前创建的widget
                homePlayerRootViewWidget?.let {
                    // Both old widgets are unbound first, because the new ones wrap the freshly
                    // inflated view.
                    baseViewWidget.unbindWidget(it)
                }
                playerViewWidget?.let {
                    baseViewWidget.unbindWidget(it)
                }

                // 首页播放器widget
                homePlayerRootViewWidget = HomePlayerRootViewWidget(
                    fragmentManager,
                    playerViewModel,
                    homePlayerFragmentViewModel,
                    homePlayerView as ViewGroup
                )
                // The block runs only when a container exists, so playerViewWidget stays as it was
                // otherwise.
                container?.let {
                    playerViewWidget = block()
                }
                // Posted so it runs after this callback. It binds either the search panel or, when
                // shouldBindHomeWidget holds, the new home widget, and attaches its view to the
                // container.
                MainViewManager.postMain {
                    restoreSingerPanelVisibility()
                }
            }
            // First emission only: replays a destination that arrived before any view existed, or
            // lays out the pages as shown when none arrived.
            if (!viewBound) {
                viewBound = true
                // Before any destination change the home player shows.
                pendingAction?.run() ?: placePages(false)
                // Cleared so the replayed action is not kept.
                pendingAction = null
            }
        }
        observeMargin()
    }

    /**
     * For hosts that add the player to a container of their own each time it shows: inflates the
     * home player at once for the current style, binds its widget to owner and returns its view.
     * onDestroy undoes it.
     */
    fun createView(
        inflater: LayoutInflater,
        owner: IViewWidgetOwner,
        fragmentManager: FragmentManager,
    ): View {
        MLog.i("MiniPlayer", "createView")
        widgetOwner = owner
        // widgetOwner must be set before this call, because initViewModels casts it for its
        // observer.
        initViewModels()
        owner.bindPlayerViewModel(playerViewModel)
        // The result is ignored. With an unchanged layout id the existing homePlayerView is
        // reused; onDestroy resets the id so the next call inflates again.
        updateMiniBarLayout(
            inflater,
            UIResolutionHandle.resolveLayoutRes(
                if (AppStyleManager.hasCurrentStyle()) R.layout.fragment_home_player
                else R.layout.fragment_home_player_default
            )
        )
        val view = homePlayerView as ViewGroup
        // Offsets set earlier through updateOffsetX and updateOffsetY carry over to this view.
        view.translationX = offsetX.toFloat()
        view.translationY = offsetY.toFloat()
        homePlayerRootViewWidget = HomePlayerRootViewWidget(
            fragmentManager,
            playerViewModel,
            homePlayerFragmentViewModel,
            view
        ).also {
            // Unlike onCreateView, the widget is bound and given margins at once. This path starts
            // no navigation listener and no margin collector.
            owner.bindWidget(it)
            it.updateMargins(miniPlayerTopMargin, appContentAreaTopMargin)
        }
        // Marks the view as bound so onDestroy tears it down.
        viewBound = true
        return view
    }

    /** The view made by createView; null before it and after onDestroy. */
    fun contentView(): View? = homePlayerView

    /** Called by the host once it has added the view: reports its bounds when laid out. */
    fun onShow() {
        // Reports fakeRootView's bounds after the next non-empty layout. Before createView it is
        // null and nothing happens.
        handlePlayerViewBound(fakeRootView)
    }

    fun updateTopMargin(miniPlayerTopMargin: Int) {
        // Stored so later widgets get it; a running margin collector overwrites it on its next
        // emission.
        this.miniPlayerTopMargin = miniPlayerTopMargin
        homePlayerRootViewWidget?.updateMargins(miniPlayerTopMargin, appContentAreaTopMargin)
    }

    fun updateAppContentAreaTopMargin(appContentAreaTopMargin: Int) {
        // Same rule as updateTopMargin, applied to the content area margin.
        this.appContentAreaTopMargin = appContentAreaTopMargin
        homePlayerRootViewWidget?.updateMargins(miniPlayerTopMargin, appContentAreaTopMargin)
    }

    /**
     * Shifts the view made by createView; kept so that a view made later takes it too.
     */
    fun updateOffsetX(offsetX: Int) {
        this.offsetX = offsetX
        homePlayerView?.translationX = offsetX.toFloat()
    }

    fun updateOffsetY(offsetY: Int) {
        this.offsetY = offsetY
        homePlayerView?.translationY = offsetY.toFloat()
    }

    /**
     * 页面销毁回调
     */
    fun onDestroy(baseViewWidget: IViewWidgetOwner) {
        // The collector stops on every call, even when nothing was bound.
        marginJob?.cancel()
        marginJob = null
        if (viewBound) {
            MLog.i("MiniPlayer", "onDestroy")
            // Only the home widget is unbound here; the player widget and the search panel widget
            // are left as they are.
            homePlayerRootViewWidget?.let {
                baseViewWidget.unbindWidget(it)
            }
            homePlayerView = null
            homePlayerRootViewWidget = null
            // Resetting the id makes the next updateMiniBarLayout inflate a new view.
            layoutHolderId = -1
            viewBound = false
            // Margins stay 0 until the flows or the update methods set them again.
            miniPlayerTopMargin = 0
            appContentAreaTopMargin = 0
            // 释放同时移除监听
            NavControllerProxy.removeNavigationListener(destinationCallback)
        }
    }

    /**
     * 隐藏显示回调
     */
    fun onHiddenChanged(hidden: Boolean) {
        MLog.i("MiniPlayer", "onHiddenChanged hidden = $hidden")
        // Passes the hidden flag to the widget as given, then moves the pages.
        homePlayerRootViewWidget?.setPlayerVisible(hidden)
        placePages(hidden)
    }

    /**
     * In landscape the pages keep right of the home player's column while it shows, and take the
     * full width while it is hidden.
     */
    private fun placePages(hidden: Boolean) {
        // Only landscape is adjusted; in portrait the page margin is left as it is.
        if (UIResolutionHandle.isLandscape()) {
            // Set through setLayoutParams, which resolves the start margin into the left margin
            // that the parent lays out by; a margin only written to the params is not applied.
            (miniPlayerContainer?.parent as? ViewGroup)?.findViewById<View>(R.id.main_fragment_v3_container)
                ?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // Uses fakeRootView's declared layout width, not its measured width, and 0
                    // when there is no view or no params. Example: a declared 300 px pushes the
                    // pages 300 px right while the player shows. Without miniPlayerContainer, as
                    // after createView alone, nothing is found and nothing changes.
                    marginStart = if (hidden) 0 else fakeRootView?.layoutParams?.width ?: 0
                }
        }
    }

    private fun initViewModels() {
        // The store belongs to the current scene, so calls within that scene get the same
        // instances.
        val viewModelStoreOwner = AppScene.current().viewModelStore
        // The factory and its extras are used only when the store has no instance yet; otherwise
        // the extras passed here are ignored.
        val viewModelFactory = MiniPlayerViewModelFactory()

        // Order matters: later models take earlier ones through extras, so the info model comes
        // first and the root model last.
        playerInfoViewModel = ViewModelProvider(
            viewModelStoreOwner,
            viewModelFactory,
            MutableCreationExtras()
        )[PlayerAPKInfoViewModel::class.java]
        playerSongControlViewModel = ViewModelProvider(
            viewModelStoreOwner,
            viewModelFactory,
            MutableCreationExtras().apply {
                set(
                    MiniPlayerViewModelFactory.PlayerAPKInfoViewModelKey,
                    playerInfoViewModel
                )
            }
        )[PlayerSongControlViewModel::class.java]
        multiDeviceContinuePlayingViewModel = ViewModelProvider(
            viewModelStoreOwner,
            viewModelFactory,
            MutableCreationExtras()
        )[MultiDeviceContinuePlayingViewModel::class.java]
        // Needs all three earlier models in its extras; a missing one fails the factory's cast.
        homePlayerFragmentViewModel = ViewModelProvider(
            viewModelStoreOwner,
            viewModelFactory,
            MutableCreationExtras().apply {
                set(
                    MiniPlayerViewModelFactory.PlayerAPKInfoViewModelKey,
                    playerInfoViewModel
                )
                set(
                    MiniPlayerViewModelFactory.PlayerSongControlViewModelKey,
                    playerSongControlViewModel
                )
                set(
                    MiniPlayerViewModelFactory.MultiDeviceContinuePlayingViewModelKey,
                    multiDeviceContinuePlayingViewModel
                )
            }
        )[HomePlayerFragmentViewModel::class.java]
        playerViewModel = ViewModelProvider(
            viewModelStoreOwner,
            viewModelFactory,
            MutableCreationExtras().apply {
                set(
                    MiniPlayerViewModelFactory.HomePlayerFragmentViewModelKey,
                    homePlayerFragmentViewModel
                )
            }
        )[PlayerRootViewModel::class.java]

        // Registered on every initViewModels call, so each entry point adds another observer tied
        // to the activity's lifecycle.
        playerViewModel.songInfoLiveData.observe(widgetOwner as FragmentActivity) {
            // Example: null song info shrinks both widgets to 0.3 scale, and any song restores
            // 1.0.
            val scale = if (it != null) {
                1.0f
            } else {
                0.3f
            }
            singerSearchPanelWidget?.setScale(scale)
            homePlayerRootViewWidget?.setScale(scale)
        }
    }

    private fun restoreHomePlayerWidgets() {
        // The panel is hidden and unbound before the home widget can be bound again.
        singerSearchPanelWidget?.hidePanel()
        MLog.i("MiniPlayer", "unbind singerSearchPanelWidget:$singerSearchPanelWidget")
        singerSearchPanelWidget?.let {
            widgetOwner?.unbindWidget(it)
        }
        singerSearchPanelWidget = null
        // Nothing is rebound when the destination hides the player or is the singer list page.
        if (shouldBindHomeWidget) {
            // A null widget gives null here, so nothing happens before the first inflate; an
            // already bound widget is left alone.
            if (homePlayerRootViewWidget?.isBound() == false) {
                homePlayerRootViewWidget?.let {
                    widgetOwner?.bindWidget(it)
                }
                homePlayerView?.let {
                    // Adding the view to the container replaces anything already in it.
                    attachMiniPlayerView(it)
                }
                // In grand-land the player widget stays unbound.
                if (!UIResolutionHandle.isGrandLand()) {
                    playerViewWidget?.let {
                        widgetOwner?.bindWidget(it)
                    }
                }
                // Re-applies the latest stored margins, which may have changed while the widget
                // was unbound.
                homePlayerRootViewWidget?.updateMargins(miniPlayerTopMargin, appContentAreaTopMargin)
            }
        }
    }

    private fun updateMiniBarLayout(inflater: LayoutInflater, layoutHolderId: Int): Boolean {
        var isChanged = false
        // Inflates only when the id changes. Otherwise the visibility rules below run on the
        // existing view.
        if (layoutHolderId != this.layoutHolderId) {
            isChanged = true
            MLog.i("MiniPlayer", "refresh MiniBarLayout newHolderId = $layoutHolderId")
            this.layoutHolderId = layoutHolderId
            // Inflated without a parent, so the root's own layout params from XML are not applied.
            // The view is placed later by attachMiniPlayerView or by the host.
            homePlayerView = inflater.inflate(this.layoutHolderId, null)
            fakeRootView = homePlayerView?.findViewById(R.id.fakeRootView)
            // The player page's top bar comes in with the page's rows (activity_player), but the
            // home player binds none of its buttons: they stay hidden here.
            for (id in intArrayOf(
                R.id.back, R.id.player_top_ai_accompaniment_button, R.id.player_top_vocal_accompany_button,
                R.id.player_top_sound_effect_button, R.id.player_top_style_setting_button,
                R.id.fl_player_top_play_speed_button, R.id.player_top_play_speed_button,
                R.id.player_top_more_button, R.id.mv, R.id.playListIcon
            )) {
                // An id that is missing from the layout is skipped by the safe call.
                homePlayerView?.findViewById<View>(id)?.visibility = View.GONE
            }
            singerSearchPanelContainer =
                homePlayerView?.findViewById(R.id.singer_search_panel_container)
        }
        homePlayerView?.let {
            // The search group and app icon are hidden in grand-land or while the panel container
            // is visible, and shown otherwise.
            val searchPanelVisible =
                it.findViewById<FrameLayout?>(R.id.singer_search_panel_container)?.visibility == View.VISIBLE
            // 处理横竖屏的搜索布局
            it.findViewById<Group>(R.id.search_group)?.visibility =
                if (UIResolutionHandle.isGrandLand() || searchPanelVisible) View.GONE else View.VISIBLE
            // 处理横竖屏的图标显示
            it.findViewById<View>(R.id.app_icon)?.visibility =
                if (UIResolutionHandle.isGrandLand() || searchPanelVisible) View.GONE else View.VISIBLE
            // 处理横竖屏
            try {
                // 迷你播放器的播放按钮控件背景图
                val playControlBg = it.findViewById<View>(R.id.play_control_bg)
                // Example: portrait without a style gives INVISIBLE, which keeps the background's
                // space in the layout, unlike GONE.
                if (UIResolutionHandle.isLandscape()) {
                    // 横屏是始终显示背景
                    playControlBg.visibility = View.VISIBLE
                } else if (AppStyleManager.hasCurrentStyle()) {
                    // 竖屏是否展示由有无皮肤显示
                    playControlBg.visibility = View.VISIBLE
                } else {
                    playControlBg.visibility = View.INVISIBLE
                }
            } catch (e: Exception) {
                // A missing play_control_bg makes the assignment throw. Debug builds rethrow;
                // other builds log the error and keep the view.
                if (QQMusicConfig.isDebug()) {
                    throw RuntimeException(e)
                } else {
                    MLog.e("MiniPlayer", "initHomePlayerView error", e)
                }
            }
        }
        return isChanged
    }

    private fun attachMiniPlayerView(view: View) {
        // Makes the container visible and leaves the view as its only child. With no container,
        // only an error is logged.
        miniPlayerContainer?.apply {
            visibility = View.VISIBLE
            removeAllViews()
            addView(view)
        } ?: MLog.e("MiniPlayer", "addMiniPlayer error miniPlayerContainer is null")
    }

    private fun bindSingerSearchPanelWidget() {
        // Any earlier panel widget is unbound before a new one is built over the current
        // homePlayerView.
        singerSearchPanelWidget?.let { widgetOwner?.unbindWidget(it) }
        singerSearchPanelWidget =
            SingerSearchPanelWidget(playerViewModel, homePlayerView as ViewGroup)
        MLog.i("MiniPlayer", "bind singerSearchPanelWidget:$singerSearchPanelWidget")
        // The home widget is unbound so that only the panel widget is bound over homePlayerView
        // while the panel shows.
        homePlayerRootViewWidget?.let {
            widgetOwner?.unbindWidget(it)
        }
        singerSearchPanelWidget?.let { widgetOwner?.bindWidget(it) }
        singerSearchPanelWidget?.showPanel()
    }

    private fun onSingerSearchPanelVisibilityChanged(showPanel: Boolean) {
        MLog.i("MiniPlayer", "homePlayerView:$homePlayerView")
        MLog.i("MiniPlayer", "onSingerSearchPanelVisibilityChanged showPanel=$showPanel")
        // Looked up on each call because homePlayerView changes on re-inflate; it is null when no
        // view exists.
        val searchGroup = homePlayerView?.findViewById<Group?>(R.id.search_group)
        if (showPanel) {
            // sdk真实所绑定的view进行显示，是否需要显示等同于容器是否需要显示
            bindSingerSearchPanelWidget()
            searchGroup?.visibility = View.GONE
            homePlayerView?.let { homePlayerView ->
                homePlayerView.post {
                    // Posted so the listener is added after the visibility changes above; the
                    // reported bounds then follow the panel container.
                    handlePlayerViewBound(singerSearchPanelContainer)
                }
            }
        } else {
            restoreHomePlayerWidgets()
            searchGroup?.let {
                // Grand-land keeps the search group hidden, matching updateMiniBarLayout.
                if (!UIResolutionHandle.isGrandLand()) {
                    it.visibility = View.VISIBLE
                }
            }
            homePlayerView?.let { homePlayerView ->
                homePlayerView.post {
                    // The bounds report switches back to fakeRootView.
                    handlePlayerViewBound(fakeRootView)
                }
            }
        }
    }

    private fun restoreSingerPanelVisibility() {
        // Re-applies the last known singer list state to a freshly inflated view.
        onSingerSearchPanelVisibilityChanged(singerListPage)
    }

    private fun handlePlayerViewBound(view: View?) {
        // A null view adds no listener and reports nothing.
        view?.let {
            // Fires on every layout pass until it sees a non-empty rect, then reports once and
            // removes itself. Each call adds its own listener.
            val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 如果界面是竖屏的话，需要判断是全面屏手机，加上下方导航栏
                    val navigationBarHeight =
                        if (UIResolutionHandle.isCurrentPortrait() && FeatureUtils.isTranslucentBars) {
                            // The bottom is extended by the navigation bar height only in portrait
                            // with translucent bars.
                            QQMusicUIConfig.getNavigationBarHeight(
                                ActivityUtils.getTopActivity(),
                                false
                            )
                        } else {
                            0
                        }
                    // 计算当前的位置信息
                    val rect = Rect(it.left, it.top, it.right, it.bottom + navigationBarHeight)
                    // Coordinates are relative to the view's parent. Example: left 0, top 0, right
                    // 400 and bottom 720 with a 48 px navigation bar give Rect(0, 0, 400, 768).
                    MLog.i("MiniPlayer", "handlePlayerViewBound bound = $rect")
                    // A zero width or height means the view is not laid out yet, so the listener
                    // stays for the next pass.
                    if (rect.isEmpty) {
                        return
                    }
                    NavControllerProxy.notifyHomePlayerBound(rect)
                    it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
            it.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    companion object

    class MiniPlayerViewModelFactory : ViewModelProvider.Factory {
        /**
         * Maps each model class to its constructor. Dependencies come from extras under the keys
         * below, so the caller must supply them.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return if (modelClass == PlayerAPKInfoViewModel::class.java) {
                PlayerAPKInfoViewModel(
                    "HomePlayer",
                    DefaultPlayerRepository,
                    PlayerLyricInfoRepository
                ) as T
            } else if (modelClass == PlayerSongControlViewModel::class.java) {
                // A missing key yields null, and the cast to a non-null type then throws.
                PlayerSongControlViewModel(
                    extras[PlayerAPKInfoViewModelKey] as PlayerAPKInfoViewModel,
                    PlayerFavorRepository
                ) as T
            } else if (modelClass == HomePlayerFragmentViewModel::class.java) {
                HomePlayerFragmentViewModel(
                    extras[PlayerAPKInfoViewModelKey] as PlayerAPKInfoViewModel,
                    extras[PlayerSongControlViewModelKey] as PlayerSongControlViewModel,
                    extras[MultiDeviceContinuePlayingViewModelKey] as MultiDeviceContinuePlayingViewModel
                ) as T
            } else if (modelClass == MultiDeviceContinuePlayingViewModel::class.java) {
                MultiDeviceContinuePlayingViewModel() as T
            } else if (modelClass == PlayerRootViewModel::class.java) {
                PlayerRootViewModel(
                    DefaultPlayerRepository,
                    extras[HomePlayerFragmentViewModelKey] as HomePlayerFragmentViewModel
                ) as T
            } else {
                // Any other class falls through to the default Factory behaviour.
                super.create(modelClass, extras)
            }
        }

        /**
         * Typed key under which the info model reaches the models built from it.
         */
        object PlayerAPKInfoViewModelKey : CreationExtras.Key<PlayerAPKInfoViewModel>

        /**
         * Key carrying the song control model to the home fragment model.
         */
        object PlayerSongControlViewModelKey : CreationExtras.Key<PlayerSongControlViewModel>

        /**
         * Key carrying the home fragment model to the root model.
         */
        object HomePlayerFragmentViewModelKey : CreationExtras.Key<HomePlayerFragmentViewModel>

        /**
         * Key carrying the multi-device model to the home fragment model.
         */
        object MultiDeviceContinuePlayingViewModelKey : CreationExtras.Key<MultiDeviceContinuePlayingViewModel>
    }
}
