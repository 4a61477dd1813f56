/*
 * Shows rank groups as tabs above a ViewPager2, with one RankListChildFragment page per group.
 * onViewCreated finds the views, restores the selected index and calls reload, which asks
 * RankListV3ViewModel for a RankGroupList. When showData receives a non-empty list, it builds the
 * pages, then the tabs, and selects the saved index. It may also start the first rank playing and
 * reports exposure. Tab taps and page swipes are kept in step through selectTab and the two
 * listeners. The selected index is written to both the state bundle and the arguments.
 */
package com.tencent.qqmusiccar.v3.fragment.rank

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.model.rank.RankGroup
import com.tencent.qqmusiccar.v2.model.rank.RankGroupList
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.fragment.BaseLoadStateFragment
import com.tencent.qqmusiccar.v3.fragment.detail.TopListTabLayout
import com.tencent.qqmusiccar.v3.viewmodel.rank.RankListV3ViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

/**
 * 榜单 Tab
 */
@QQMusicCarNavDestination
class RankListV3Fragment : BaseLoadStateFragment<RankGroupList>() {
    private var tabLayout: TopListTabLayout? = null

    /**
     * 当前选中的 tab 下标（保存到 Bundle 与 arguments）
     */
    private var selectedTab: Int = 0

    /**
     * 用于显示每个 Tab 对应的内容（每页是一个 RankListChildFragment）
     */
    private var viewPager: ViewPager2? = null

    /**
     * 每个 ViewPager 页面对应的 Fragment
     */
    private var fragments = mutableListOf<Fragment>()

    companion object {}

    /**
     * The view model is scoped to this fragment and created on first use. createViewModel returns
     * the same instance, so the base class and selectTab read the same uiState.
     */
    private val rankViewModel by lazy {
        ViewModelProvider(this).get(RankListV3ViewModel::class.java)
    }

    override fun getFromId() = 23

    override fun createViewModel(): RankListV3ViewModel = rankViewModel

    override fun createContentView(view: View): ViewPager2? = viewPager

    override fun reload() {
        rankViewModel.loadRankGroupList()
    }

