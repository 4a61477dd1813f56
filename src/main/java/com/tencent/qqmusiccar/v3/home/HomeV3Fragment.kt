/*
 * Hosts the home screen's tabbed pages, a ViewPager2 linked to a TabLayout whose tab list comes
 * from the tabs flow of the app-scoped TabV3ViewModel. onCreateContentView restores the requested
 * tab, defers config observation and asks for tab data once Cyclone is initialised. onViewCreated
 * then binds widgets and views, and starts the VIP observers once the main view is ready. Every
 * page change runs switchToPage over the page ids in pageIds, keeps the tab strip in sync and may
 * show dynamic banners. The companion flags loginDialogShown and needRefresh are process-wide, so
 * every instance reads and writes the same values.
 */
package com.tencent.qqmusiccar.v3.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.business_common.network.CycloneRunnable
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.playerui.DeskLyricManager
import com.tencent.qqmusic.qplayer.impl.cyclone.CycloneHelper
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.login.LoginSdkHelper
import com.tencent.qqmusiccar.startup.MainViewManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.isFragmentAlive
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setRippleForeground
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.player.view.HomeSearchWidget
import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource
import com.tencent.qqmusiccar.v2.report.buildKey
import com.tencent.qqmusiccar.v2.viewmodel.home.StrongLoginHelper
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment
import com.tencent.qqmusiccar.v3.heal.floatwindow.HealFloatWindowHelper
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeViewPager2TouchHelper
import com.tencent.qqmusiccar.v3.home.recommend.components.login.LoginDialogManager
import com.tencent.qqmusiccar.v3.home.specialarea.AtomsV3Fragment
import com.tencent.qqmusiccar.v3.home.specialarea.CustomAreaFragment
import com.tencent.qqmusiccar.v3.home.specialarea.HighQualityV3Fragment
import com.tencent.qqmusiccar.v3.view.PersonIconView
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Implements SkinCompatSupportable so that applySkin repaints the custom tabs. It also listens to
 * FestivalDataSource so a festival change triggers the same repaint; the listener is added in
 * onCreateContentView and removed in onDestroyView.
 */
