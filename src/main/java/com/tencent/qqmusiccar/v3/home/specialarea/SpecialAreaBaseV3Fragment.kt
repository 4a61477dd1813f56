/*
 * Hosts a home-screen area that shows one tab and one pager page per SpecialAreaFragmentType, and
 * restyles its header to match the selected type. bindViews wires the refresh and app-bar
 * listeners, and setupTabs builds the tabs and pager adapter. After that, tab selection drives
 * everything: it pushes a play-from id, recolors the tabs through the matching view model, reloads
 * the background and VIP tip, and reports statistics. Shared state lives in the view references,
 * networkAvailable and the selected tab position. Every method first checks a SwordSwitches bit,
 * and when SwordProxy reports isSupported, the proxy result replaces the normal body.
 */
package com.tencent.qqmusiccar.v3.home.specialarea

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.androidx.viewpager2.adapter.FragmentStateAdapter
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableFromFragment
import com.tencent.qqmusiccar.v2.config.glide.resolveColorOrDrawable
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import com.tencent.qqmusiccar.v3.home.CustomMultipleTitleV3Tab
import com.tencent.qqmusiccar.v3.home.HomeBaseFragment
import com.tencent.qqmusiccar.v3.home.HomeTabType
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment
import com.tencent.qqmusiccar.v3.home.SpecialAreaFragmentType
import com.tencent.qqmusiccar.v3.home.basecomponet.TabIndicatorView
import com.tencent.qqmusiccar.v3.home.recommend.util.ColorAndBitmapHelper
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase
import com.tencent.qqmusiccar.v3.home.specialarea.fragment.SpecialAreaContentFragment
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.BaseSpecialAreaViewModel
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.DolbyViewModel
import com.tencent.qqmusiccar.v3.model.VIPTipsHandleV3
import com.tencent.qqmusiccar.v3.view.OnlyVerticalSwipeRefreshLayout
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.ApnManager
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Subclasses supply the tab type through getTabType and may replace fragmentTypes. The class also
 * listens for festival changes so the background can be hidden or restored.
 */
