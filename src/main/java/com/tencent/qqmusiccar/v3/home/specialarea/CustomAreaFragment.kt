/*
 * Shows a custom special area: a header with English and Chinese titles, a description and a
 * background image inside an app bar, above a grid list filled from CustomAreaViewModel. onCreate
 * reads the tab position from the arguments and navigates up when it is not positive.
 * onViewCreated then runs initView, which binds the views, wires the refresh and retry gestures,
 * builds the grid, starts collecting the view model's data flow and requests data. Lists from the
 * flow pass through RecycleUpdateHelper into the adapter, and its callback refreshes
 * SpecialAreaDataHandle and the page state. Skin and festival changes re-run applySkin and push
 * the tab color to a parent HomeV3Fragment.
 */
package com.tencent.qqmusiccar.v3.home.specialarea

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.settings.common.datasource.FestivalDataSource
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v3.home.HomeBaseFragment
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeChildV3Adapter
import com.tencent.qqmusiccar.v3.home.basecomponet.SpecialAreaViewType
import com.tencent.qqmusiccar.v3.home.recommend.PageStateHandle
import com.tencent.qqmusiccar.v3.home.recommend.util.RecycleUpdateHelper
import com.tencent.qqmusiccar.v3.home.specialarea.statistic.SpecialAreaDataHandle
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.CustomAreaViewModel
import com.tencent.qqmusiccar.v3.view.OnlyVerticalSwipeRefreshLayout
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 自定义专区
 */
class CustomAreaFragment : HomeBaseFragment(), SkinCompatSupportable, FestivalDataSource.OnFestivalEffectiveListener {
    /**
     * Stays null until initView finds it, so initRecycleView must run after that lookup or its
     * setup block is skipped.
     */
    private var recycleView: RecyclerView? = null
    private var dataHandle: SpecialAreaDataHandle? = null
    private var pageStateHandle: PageStateHandle? = null
    private var pageStateView: PageStateView? = null
    private var recycleUpdateHelper: RecycleUpdateHelper? = null
    /**
     * Held on the fragment rather than the view, so onResume calls refreshData(false) only on the
     * first resume of this fragment instance, even if the view is recreated.
     */
    private var dataRequested = false
    //主题背景
    private var areaIcon: AppCompatImageView? = null
    private var refreshLayout: OnlyVerticalSwipeRefreshLayout? = null
    private var appBarLayout: AppBarLayout? = null
    private var titleEn: TextView? = null
    private var titleZh: TextView? = null
    private var areaDesc: TextView? = null
    /**
     * Starts true to match an expanded app bar, so the offset listener touches the refresh layout
     * only when the state flips.
     */
    private var isAppBarExpanded = true

//数据
    private val viewModel: CustomAreaViewModel by lazy {
        // Scoped to this fragment, so tab position and data survive view recreation but not the
        // fragment itself.
        ViewModelProvider(this).get(CustomAreaViewModel::class.java)
    }
    private val adapter by lazy {
        // The click callback reads dataHandle at click time, and dataHandle stays null until
        // initRecycleView binds it.
        HomeChildV3Adapter(this, SpecialAreaViewType.entries.toTypedArray()) { item, _ ->
            dataHandle?.reportClick(item)
        }
    }
    /**
     * These six ids are passed to popFrom when a pending refresh is cleared or the fragment
     * resumes, and to PlayFromHelper.popFrom when the view is destroyed.
     */
    private val fromIds = listOf(
        42800573,
        42800783,
        42800574,
        42800782,
        42800572,
        42800571
    )