@QQMusicCarNavDestination(isStarter = true)
class HomeV3Fragment : BasePageFragment(), SkinCompatSupportable,
    FestivalDataSource.OnFestivalEffectiveListener {
    private val logTag = "HomeV3Fragment"

    internal fun getLogTag(): String = logTag

    // 页面 id，顺序与首页 tab 列表一致
    private val pageIds = mutableListOf<Int>()

    internal var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    internal var personIconView: PersonIconView? = null
    private var rootLayout: ConstraintLayout? = null
    private var settingsIcon: AppCompatImageView? = null

    /**
     * Created in initBaseView and fed each non-empty tab list, both from the tabs flow and from
     * observeUniteConfig.
     */
    internal var pageAdapter: HomeV3ViewPageAdapter? = null
    /**
     * The tab bar's bottom plus spacing, computed in refreshTabPosition and passed to the page
     * host as its top offset.
     */
    private var bottomOffset: Int = 0
    /**
     * Holds a page id from pageIds, not a pager position; switchToPage sets it and
     * mapTabTypesToPages resets it to 0.
     */
    private var selectedPageIndex = 0

    /**
     * Lazy so the UserViewModel is only looked up when registerDataChange first needs it; both
     * view models are keyed on the application, so they outlive this fragment.
     */
    private val userViewModelLazy: Lazy<UserViewModel> = lazy {
        ViewModelProvider(MusicApplication.getInstance())[UserViewModel::class.java]
    }
    internal val tabViewModel = ViewModelProvider(MusicApplication.getInstance())[TabV3ViewModel::class.java]


    /**
     * On each selection this switches the page id, syncs the tab, then checks banners using the
     * tab's type id read as an Int, with 0 when it is not numeric.
     */
    private val viewPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            switchToPage(position)
            tabLayout?.selectTab(tabLayout?.getTabAt(position))
            pageAdapter?.getTabAt(position)?.let {
                showDynamicBannerDialogIfNeed(it.getTypeId().toIntOrNull() ?: 0)
            }
        }
    }

    /**
     * Deferred through MainViewManager; if the view has already gone by then, registerDataChange
     * finds no lifecycle owner and returns.
     */
    private fun scheduleMainViewInit() {
        MainViewManager.postMain {
            registerDataChange()
        }
    }

    /**
     * The views must be assigned before initBaseView and setupSettingsIcon run, because both reach
     * them through safe calls and silently do nothing when they are null.
     */
    private fun bindViews(view: View) {
        tabLayout = view.findViewById(R.id.main_fragment_tab_layout_v3)
        viewPager = view.findViewById(R.id.view_pager_home_v3)
        personIconView = view.findViewById(R.id.person_icon_container)
        rootLayout = view.findViewById(R.id.root_home_fragment)
        settingsIcon = view.findViewById(R.id.setting_v3_icon)
        initBaseView()
        setupSettingsIcon()
        scheduleMainViewInit()
    }

    /**
     * collectLatest drops unfinished work when a newer config arrives. An initialised config
     * rebuilds pageIds from all tab types, which resets selectedPageIndex to 0, then reloads the
     * adapter and moves the pager without animation. handleUniteConfig runs for every emission,
     * initialised or not.
     */
    private fun observeUniteConfig() {
        lifecycleScope.launch {
            UniteConfig.getConfigFlow().collectLatest { configData ->
                if (configData.isInit) {
                    mapTabTypesToPages(HomeTabType.getAllTabs())
                    pageAdapter?.setData(tabViewModel.tabs.value)

                    if (viewPager?.currentItem != selectedPageIndex) {
                        viewPager?.setCurrentItem(selectedPageIndex, false)
                    }
                }
                handleUniteConfig(configData)
            }
        }
    }

    /**
     * Posted so it runs after layout, when tabLayout.bottom has been measured; it also reselects
     * the tab matching the pager's current item.
     */
    private fun refreshTabPosition() {
        tabLayout?.post {
            viewPager?.let {
                val currentPos = it.currentItem
                val tabAt = tabLayout?.getTabAt(currentPos)
                tabLayout?.selectTab(tabAt)
            }
            // 无法直接获取到tabLayout的bottom时按分辨率做个兜底，宽屏间距 14dp，其余 12dp
            var tempOffset: Int = tabLayout?.bottom ?: 0
            // Fallback for an unmeasured bar. For example, bottom 0 with resolution type 1 on a
            // non-wide screen gives 27dp + 12dp = 39dp in pixels.
            if (tempOffset == 0) {
                tempOffset = when (UIResolutionHandle.getResolutionType()) {
                    1 -> dpToPxInt(27)
                    6 -> dpToPxInt(60)
                    else -> dpToPxInt(32)
                }
            }

            val offsetDimension = dpToPxInt(if (UIResolutionHandle.isWideLand()) 14 else 12)
            val offset = tempOffset + offsetDimension
            // The stored value changes only on a difference, but setTopOffset is called on every
            // run either way.
            if (offset != bottomOffset) {
                bottomOffset = offset
            }
            getPageHost().setTopOffset(bottomOffset)
        }
    }

    /**
     * combine emits only after both flows have emitted once, then on every change of either. The
     * values are ignored and serve only to refresh the person icon on the main thread. Collection
     * is tied to the view lifecycle, so it stops with the view.
     */
    private fun registerDataChange() {
        val owner = viewLifecycleOwnerLiveData.value ?: return
        owner.lifecycleScope.launch(Dispatchers.IO) {
            getUserViewModel().vipInfoSharedFlow.combine(
                getUserViewModel().vipStatusStateFlow
            ) { vipInfo, vipStatus ->
                vipInfo to vipStatus
            }.collectLatest {
                withContext(Dispatchers.Main) {
                    personIconView?.updateView(LoginSdkHelper.getLoginState())
                }
            }
        }
    }

    /**
     * The tab position comes from indexOf and is -1 if the tab is missing from the current list;
     * str3 carries the app style id, or -1 when there is none.
     */
    internal fun reportTabExposure(tabType: HomeTabType) {
        val tabs = tabViewModel.tabs.value
        val statistics = ExposureStatistics.obtainByType(1010091)
            .addCarInfo(
                buildKey(
                    5080,
                    tabType.getTabId(),
                    0,
                    tabs.indexOf(tabType),
                    0,
                    0
                )
            )
        statistics.addStr3((AppStyleManager.getCurrentStyle()?.id ?: -1L).toString())
        val extraInfo = HashMap<String, Any>().apply {
            // 是否开启音量均衡 0:关闭 1:开启
            put(
                "voice_balance_status",
                if (OpenApiSDK.getPlayerApi().getEnableReplayGain()) 1 else 0
            )
            // 如果开启桌面歌词 那么添加当前桌面歌词样式
            if (QQPlayerPreferences.getInstance().isDeskLyricEnabled) {
                put("desktop_lyrics_id", DeskLyricManager.getCurrentStyle().id)
            }
            // 是否开启AI共听
            put("ailisten_status", if (OpenApiSDK.getAIGlobalListenTogetherApi().isInAIListenTogether()) 1 else 0)
            // 当前的AI共听的声音偶像
            OpenApiSDK.getAIGlobalListenTogetherApi().getAccompanyRole()?.let {
                put("ailisten_voice_id", it.roleId)
            }
            // 当前选择的播完音效
            put("play_over_effect", OpenApiSDK.getPlayerTransitionApi().getTransitionState())
        }
        if (extraInfo.isNotEmpty()) {
            // The settings map is serialised to JSON through GsonHelper into str20.
            statistics.addStr20(GsonHelper.safeObjectToString(extraInfo))
        }
        statistics.submit()
    }

    /**
     * areaIds holds the page ids that already got banners and stops repeats. A non-empty result
     * adds the page and persists the whole set to TvPreferences, so later runs that restore it can
     * skip those pages too.
     */
    internal fun showDynamicBannerDialogIfNeed(pageId: Int) {
        MLog.d(logTag,
            "showDynamicBannerDialogIfNeed: pageId is $pageId hasBanner=" +
                "${UniteConfig.getGlobalBannerConfigs().size}"
        )
        if (tabViewModel.areaIds.contains(pageId)) return
        lifecycleScope.launch {
            val bannerList = withContext(Dispatchers.IO) {
                // The collector is invoked as a function with the IO coroutine scope, and it
                // returns pairs of delay and banner info.
                BannerListCollector(this@HomeV3Fragment, pageId)(this)
            }
            MLog.i(logTag, "bannerList size: ${bannerList.size}")
            if (bannerList.isNotEmpty()) {
                tabViewModel.areaIds.add(pageId)
                TvPreferences.getInstance().putIntList(
                    "KEY_DYNAMIC_BANNER_DIALOG_SHOWED_PAGE",
                    tabViewModel.areaIds.toList()
                )
            }
            // Each banner gets its own coroutine and is shown after its delay (the map key), only
            // if the home page is still in front by then.
            bannerList.forEach { (position, bannerInfo) ->
                lifecycleScope.launch {
                    showBannerAfterDelay(position, bannerInfo)
                }
            }
        }
    }

    /**
     * Runs 2000 ms later, so every condition is checked then, not when it was scheduled.
     */
    private fun delayShowLoginDialog() {
        view?.postDelayed({
            val secondType = viewPager?.currentItem
            val isInReplaceProcess = StrongLoginHelper.getViewModel().isInReplaceProcess()
            // The dialog opens only once per process, for a visible fragment whose current tab is
            // the recommend tab. The user must have no open id, not be logged in and not be in a
            // replace process.
            if (!loginDialogShown && UserHelper.openIdInfo == null &&
                this.isVisible && secondType != null &&
                !isInReplaceProcess && !UserHelper.isLoggedIn() &&
                tabViewModel.tabs.value.getOrNull(secondType) == HomeTabType.recommendTab
            ) {
                val vipInfo = UserHelper.vipInfo
                LoginDialogManager.showDialog(vipInfo, childFragmentManager)
                loginDialogShown = true
            }
        }, 2000L)
    }

    /**
     * 切换展示的目标页
     */
    private fun switchToPage(nextPageIndex: Int) {
        // Positions outside pageIds are ignored, for example any position while pageIds is still
        // empty before the config arrives; all known ids are popped before the chosen one is
        // pushed.
        if (nextPageIndex < 0 || nextPageIndex >= pageIds.size) return
        pageIds.forEach { popFrom(it) }
        selectedPageIndex = pageIds[nextPageIndex]
        pushFrom(selectedPageIndex)
    }

    /**
     * 映射首页配置表到页面显示顺序
     */
    internal fun mapTabTypesToPages(target: List<HomeTabType>) {
        // Unknown type ids map to 0. For example, target [recommendTab, mineTab] gives pageIds [8,
        // 1].
        val pageIdMapping = mapOf(
            HomeTabType.recommendTab.getTypeId() to 8,
            HomeTabType.atomsTab.getTypeId() to 42800778,
            HomeTabType.highQualityTab.getTypeId() to 42800779,
            HomeTabType.longRadioTab.getTypeId() to 410,
            HomeTabType.mineTab.getTypeId() to 1
        )
        pageIds.clear()
        target.forEach {
            pageIds.add(pageIdMapping[it.getTypeId()] ?: 0)
        }
        selectedPageIndex = 0
    }

    /**
     * initialize the necessary view and adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initBaseView() {
        tabLayout?.clipToOutline = true
        pageAdapter = HomeV3ViewPageAdapter(this)
        viewPager?.adapter = pageAdapter
        viewPager?.registerOnPageChangeCallback(viewPageChangeCallback)
        // The touch slop of the pager is adjusted by HomeViewPager2TouchHelper, and the view cache
        // of the inner RecyclerView is raised to 4 items.
        HomeViewPager2TouchHelper.setTouchSlop(viewPager)
        (viewPager?.getChildAt(0) as? RecyclerView)?.setItemViewCacheSize(4)

        // Empty lists are skipped, so the adapter keeps its last data. The configure lambda sets
        // each tab's title and reports that tab's exposure as it is configured. A null pager makes
        // the return skip only this emission.
        viewLifecycleOwner.lifecycleScope.launch {
            tabViewModel.tabs.collectLatest { list ->
                if (list.isNotEmpty()) {
                    pageAdapter?.setData(list)
                    tabLayout
                        ?.setupWithViewPager2(viewPager ?: return@collectLatest
                            , enableTabsOnDemand = true, isAutoRefreshEnabled = false
                        ) { position, tv ->
                            tv.text = list[position].title
                            reportTabExposure(list[position])
                        }
                }
            }
        }
        MonitorHelper.monitorViewPager(viewPager, tag())
    }

    /**
     * Gives the icon a ripple, a scale effect and a content description, and opens the settings
     * page on click.
     */
    private fun setupSettingsIcon() {
        settingsIcon?.let {
            it.setRippleForeground()
                .setIconScaleEffect()
            it.contentDescription = "设置"

            it.setOnClickListener {
                NavControllerProxy.navigate(SettingsV3Fragment::class.java)
            }
        }
    }

    /**
     * Waits until Cyclone is initialised before the first fetch; the tag names the queued
     * runnable.
     */
    private fun fetchInitData() {
        CycloneHelper.doAfterInit(object : CycloneRunnable {
            override fun run() {
                tabViewModel.fetchData()
            }

            override fun tag(): String {
                return "initData#fetchData"
            }
        })
    }

    @SuppressLint("InflateParams")
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reads the requested tab from the arguments before any view exists, and defers
        // observeUniteConfig to the main view queue.
        restoreSelectedTab(arguments)
        MainViewManager.postMain {
            observeUniteConfig()
        }
        fetchInitData()
        FestivalDataSource.addFestivalEffectiveListener(this)
        // Inflated without a parent, hence the suppressed lint; the layout resource is picked per
        // screen resolution.
        return inflater.inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.layout_home_fragment), null
        )
    }

    /**
     * A null color does nothing, and the color is applied only when the selected tab's fragment
     * class is CustomAreaFragment, HighQualityV3Fragment or AtomsV3Fragment.
     */
    fun setSelectedTabColor(color: Int?) {
        if (color != null) {
            tabLayout?.let {
                val position = it.selectedTabPosition
                val tab = tabViewModel.tabs.value.getOrNull(position)
                if (tab != null) {
                    val fragmentClass = tab.getFragmentClass()
                    if (fragmentClass == CustomAreaFragment::class.java
                        || fragmentClass == HighQualityV3Fragment::class.java ||
                        fragmentClass == AtomsV3Fragment::class.java
                    ) {
                        (tabLayout?.getTabAt(position)?.customView as? CustomV3Tab)
                            ?.setSelectedColorValue(color)
                    }
                }
            }
        }
    }

    override fun applySkin() {
        // Walks every tab index and skips tabs whose custom view is not a CustomV3Tab.
        for (i in 0..< tabViewModel.tabs.value.size) {
            (tabLayout?.getTabAt(i)?.customView as? CustomV3Tab)?.applySkin()
        }
    }

    override fun getPageType() = 0

    /**
     * The new state is ignored, and any festival change just repaints the tabs.
     */
    override fun onEffectiveChanged(effective: Boolean) {
        applySkin()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the skin registration of the person icon and the festival listener added in
        // onCreateContentView.
        personIconView?.unregisterSkin()
        FestivalDataSource.removeFestivalEffectiveListener(this)
    }

    fun getViewPager(): ViewPager2? {
        return viewPager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mini player widget binds at once, while the search widget waits for the main view
        // and binds only if the fragment is still alive then.
        bindWidget(MiniPlayerHomeAnimWidget(this))
        MainViewManager.postMain {
            if (isFragmentAlive()) {
                bindWidget(HomeSearchWidget(childFragmentManager, view as ViewGroup))
            } else {
                MLog.e(
                    logTag,
                    "doAfterMainViewSync add search widget failed because of unsafe context."
                )
            }
        }
        bindViews(view)
    }

    override fun onNewArguments(savedInstanceState: Bundle?) {
        super.onNewArguments(savedInstanceState)
        // New arguments reselect the tab they name, just like the first arguments in
        // onCreateContentView.
        restoreSelectedTab(savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Coming back into view recomputes the top offset and relayouts the tab bar.
        if (!hidden) {
            refreshTabPosition()
            tabLayout?.requestLayout()
        }
    }

    override fun onStart() {
        super.onStart()
        refreshTabPosition()
    }


    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        executeJobAfterMainViewReady()
        // The flag is cleared before fetching, so one setNeedRefresh(true) causes exactly one
        // reload.
        if (needRefresh) {
            needRefresh = false
            tabViewModel.fetchData()
        }
        personIconView?.updateView(LoginSdkHelper.getLoginState())
        HealFloatWindowHelper.checkShowing()
    }

    /**
     * Posted under a fixed key. In edge mode the delayed login check starts at once; otherwise it
     * waits until user initialisation ends.
     */
    internal fun executeJobAfterMainViewReady() {
        MainViewManager.postKeyed(object : MainViewManager.MainViewRunnable {
            override fun key(): String = "showLoginDialog-V3"
            override fun run() {
                if (UserHelper.isEdgeMode()) {
                    delayShowLoginDialog()
                } else {
                    UserHelper.runAfterInitEnd {
                        delayShowLoginDialog()
                    }
                }
            }
        })
    }

    private fun restoreSelectedTab(savedInstanceState: Bundle?) {
        // Defaults to the recommend tab id, but the lookup below runs only when the bundle really
        // holds the key. An id missing from the tabs gives -1, and the selection is then skipped.
        val type = savedInstanceState?.getString(TYPE_KEY, HomeTabType.recommendTab.getTypeId())
        // 在有值的前提下寻找
        if (savedInstanceState != null && savedInstanceState.containsKey(TYPE_KEY)) {
            val selectIndex = tabViewModel.tabs.value.indexOfFirst { it.getTypeId() == type }
            // The bundle is also handed on to HomeBaseFragment.setSavedBundle.
            HomeBaseFragment.setSavedBundle(savedInstanceState)
            if (selectIndex >= 0) {
                tabLayout?.selectTab(tabLayout?.getTabAt(selectIndex))
            }
        }
    }

    override fun isPortraitPage(): Boolean {
        return UIResolutionHandle.isCurrentPortrait()
    }

    internal fun findCurrentHomeFragment(): HomeBaseFragment? {
        // Falls back to position 0 when there is no pager, and returns null if that fragment is
        // not a HomeBaseFragment.
        val currentItem = viewPager?.currentItem ?: 0
        return pageAdapter?.getFragmentAt(currentItem) as? HomeBaseFragment
    }

    private fun getUserViewModel(): UserViewModel = userViewModelLazy.value

    companion object {
        /**
         * Companion state is shared by every instance for the whole process, so a shown login
         * dialog stays recorded across fragment recreation.
         */
        private var loginDialogShown = false

        private val TYPE_KEY = "type"
        val SECOND_TYPE_KEY = "secondType"

        internal var defaultEnabled = true

        fun setLoginDialogShown(shown: Boolean) {
            loginDialogShown = shown
        }

        /** Set before a logout; the next onResume of the home page reloads its tabs and clears it. */
        private var needRefresh = false

        @JvmStatic
        fun setNeedRefresh(refresh: Boolean) {
            needRefresh = refresh
        }
    }

}