abstract class SpecialAreaBaseV3Fragment : HomeBaseFragment(), SkinCompatSupportable,
    FestivalDataSource.OnFestivalEffectiveListener {


    /**
     * Gradient behind the content, colored from the view model's background colors unless the
     * special app style is active.
     */
    private var gradientView: GradientView? = null

    /**
     * Decorative image loaded from the view model's text color resource, hidden while a festival
     * is effective.
     */
    private var backgroundImage: AppCompatImageView? = null
    private var refreshLayout: OnlyVerticalSwipeRefreshLayout? = null
    private var appBarLayout: AppBarLayout? = null
    private var superUserIcon: AppCompatImageView? = null
    private var vipArrowIcon: AppCompatImageView? = null
    private var qualityIcon: AppCompatImageView? = null
    private var openSuperTip: TextView? = null

    private var tabLayout: TabLayout? = null
    private var tabIndicator: TabIndicatorView? = null
    private var viewPager: ViewPager2? = null
    private var selectedTab: TabLayout.Tab? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null


    private val tag: String = "SpecialAreaBaseV3Fragment"

    /**
     * Last network state read in onViewCreated, onResume or after a pull-to-refresh completes, and
     * read by updateBackground to gate the quality icon and VIP tip.
     */
    private var networkAvailable: Boolean = false
    /**
     * Mirrors the last enabled state pushed to refreshLayout, so setEnabled is called only when
     * the app bar crosses the expanded position.
     */
    private var refreshEnabled: Boolean = true


    /**
     * Decides which statistics ids reportTabClick, reportVipClick and reportExposure submit. Tab
     * types other than highQualityTab and atomsTab submit nothing.
     */
    abstract fun getTabType(): HomeTabType

    /**
     * Tab order and page order both come from this list; index i of the tab layout, the pager and
     * this list always refer to the same type. The default is every entry of the enum.
     */
    var fragmentTypes: List<SpecialAreaFragmentType> = SpecialAreaFragmentType.entries
        get() {
            // Pattern used throughout: when the numbered bit of the switch byte is set and
            // SwordProxy reports the call as supported, the proxy result is returned instead of
            // running the body below.
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[878].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29426)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<SpecialAreaFragmentType>
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[878].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyOneArg(value, this, 29427).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * The same six ids that currentFromId can return, so popping all of them removes whatever
     * pushCurrentFrom pushed for any tab.
     */
    private val fromIds: List<Int> = listOf(42800573, 42800783, 42800574, 42800782, 42800572, 42800571)

    /**
     * Resolves the view model class of the selected type from a ViewModelProvider keyed to the
     * application instance rather than to this fragment. The instance is therefore shared with
     * anything else asking for that class. Returns null while no tab layout is bound or the list
     * is empty.
     */
    private val currentViewModel: BaseSpecialAreaViewModel?
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[880].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29445)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as BaseSpecialAreaViewModel?
                }
            }
            if (fragmentTypes.isNotEmpty()) {
                tabLayout?.let {
                    val selectedTabPosition = it.selectedTabPosition
                    val type = fragmentTypes[selectedTabPosition].viewModelClass as Class<out BaseSpecialAreaViewModel>
                    val instance = MusicApplication.getInstance()
                    return ViewModelProvider(instance).get(type)
                }
            }
            return null
        }

    /**
     * Relies on the pager adapter tagging each child fragment as "f" followed by its position.
     * Returns null when that page has not been created yet.
     */
    private fun getChildFragmentAt(position: Int): Fragment? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[880].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(position, this, 29442)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Fragment?
            }
        }
        return childFragmentManager.findFragmentByTag("f$position")

    }

    /**
     * Theme colors are reapplied only while a refresh is pending, but the background is always
     * reloaded to pick up skin resources.
     */
    override fun applySkin() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[880].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29446).isSupported
        ) {
            return
        }
        if (isPendingRefresh()) {
            val model = currentViewModel
            applyThemeColors(model?.getTabSelectedColor(), model?.getSubTabSelectedColor())
        }
        updateBackground()
    }

    /**
     * The selected tab starts at index 0 unless a subclass overrides this.
     */
    override fun getDefaultTabIndex(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[879].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29434)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return 0
    }

    /**
     * Returns 0 here, while currentFromId falls back to the parent implementation via super, not
     * to this override.
     */
    override fun getFromId(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[881].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29451)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return 0
    }

    /**
     * Maps the selected type to its play-from id. It falls back to HomeBaseFragment.getFromId when
     * no tab layout is bound or the selected position is outside fragmentTypes (for example -1
     * with no selection).
     */
    private val currentFromId: Int
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[881].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29452)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            tabLayout?.let {
                val selectedTabPosition = it.selectedTabPosition
                return when (fragmentTypes.getOrNull(selectedTabPosition) ?: return super.getFromId()) {
                    SpecialAreaFragmentType.Dolby -> 42800573
                    SpecialAreaFragmentType.Galaxy -> 42800783
                    SpecialAreaFragmentType.SurroundSound -> 42800574
                    SpecialAreaFragmentType.Master -> 42800782
                    SpecialAreaFragmentType.HiRes -> 42800572
                    SpecialAreaFragmentType.Vinyl -> 42800571
                }
            }
            return super.getFromId()
        }

    /**
     * Same lookup as currentFromId but yields the string id attached to statistics. It yields an
     * empty string when there is no tab layout or no matching type.
     */
    private val currentReportId: String
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[881].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29449)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            tabLayout?.let {
                val selectedTabPosition = it.selectedTabPosition
                return when (fragmentTypes.getOrNull(selectedTabPosition) ?: return "") {
                    SpecialAreaFragmentType.Dolby -> "5099_10000272"
                    SpecialAreaFragmentType.Galaxy -> "5099_10000276"
                    SpecialAreaFragmentType.SurroundSound -> "5099_10000277"
                    SpecialAreaFragmentType.Master -> "5098_10000271"
                    SpecialAreaFragmentType.HiRes -> "5098_10000274"
                    SpecialAreaFragmentType.Vinyl -> "5098_10000275"
                }

            }
            return ""
        }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[878].toInt() shr 5 and 1) > 0) {
            val proxyOneArg =
                SwordProxy.proxyMoreArgs(arrayOf(inflater, container, savedInstanceState), this, 29430)

            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as View?
            }
        }
        // Registered here and removed in onDestroyView, so onEffectiveChanged can only arrive
        // while a view exists.
        FestivalDataSource.addFestivalEffectiveListener(this)
        // The layout resource is resolved per screen resolution before inflating.
        val root = LayoutInflater.from(requireContext()).inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.layout_atoms_fragment_v3), container, false
        )
        return root
    }

    /**
     * Must run before setupTabs, since the tab, indicator and pager references it fills are what
     * setupTabs populates.
     */
    private fun bindViews(root: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[878].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(root, this, 29432).isSupported
        ) {
            return
        }
        tabLayout = root.findViewById(R.id.atoms_tab_layout)
        tabIndicator = root.findViewById(R.id.tab_indicator_view)
        viewPager = root.findViewById(R.id.atoms_fragment_container_view_v3)
        openSuperTip = root.findViewById(R.id.open_super_tip_v3)
        vipArrowIcon = root.findViewById(R.id.vip_icon_v3_arrow_recommend)
        qualityIcon = root.findViewById(R.id.quality_icon_v3)
        gradientView = root.findViewById(R.id.atoms_recycle_view_bg)
        backgroundImage = root.findViewById(R.id.atoms_icon_v3)
        superUserIcon = root.findViewById(R.id.super_user_icon_v3)
        appBarLayout = root.findViewById(R.id.appbar_v3)
        refreshLayout = root.findViewById(R.id.atoms_refresh_v3)


        // Pull-to-refresh is only allowed while the app bar is fully expanded
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            val offsetSwitches = SwordSwitches.switches3
            if (offsetSwitches != null && (offsetSwitches[881].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(
                    arrayOf(
                        this,
                        layout,
                        verticalOffset
                    ), null, 29456
                ).isSupported
            ) {
                return@OnOffsetChangedListener
            }
            // verticalOffset is 0 only when the bar is fully expanded. Any collapse gives a
            // negative offset and disables refresh, so the swipe does not fight the scroll.
            val enabled = verticalOffset == 0
            if (enabled != refreshEnabled) {
                refreshEnabled = enabled
                refreshLayout?.setEnabled(enabled)
            }
        })

        refreshLayout?.setOnRefreshListener {
            val refreshSwitches = SwordSwitches.switches3
            if (refreshSwitches != null && (refreshSwitches[882].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(this, null, 29457).isSupported
            ) {
                return@setOnRefreshListener
            }
            // Refreshes only the content page currently shown, falling back to page 0 when no
            // pager is bound.
            val fragment =
                getChildFragmentAt(viewPager?.currentItem ?: 0) as? SpecialAreaContentFragment
            // The completion callback stops the spinner and rereads the network state before
            // redrawing, so the quality icon and VIP tip reflect the state after reloading.
            fragment?.reloadData {
                val callbackSwitches = SwordSwitches.switches3
                if (callbackSwitches != null && (callbackSwitches[871].toInt() shr 1 and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 29370).isSupported
                ) {
                    return@reloadData
                }
                refreshLayout?.setRefreshing(false)
                networkAvailable = ApnManager.isNetworkAvailable()
                updateBackground()
            }
        }
        // Last step of binding, so subclasses see every view reference already set.
        onTabsReady()

    }

    /**
     * Open hook for subclasses. The body here does nothing beyond the proxy check, and nothing in
     * this class calls setupTabs, so tabs are built only when something else calls it.
     */
    open fun onTabsReady() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[879].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29433).isSupported
        ) {
            return
        }
    }

    private fun setupViewPager() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[879].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29439).isSupported
        ) {
            return
        }

        viewPager?.apply {
            // Swiping is disabled, so pages change only through onTabSelected calling
            // setCurrentItem.
            isUserInputEnabled = false
            adapter = object : FragmentStateAdapter(this@SpecialAreaBaseV3Fragment) {
                override fun createFragment(position: Int): Fragment {
                    val adapterSwitches = SwordSwitches.switches3
                    if (adapterSwitches != null && (adapterSwitches[867].toInt() shr 4 and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(position, this, 29341)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as Fragment
                        }
                    }
                    // Position indexes fragmentTypes directly, matching the tab built at the same
                    // index in setupTabs.
                    val fragmentType = fragmentTypes[position]

                    val fragment = SpecialAreaContentFragment()
                    fragment.setFragmentType(fragmentType)
                    // The type is also stored in the arguments bundle so a page recreated by the
                    // fragment manager can still recover its type.
                    fragment.arguments = Bundle().apply {
                        putSerializable("SpecialAreaContentFragmentVMName", fragmentType)
                    }
                    return fragment
                }


                override fun getItemCount(): Int {
                    val adapterSwitches = SwordSwitches.switches3
                    if (adapterSwitches != null && (adapterSwitches[867].toInt() shr 2 and 1) > 0) {
                        val proxyOneArg = SwordProxy.proxyOneArg(null, this, 29339)
                        if (proxyOneArg.isSupported) {
                            return proxyOneArg.result as Int
                        }
                    }
                    return fragmentTypes.size
                }

                override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
                    val adapterSwitches = SwordSwitches.switches3
                    if (adapterSwitches != null && (adapterSwitches[867].toInt() shr 3 and 1) > 0 &&
                        SwordProxy.proxyOneArg(recyclerView, this, 29340).isSupported
                    ) {
                        return
                    }
                    super.onAttachedToRecyclerView(recyclerView)

                    // Caches as many item views as there are pages, so switching tabs reuses
                    // existing pages instead of rebinding them.
                    recyclerView.setItemViewCacheSize(fragmentTypes.size)
                }
            }
        }
        // Monitoring is attached even when viewPager is null, since the call takes the nullable
        // reference.
        MonitorHelper.monitorViewPager(viewPager, tag())
    }

    /**
     * Rebuilds the tabs from fragmentTypes on each call, then the indicator, the selection
     * listener and a fresh pager adapter, and finally notifies the page controller.
     */
    fun setupTabs() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[879].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29435).isSupported
        ) {
            return
        }
        tabLayout?.removeAllTabs()
        for (item in fragmentTypes) {
            tabLayout?.let { layout ->
                val tab = layout.newTab()
                // Each tab uses a custom view carrying both titles. applyThemeColors later finds
                // that view by casting customView to recolor it.
                val title = CustomMultipleTitleV3Tab(requireContext())
                title.setTitle(item.title, item.englishTitle)
                tab.setCustomView(title)
                layout.addTab(tab)
            }
        }
        // A single tab scrolls, several tabs share the width
        tabLayout?.tabMode = if (fragmentTypes.size == 1) {
            TabLayout.MODE_SCROLLABLE
        } else {
            TabLayout.MODE_FIXED
        }

        tabIndicator?.apply {
            // The indicator is sized to the tab count. Its initial colors use the same resource
            // for both arguments, and applyThemeColors replaces them later.
            setTotalSize(fragmentTypes.size)
            val colorRes = R.color.atoms_tab_title_color_selected
            setColor(colorRes, colorRes)
        }

        // Removing the previous listener first keeps repeated setupTabs calls from stacking
        // listeners that would each handle every selection.
        tabSelectedListener?.let { tabLayout?.removeOnTabSelectedListener(it) }
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val listenerSwitches = SwordSwitches.switches3
                if (listenerSwitches != null && (listenerSwitches[846].toInt() shr 4 and 1) > 0 &&
                    SwordProxy.proxyOneArg(tab, this, 29173).isSupported
                ) {
                    return
                }
                MLog.i(tag, "onTabSelected: ${tab?.position}")
                selectedTab = tab

                // Order matters: the play-from id is switched first, then the indicator and
                // background follow the new position. markPendingRefresh recolors the tabs and
                // reports the click, and only then does the pager jump without animation.
                val position = selectedTab?.position ?: 0
                pushCurrentFrom()
                tabIndicator?.selectIndex(position)
                updateBackground()
                markPendingRefresh()
                viewPager?.setCurrentItem(position, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val listenerSwitches = SwordSwitches.switches3
                if (listenerSwitches != null && (listenerSwitches[846].toInt() shr 5 and 1) > 0 &&
                    SwordProxy.proxyOneArg(tab, this, 29174).isSupported
                ) {
                    return
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                val listenerSwitches = SwordSwitches.switches3
                if (listenerSwitches != null && (listenerSwitches[846].toInt() shr 6 and 1) > 0 &&
                    SwordProxy.proxyOneArg(tab, this, 29175).isSupported
                ) {
                    return
                }
            }
        }
        tabSelectedListener?.let { tabLayout?.addOnTabSelectedListener(it) }


        // The pager adapter is created after the tabs so its item count matches the tabs just
        // added.
        setupViewPager()
        getPageController().onTabsCreated()
    }

    override fun refreshDataWhenNetworkChange() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[878].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29429).isSupported
        ) {
            return
        }
        // Reloads the selected type's data and redraws. The background reuses the networkAvailable
        // value last read elsewhere, since this method does not reread it.
        super.refreshDataWhenNetworkChange()
        currentViewModel?.refreshData(true)
        updateBackground()
    }

    /**
     * Both branches of a festival change take the same path, because updateBackground itself
     * checks isFestivalEffective to hide or show the background image.
     */
    override fun onEffectiveChanged(effective: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[881].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(effective, this, 29450).isSupported
        ) {
            return
        }
        val model = currentViewModel
        applyThemeColors(model?.getTabSelectedColor(), model?.getSubTabSelectedColor())
        updateBackground()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[878].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 29431).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)

        // In portrait the left padding becomes 15 dp, and the other three sides keep their
        // inflated values.
        if (UIResolutionHandle.isCurrentPortrait()) {
            view.setPadding(
                dpToPxInt(15),
                view.paddingTop,
                view.paddingRight,
                view.paddingBottom
            )
        }
        networkAvailable = ApnManager.isNetworkAvailable()
    }


    /**
     * Work is posted to the main dispatcher in lifecycleScope, so the view model is looked up when
     * the coroutine runs, not when this is called. Callers that set networkAvailable just after
     * calling this are still seen by it. Nothing happens while currentViewModel is null.
     */
    private fun updateBackground() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[880].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29444).isSupported
        ) {
            return
        }
        lifecycleScope.launch(Dispatchers.Main) {
            val bgSwitches = SwordSwitches.switches3
            if (bgSwitches != null && (bgSwitches[875].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 29406).isSupported
            ) {
                return@launch
            }
            val model = currentViewModel
            model?.let { viewModel ->
                val isSpecialVersion = AppStyleManager.isSpecialVersion()
                if (isSpecialVersion) {
                    gradientView?.setVisibility(View.INVISIBLE)
                } else {
                    gradientView?.setVisibility(View.VISIBLE)
                    gradientView?.setGradientColors(viewModel.getBgColor())
                }

                backgroundImage?.also {
                    if (FestivalDataSource.isFestivalEffective() || isSpecialVersion) {
                        it.setVisibility(View.INVISIBLE)
                    } else {
                        it.setVisibility(View.VISIBLE)
                        // resolveColorOrDrawable returns a pair. The first element is used when
                        // present, otherwise the second, and the result becomes the image source
                        // for loading.
                        val imageSource = viewModel.getTextColor()?.let { res ->
                            val textColor = resolveColorOrDrawable(res)
                            textColor.first ?: textColor.second
                        }
                        // The load is sized to the image view's current width.
                        val width = it.width
                        loadDrawableFromFragment(
                            ImageRequestOptions(
                                url = imageSource,
                                imageView = it,
                                overrideSize = width,
                                listener = object : RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        glideException: GlideException?,
                                        any: Any?,
                                        target: Target<Drawable>,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        val glideSwitches = SwordSwitches.switches3
                                        if (glideSwitches != null && (glideSwitches[877].toInt() shr 7 and 1) > 0) {
                                            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                                                arrayOf(
                                                    glideException,
                                                    any,
                                                    target,
                                                    isFirstResource
                                                ), this, 29424
                                            )
                                            if (proxyMoreArgs.isSupported) {
                                                return (proxyMoreArgs.result as Boolean)
                                            }
                                        }
                                        // Returning false lets Glide carry on with its default
                                        // failure handling.
                                        return false
                                    }

                                    override fun onResourceReady(
                                        drawable: Drawable,
                                        any: Any,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        val glideSwitches = SwordSwitches.switches3
                                        if (glideSwitches != null && (glideSwitches[878].toInt() and 1) > 0) {
                                            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                                                arrayOf(
                                                    drawable,
                                                    any,
                                                    target,
                                                    dataSource,
                                                    isFirstResource
                                                ), this, 29425
                                            )
                                            if (proxyMoreArgs.isSupported) {
                                                return (proxyMoreArgs.result as Boolean)
                                            }
                                        }
                                        // Returning false lets Glide deliver the drawable to the
                                        // target as usual.
                                        return false
                                    }
                                },
                                forbidden565Trans = true
                            )
                        )
                    }
                }
                qualityIcon?.apply {
                    // The quality icon appears only for the Dolby view model and only while the
                    // network was last seen as available. Every other type hides it with GONE.
                    val show = viewModel is DolbyViewModel && networkAvailable
                    setVisibility(if (show) View.VISIBLE else View.GONE)
                }

                val show = qualityIcon
                // The skin drawable is set only when the icon is showing. If setting it throws,
                // the icon is hidden again and the error is logged under the view model's tag.
                if (show != null && show.getVisibility() == View.VISIBLE) {
                    val resId =
                        SkinCompatResources.getDrawableId(R.drawable.skin_icon_dolby_mask)
                    resId?.let {
                        try {
                            qualityIcon?.apply {
                                setImageResource(resId)
                            }
                        } catch (exception: Exception) {
                            qualityIcon?.apply {
                                setVisibility(View.GONE)
                            }
                            MLog.e(viewModel.getTag(), "updateBg: $exception")
                        }
                    }
                }

                // Looks up the VIP tip for the view model's music type name. The callback may
                // arrive on another thread, so the UI work is relaunched on the main dispatcher.
                VIPTipsHandleV3.getVipTipDetailFormMemory(
                    viewModel.getMusicTypeName()
                ) { vipTipInfo: VipTipsUseCase.VipTipDetail? ->
                    val tipSwitches = SwordSwitches.switches3
                    if (tipSwitches != null && (tipSwitches[846].toInt() shr 3 and 1) > 0 &&
                        SwordProxy.proxyOneArg(vipTipInfo, this, 29172).isSupported
                    ) {
                        return@getVipTipDetailFormMemory
                    }
                    lifecycleScope.launch(Dispatchers.Main) {
                        val showSwitches = SwordSwitches.switches3
                        if (showSwitches != null && (showSwitches[841].toInt() shr 1 and 1) > 0 &&
                            SwordProxy.proxyOneArg(null, this, 29130).isSupported
                        ) {
                            return@launch
                        }
                        val tipContent = vipTipInfo?.content

                        // The tip text, crown icon and arrow share one visibility: they show only
                        // with non-empty content and an available network.
                        val hasVipTipsContent =
                            !tipContent.isNullOrEmpty() && networkAvailable
                        openSuperTip?.apply {
                            setVisibility(if (hasVipTipsContent) View.VISIBLE else View.GONE)
                        }
                        superUserIcon?.apply {
                            setVisibility(if (hasVipTipsContent) View.VISIBLE else View.GONE)
                        }
                        vipArrowIcon?.apply {
                            setVisibility(if (hasVipTipsContent) View.VISIBLE else View.GONE)
                        }
                        // The text is set whether or not the views are visible.
                        openSuperTip?.text = vipTipInfo?.content
                        // Exposure is reported whenever the content is non-empty, even when the
                        // missing network keeps the tip hidden.
                        if (!vipTipInfo?.content.isNullOrEmpty()) {
                            reportExposure()
                        }

                        // The click handler is replaced on every background update, so it always
                        // captures the latest tip.
                        openSuperTip?.setOnClickListener { clickedView ->
                            val clickSwitches = SwordSwitches.switches3
                            if (clickSwitches != null && (clickSwitches[841].toInt() shr 5 and 1) > 0 &&
                                SwordProxy.proxyMoreArgs(
                                    arrayOf(this@SpecialAreaBaseV3Fragment, vipTipInfo, clickedView),
                                    null,
                                    29134
                                ).isSupported
                            ) {
                                return@setOnClickListener
                            }
                            reportVipClick()
                            // A logged-in user goes straight to the tip's URL, with its car id
                            // placeholder substituted. Others see a login dialog first, and the
                            // same URL opens only after a successful login.
                            if (UserHelper.isLoggedIn()) {
                                WebViewJump.instance.openTransparentWebView(
                                    activity,
                                    vipTipInfo?.jumpUrl?.replace("{\$carid}", "10013864")
                                )
                            } else {
                                LoginDialog().setLoginInterface { loginSuccess ->
                                    val loginSwitches = SwordSwitches.switches3
                                    if (loginSwitches != null && (loginSwitches[841].toInt() shr 4 and 1) > 0) {
                                        val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                                            arrayOf(this@SpecialAreaBaseV3Fragment, vipTipInfo, loginSuccess),
                                            null,
                                            29133
                                        )
                                        if (proxyMoreArgs.isSupported) {
                                            return@setLoginInterface (proxyMoreArgs.result as Boolean)
                                        }
                                    }
                                    if (loginSuccess) {
                                        WebViewJump.instance.openTransparentWebView(
                                            activity,
                                            vipTipInfo?.jumpUrl?.replace("{\$carid}", "10013864")
                                        )
                                    }
                                    // The login callback returns false after handling the result.
                                    false
                                }.showInActivity()
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The primary color goes to the parent HomeV3Fragment, and only when the parent is of that
     * type. With a null secondary color the tabs and indicator keep their current colors.
     */
    private fun applyThemeColors(primary: Int?, secondary: Int?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[880].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(primary, secondary), this, 29443).isSupported
        ) {
            return
        }
        (parentFragment as? HomeV3Fragment)?.setSelectedTabColor(primary)

        if (secondary != null) {
            tabLayout?.let { layout ->
                val selectedIndex = layout.selectedTabPosition
                for (i in 0 until layout.tabCount) {
                    val tabView = layout.getTabAt(i)?.customView as? CustomMultipleTitleV3Tab
                    if (tabView != null) {
                        // The selected tab gets the full secondary color and every other tab gets
                        // it at 50% alpha. The indicator below uses the same color with a 25%
                        // alpha track.
                        val color = if (i == selectedIndex) {
                            secondary
                        } else {
                            ColorAndBitmapHelper.withAlpha(secondary, 0.5f)
                        }
                        tabView.setColor(color)
                    }
                }
            }
            tabIndicator?.setColor(
                secondary,
                ColorAndBitmapHelper.withAlpha(secondary, 0.25f)
            )
        }
    }

    /**
     * Runs on every tab selection after the parent marks the refresh. The colors of the newly
     * selected type are applied, then the tab click is reported with that type's report id.
     */
    override fun markPendingRefresh() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[879].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29440).isSupported
        ) {
            return
        }
        super.markPendingRefresh()
        val model = currentViewModel
        applyThemeColors(model?.getTabSelectedColor(), model?.getSubTabSelectedColor())

        reportTabClick()
    }

    override fun clearPendingRefresh() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[881].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29455).isSupported
        ) {
            return
        }
        // Clears this area's play-from ids together with the pending refresh.
        super.clearPendingRefresh()
        clearFromStack()
    }

    /**
     * Restores the tab saved in the shared bundle. The target is the first type whose id equals
     * the saved SECOND_TYPE_KEY string.
     */
    private fun syncTabIndex() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[879].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29437).isSupported
        ) {
            return
        }
        val saveFrom = HomeBaseFragment.getSavedBundle()?.getString(HomeV3Fragment.SECOND_TYPE_KEY)
        lifecycleScope.launch(Dispatchers.Main) {
            val syncSwitches = SwordSwitches.switches3
            if (syncSwitches != null && (syncSwitches[882].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 29464).isSupported
            ) {
                return@launch
            }
            // Up to 10 attempts, 20 ms apart, until the selected tab matches the restored one
            var attempt = 0
            while (attempt < 10) {
                var needRetry = true
                val initTag = tabLayout?.selectedTabPosition
                if (initTag != null) {
                    if (HomeBaseFragment.getSavedBundle() != null) {
                        // Example: the saved id belongs to the type at index 2 while tab 0 is
                        // selected. The first pass selects tab 2 and retries after 20 ms. The
                        // second pass finds 2 == 2, clears the saved bundle and ends the loop by
                        // setting attempt to 10.
                        val findTargetTabIndex = fragmentTypes.indexOfFirst { it.id == saveFrom }

                        if (initTag != findTargetTabIndex) {
                            tabLayout?.selectTab(tabLayout?.getTabAt(findTargetTabIndex))
                        } else {
                            needRetry = false
                            HomeBaseFragment.setSavedBundle(null)
                        }
                    } else {
                        needRetry = false
                        tabLayout?.selectTab(tabLayout?.getTabAt(initTag))
                        viewPager?.setCurrentItem(initTag, false)
                    }
                }
                delay(20)
                // A retry counts toward the limit. Success jumps attempt straight to 10 so the
                // loop exits after its delay.
                attempt = if (needRetry) attempt + 1 else 10
            }

        }
    }

    override fun onResume() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[879].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29438).isSupported
        ) {
            return
        }
        // On resume the play-from id is pushed again, the background redrawn, the saved tab
        // restored and the colors reapplied. Any spinner left running is stopped.
        super.onResume()
        pushCurrentFrom()
        updateBackground()
        syncTabIndex()

        val model = currentViewModel
        applyThemeColors(model?.getTabSelectedColor(), model?.getSubTabSelectedColor())

        refreshLayout?.setRefreshing(false)
        networkAvailable = ApnManager.isNetworkAvailable()

    }
    override fun onSaveInstanceState(outState: Bundle) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[879].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(outState, this, 29436).isSupported
        ) {
            return
        }
        super.onSaveInstanceState(outState)
        // The selected position is clamped into the list. For example, -1 becomes 0, and 7 with
        // six types becomes 5. The id of that type is saved so syncTabIndex can restore it.
        val currentIndex = if (fragmentTypes.isEmpty()) {
            0
        } else {
            val selected = tabLayout?.selectedTabPosition ?: 0
            selected.coerceIn(0, fragmentTypes.size - 1)
        }
        if (fragmentTypes.isNotEmpty()) {
            outState.putString(
                HomeV3Fragment.SECOND_TYPE_KEY,
                fragmentTypes[currentIndex].id
            )
        }
    }

    /**
     * Popping every id before pushing keeps at most one of this area's play-from ids on the stack
     * at a time.
     */
    private fun pushCurrentFrom() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[881].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29453).isSupported
        ) {
            return
        }
        clearFromStack()
        pushFrom(currentFromId)
    }

    private fun clearFromStack() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[881].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29454).isSupported
        ) {
            return
        }
        fromIds.forEach { popFrom(it) }
    }

    override fun onDestroyView() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[878].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29428).isSupported
        ) {
            return
        }
        FestivalDataSource.removeFestivalEffectiveListener(this)
        super.onDestroyView()
        // On view destruction each id is also popped through popFrom, in addition to any earlier
        // clearFromStack.
        fromIds.forEach { fromId ->
            PlayFromHelper.popFrom(fromId)
        }
    }

    /**
     * Submits a click event for the selected tab's report id, using a different event type for the
     * high-quality and atoms tabs.
     */
    private fun reportTabClick() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[880].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29441).isSupported
        ) {
            return
        }
        val reportId = currentReportId
        when (getTabType()) {
            HomeTabType.highQualityTab -> {
                ClickStatistics
                    .obtainByType(1020746)
                    .addString12(reportId)
                    .submit()
            }
            HomeTabType.atomsTab -> {
                ClickStatistics
                    .obtainByType(1020742)
                    .addString12(reportId)
                    .submit()
            }
            else -> Unit
        }
    }

    /**
     * Reached from the VIP tip click before the login check, so the click is counted whether or
     * not the user is logged in.
     */
    private fun reportVipClick() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[880].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29448).isSupported
        ) {
            return
        }
        val reportId = currentReportId
        when (getTabType()) {
            HomeTabType.atomsTab -> {
                ClickStatistics
                    .obtainByType(1020745)
                    .addString12(reportId)
                    .submit()
            }
            HomeTabType.highQualityTab -> {
                ClickStatistics
                    .obtainByType(1020750)
                    .addString12(reportId)
                    .submit()
            }
            else -> Unit
        }
    }

    /**
     * Reached from updateBackground whenever a non-empty VIP tip arrives, so each background
     * update that loads such a tip reports again.
     */
    private fun reportExposure() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[880].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29447).isSupported
        ) {
            return
        }
        val reportId = currentReportId
        when (getTabType()) {
            HomeTabType.atomsTab -> {
                ExposureStatistics
                    .obtainByType(5019441)
                    .addStr2(reportId)
                    .submit()
            }
            HomeTabType.highQualityTab -> {
                ExposureStatistics
                    .obtainByType(5019446)
                    .addStr2(reportId)
                    .submit()
            }
            else -> Unit
        }
    }
}