    private fun initRecycleView() {
        recycleView?.let {
            MLog.d(tag(), "[initRecycleView]  init recycleView")
            it.adapter = adapter
            it.setHasFixedSize(true)
            // A cache of 40 item views lets views scrolled back into range be reused without
            // rebinding.
            it.setItemViewCacheSize(40)

            //分辨率类型为4时一行10列，否则8列
            val columnCount = if (UIResolutionHandle.getResolutionType() == 4) 10 else 8
            // The span lookup sets how many columns each card takes. With 8 columns a title takes
            // all 8, a song card takes 4 (two per row) and an album card takes 2 (four per row).
            // With 10 columns a song card takes 5 and an album card still takes 2 (five per row).
            val gridManager = GridLayoutManager(requireContext(), columnCount).apply {
                setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (adapter.getItemViewType(position)) {
                            SpecialAreaViewType.SpecialAreaTitleCard.getItemType() -> columnCount
                            SpecialAreaViewType.SpecialAreaSongCard.getItemType() -> columnCount / 2
                            SpecialAreaViewType.SpecialAreaAlbumCard.getItemType() -> 2
                            else -> 10
                        }
                    }
                })
                setInitialPrefetchItemCount(10)
            }
            it.layoutManager = gridManager
            // Without change animations, an item updated in place is rebound directly rather than
            // cross-faded.
            disableChangeAnimation(recycleView)

            // Binds statistics to this list and view model; the adapter's clicks and
            // recycleUpdateHelper's callback use this field.
            dataHandle = SpecialAreaDataHandle().bind(it, viewModel)
        }
        MonitorHelper.monitorRecyclerView(recycleView, tag())
    }

    private fun initView(rootView: View) {
        //区域背景信息
        areaIcon = rootView.findViewById(R.id.area_icon_v3)
        appBarLayout = rootView.findViewById(R.id.appbar_v3)
        refreshLayout = rootView.findViewById<OnlyVerticalSwipeRefreshLayout>(R.id.area_refresh_v3)
        titleEn = rootView.findViewById(R.id.area_title_en)
        titleZh = rootView.findViewById(R.id.area_title_zh)
        areaDesc = rootView.findViewById(R.id.area_desc)
        // The area config may be null; the three header texts are then set to null.
        val tabConfig = viewModel.getAreaConf()
        MLog.d(tag(), "tabConfig is null? ${tabConfig == null}")
        titleEn?.text = tabConfig?.title1
        titleZh?.text = tabConfig?.title2
        areaDesc?.text = tabConfig?.content
        appBarLayout?.addOnOffsetChangedListener { _, verticalOffset ->
            //展开？
            val expand = verticalOffset == 0
            if (expand != isAppBarExpanded) {
                isAppBarExpanded = expand
                refreshLayout?.isEnabled = expand
            }
        }
        refreshLayout?.setOnRefreshListener {
            // The callback is passed through to the view model, which runs it when the refresh
            // ends and so stops the spinner.
            refreshData {
                refreshLayout?.isRefreshing = false
            }
        }

        //列表
        recycleView = rootView.findViewById(R.id.area_recycle_view_v3)

        //失败页
        pageStateView = rootView.findViewById(R.id.load_state_v3)
        // Tapping the load-state view retries the request with a no-op callback.
        pageStateView?.setOnClickListener { refreshData {} }
        pageStateHandle = PageStateHandle(pageStateView, adapter)
        // The lambda reads dataHandle when it runs, so it sees the handle that initRecycleView
        // assigns just after this.
        recycleUpdateHelper = RecycleUpdateHelper(viewModel.getTag(), recycleView, adapter, getPageWatcherOwner()) {
            dataHandle?.refreshData()
            pageStateHandle?.postState()
        }

        //设置主页列表
        initRecycleView()

        //接收数据
        receiveData()
        //请求数据
        refreshData {}
        //new custom area
        ExposureStatistics.obtainByType(5020415).submit()

        //首屏结束计时
        getPageWatcherOwner().onDataLoadEnd()
    }

    /**
     * 接收数据
     */
    private fun receiveData() {
        //接收数据
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            launch {
            // collectLatest drops the block for an older list when a newer one arrives. An empty
            // list is not enqueued, but it still ends the end-to-end timing.
            viewModel.getDataFlow().collectLatest { list ->
                if (list.isNotEmpty()) {
                    recycleUpdateHelper?.enqueueUpdate(list)
                }
                //端到端结束计时
                getPageWatcherOwner().onComposeEnd()
            }
            }

            //强制刷新
            delay(100)
            // The collect above runs in its own child coroutine, so this check runs shortly after
            // collection starts. If the adapter is still empty, the current flow value is re-enqueued
            // when it has items; otherwise a forced refresh is requested.
            if (adapter.getCurrentList2().isEmpty() && viewModel.getDataFlow().value.isNotEmpty()) {
                MLog.d(tag(), "[receiveData]  data recommit")
                recycleUpdateHelper?.enqueueUpdate(viewModel.getDataFlow().value)
            } else if (adapter.getCurrentList2().isEmpty()) {
                MLog.d(tag(), "[receiveData]  data force update")
                // Neither the adapter nor the flow holds items, so a forced refresh is requested.
                viewModel.refreshData(true)
            }
        }
    }

    //====基类实现======================================================================================================
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here and removed in onDestroyView, so the listener lives as long as the view.
        FestivalDataSource.addFestivalEffectiveListener(this)
        // The layout resource is resolved for the current screen resolution before inflation.
        return LayoutInflater.from(requireContext()).inflate(UIResolutionHandle.resolveLayoutRes(R.layout.layout_custom_area_fragment), container, false)
    }

    override fun refreshDataWhenNetworkChange() {
        super.refreshDataWhenNetworkChange()
        refreshData {}
    }

    override fun applySkin() {
        // While a refresh is pending, the parent's tab color is synced along with the skin.
        if (isPendingRefresh()) {
            //应用皮肤时同步更新主页tab颜色
            notifyParentHome()
        }
        //主题色获取
        areaIcon?.let { icon ->
            if (FestivalDataSource.isFestivalEffective()) {
                // INVISIBLE rather than GONE keeps the header's layout space while the festival
                // effect is active.
                icon.visibility = View.INVISIBLE
            } else {
                icon.visibility = View.VISIBLE
                //设置下全局背景
                viewModel.skinColorValue?.let {
                    // A null skinColorValue clears the image instead of leaving the previous
                    // background.
                    Glide.with(icon).load(it).into(icon)
                } ?: run { icon.setImageBitmap(null) }
            }
        }
        //默认字体色
        viewModel.getDefaultColor()?.let {
            // The default color is converted with toInt and applied to all three header texts.
            val color = it.toInt()
            titleEn?.setTextColor(color)
            titleZh?.setTextColor(color)
            areaDesc?.setTextColor(color)
        }
    }

    override fun markPendingRefresh() {
        super.markPendingRefresh()
        // Marking a pending refresh also updates the parent's selected tab color.
        notifyParentHome()
    }

    override fun clearPendingRefresh() {
        super.clearPendingRefresh()
        // Clearing a pending refresh pops this area's fromIds.
        popFromIds()
    }

    override fun getTabPosition(): Int {
        return 0
    }

    override fun getFromId(): Int = 0

    override fun onEffectiveChanged(bool: Boolean) {
        // The boolean is ignored; applySkin re-reads FestivalDataSource.isFestivalEffective()
        // itself.
        applySkin()
        notifyParentHome()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives 0, which the check below treats as invalid data and leaves the
        // page.
        viewModel.setTabPosition(arguments?.getInt(tabIdKey) ?: 0)
        MLog.d(tag(), "tabId=${viewModel.getTabPosition()}")
        if (viewModel.getTabPosition() <= 0) {
            //数据异常
            NavControllerProxy.navigateUp()
        }
    }

    override fun onDestroyView() {
        FestivalDataSource.removeFestivalEffectiveListener(this)
        // The listener is removed before super, and every fromId is then popped through
        // PlayFromHelper.
        super.onDestroyView()
        fromIds.forEach {
            PlayFromHelper.popFrom(it)
        }
    }

    override fun onResume() {
        super.onResume()
        //恢复fromId
        resumeFromIds()
        //设置皮肤
        applySkin()
        notifyParentHome()
        refreshLayout?.isRefreshing = false

        // With no items yet, the loading state shows until the update callback posts the real
        // state.
        if (adapter.getCurrentList2().isEmpty()) {
            pageStateHandle?.showLoading()
        }

        //首次进入数据请求
        if (!dataRequested) {
            viewModel.refreshData(false)
            dataRequested = true
        }

        //曝光数据
        dataHandle?.reportVisibleItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        if (UIResolutionHandle.isCurrentPortrait()) {
            // In portrait, only the left padding is set to 15dp; the other paddings are kept.
            view.setPadding(15.dpToPxInt(), view.paddingTop, view.paddingRight, view.paddingBottom)
        }
    }

    //====自身方法======================================================================================================
    /**
     * 请求数据
     */
    fun refreshData(callBack: () -> Unit) {
        //显示加载状态
        pageStateHandle?.showLoading()
        // The first argument is true here, while the first resume passes false.
        viewModel.refreshData(true, callBack)
    }

    private fun resumeFromIds() {
        // Resuming pops the same ids as clearing a pending refresh.
        popFromIds()
    }

    private fun popFromIds() {
        fromIds.forEach {
            popFrom(it)
        }
    }

    /**
     * 通知父类Tab变化
     */
    private fun notifyParentHome() {
        val parent = parentFragment
        (parent as? HomeV3Fragment)?.setSelectedTabColor(viewModel.getTabSelectedColor())
    }

    private fun disableChangeAnimation(recyclerView: RecyclerView?) {
        val itemAnimator = recyclerView?.itemAnimator
        // Only a SimpleItemAnimator can turn change animations off; a null or different animator
        // is left as it is.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.setSupportsChangeAnimations(false)
        }
    }
}