    @SuppressLint("InflateParams")
    override fun onCreateContentView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_rank_list_v3, group, false)

    override fun onViewCreated(
        view: View,
        bundle: Bundle?,
    ) {
        super.onViewCreated(view, bundle)

        tabLayout = view.findViewById(R.id.top_list_tab)
        viewPager = view.findViewById(R.id.viewPager2_container)

        //从bundle中恢复选中的tab
        selectedTab = bundle?.getInt("selectedTab") ?: 0

        // The pager does not save or restore its own state. Pages are rebuilt from loaded data in
        // showData, and the selected page is restored through selectedTab.
        viewPager?.isSaveEnabled = false
        reload()
    }

    override fun showData(data: RankGroupList) {
        // 数据已经在 List<RankGroup> 中，只需要创建子 Fragment 和初始化 Tab
        getPageTracer().mark("dataLoaded")

        // For an empty list, the empty state uses this fragment as its click listener, and no
        // pages or tabs are built.
        if (data.list.isEmpty()) {
            //这里显示空状态
            loadStateView?.showEmpty()?.setOnClickListener(this)
        } else {
            //从 arguments 中恢复选中的 tab
            selectedTab = arguments?.getInt("selectedTab") ?: selectedTab

            // 创建子 Fragment 和 ViewPager2
            createChildFragments(data.list)
            // 初始化 Tab（只显示 groupName）
            val tabNames = data.list.map { it.groupName }
            // Tabs are set up after the pager adapter exists, so the setCurrentItem inside
            // selectTab has pages to move to.
            initTabs(tabNames)
            // data.list[0] below cannot fail here, because this branch runs only when the list is
            // non-empty.
            getPageTracer().markEnd()

            // 记录首个分组数据（若 items 为空则不影响）
            MLog.d(
                tag(),
                "dataSize=${data.list[0].items.size} ${data.list[0].items.getOrNull(0)?.javaClass?.name}",
            )

            // 处理 direct_play 参数，直接播放第一个歌曲
            if (arguments?.getBoolean("direct_play", false) == true) {
                // The flag is cleared before playing, so a later showData on the same arguments
                // does not start playback again.
                arguments?.putBoolean("direct_play", false)
                MLog.d(tag(), "direct play")
                // Only the first item of the first group is played, and its id is passed as the
                // rank id. If that group has no items, nothing plays.
                val firstItem = data.list.getOrNull(0)?.items?.getOrNull(0)
                if (firstItem != null) {
                    // 直接使用RankItem播放
                    ViewModelProvider(MusicApplication.getInstance(), PlaySongsViewModel.provideFactory())
                        .get(PlaySongsViewModel::class.java)
                        .playRankList(
                            rankId = firstItem.getId().toLong(),
                            extraInfo =
                                ExtraInfo()
                                    .setFromPath(PlayFromHelper.getFromString())
                                    .appendArgsStack(ExtArgsStack.create(firstItem.getReportInfo())),
                        )
                }
            }

            // 曝光第一个分组的id
            ExposureStatistics
                .obtainByType(5010241)
                .addLong9(data.list[0].groupId)
                .submit()
        }
    }

    /**
     * 初始化 Tab 切换逻辑（创建 Tab 项与选中监听）。
     * 处理 Tab 选中、ViewPager 页面变化与曝光上报。
     */
    private fun initTabs(tabs: List<String>) {
        if (tabs.isEmpty()) return
        // Old tabs are removed first, so a second showData replaces the tabs instead of adding to
        // them.
        tabLayout?.removeAllTabs()
        val tabItemStyle = TopListTabLayout.TabItemStyle(TextSizeAndWeight.TitleS24M, R.color.c1)
        val tabUnselectedItemStyle = TopListTabLayout.TabItemStyle(TextSizeAndWeight.BodyS24R, R.color.c2)
        tabLayout?.apply {
            setSelectedStyle(tabItemStyle)
                ?.setUnselectedStyle(tabUnselectedItemStyle)
                ?.setTabs(tabs)
                ?.addOnTabSelectedListener(
                    object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            if (tab != null) {
                                // Taps report exposure and click. The report-free selection in
                                // this method's last step can also reach here when it changes the
                                // selected tab.
                                selectTab(tab.getPosition(), report = true)
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {
                        }

                        override fun onTabReselected(tab: TabLayout.Tab?) {
                        }
                    },
                )
        }

        viewPager?.registerOnPageChangeCallback(
            object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // ViewPager 切换时，保持与 TabLayout 选中状态同步
                    val currentTab = tabLayout?.selectedTabPosition
                    // This guard stops a loop. A tap moves the pager through selectTab, and the
                    // pager callback then finds the tab already selected and does nothing.
                    if (currentTab != position) {
                        tabLayout?.getTabAt(position)?.select()
                    }
                }
            },
        )

        pageChangeCallback?.let { viewPager?.registerOnPageChangeCallback(it) }
        // An index past the end falls back to the first tab. For example, a saved 5 with 3 tabs
        // selects tab 0.
        if (selectedTab < tabs.size) {
            selectTab(selectedTab, report = false)
        } else if (tabs.isNotEmpty()) {
            selectTab(0, report = false)
        }
    }

    private fun createChildFragments(items: List<RankGroup>) {
        fragments.clear()
        items.forEach {
            // The list is cleared first, so a second showData on the same instance rebuilds the
            // pages instead of adding a duplicate set.
            fragments.add(
                RankListChildFragment().also { rankDetailChildFragment ->
                    rankDetailChildFragment.setGroupId(it.groupId.toInt())
                    rankDetailChildFragment.setItems(it.items)
                },
            )
        }
        // The adapter gets the list that was just rebuilt, so page i shows group i, in the same
        // order as the tab names.
        val adapter = RankListViewPagerAdapter(this)
        adapter.setData(fragments)
        viewPager?.adapter = adapter
    }

    /**
     * 切换 Tab
     * @param tabIndex 目标 Tab 下标
     * @param report 是否上报曝光与点击
     */
    private fun selectTab(
        tabIndex: Int,
        report: Boolean = true,
    ) {
        val currentState = rankViewModel.uiState.value
        // Groups are read from the view model's current state, not from the list passed to
        // showData. The method returns without changes when no data has loaded or the index is out
        // of range, for example index 4 with 3 groups.
        val groupList = currentState.data?.list ?: return
        val group = groupList.getOrNull(tabIndex) ?: return

        // The field is updated before any tab callbacks run, so a nested selectTab call and
        // onSaveInstanceState see the new index.
        selectedTab = tabIndex

        // If the tab was not yet selected, select() fires onTabSelected, which calls selectTab
        // again. In that second call the tab is already selected, so the empty onTabReselected
        // ends the chain.
        tabLayout?.getTabAt(tabIndex)?.select()
        // false jumps to the page without the smooth-scroll animation.
        viewPager?.setCurrentItem(tabIndex, false)

        if (report) {
            ExposureStatistics
                .obtainByType(5010241)
                .addLong9(group.groupId)
                .submit()

            ClickStatistics
                .obtainByType(1011545)
                .addLong9(group.groupId)
                .submit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        tabLayout = null
        // The adapter is detached before the pager reference is dropped.
        viewPager?.adapter = null
        viewPager = null
        // The list is cleared, because this fragment holds direct references to child fragments
        // whose lifecycle the fragment manager drives.
        fragments.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selectedTab", selectedTab)
        // The index goes to both places because onViewCreated restores from the bundle, while
        // showData prefers the arguments.
        arguments?.putInt("selectedTab", selectedTab)
    }

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
}
