/*
 * Shows ranking lists as a row of group tabs linked to a horizontally scrolling content list,
 * filled from RankListViewModel's state flow. onViewCreated links both RecyclerViews through
 * TabNavRecyclerViewAdapter and launches the collectors. Only after that does it ask the view
 * model for the group list. Loading, error and empty states go to the base fragment's showLoading,
 * showError and showEmpty, whose retry callbacks reload the list. Two more collectors on the
 * application-scoped PlayerStateViewModel refresh the adapter's play state. Nearly every method
 * first checks a bit in SwordSwitches.switches1, and when it is set and SwordProxy reports the
 * call supported, the proxy's result or an early return replaces the body.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.activity.rank.RankGroupItem
import com.tencent.qqmusiccar.v2.activity.rank.RankPaddingItem
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateFragment
import com.tencent.qqmusiccar.v2.model.rank.RankGroup
import com.tencent.qqmusiccar.v2.view.TabNavRecyclerViewAdapter
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v2.viewmodel.rank.RankListViewModel
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import kotlinx.coroutines.launch

class RankListFragment : QQMusicCarLoadStateFragment() {

    private lateinit var mTabRecyclerView: RecyclerView

    private lateinit var mContentRecyclerView: RecyclerView

    private lateinit var tabNavAdapter: TabNavRecyclerViewAdapter<RankGroupItem>

    /**
     * Created on first access and scoped to this fragment through the view model's own factory, so
     * every later read returns the same instance.
     */
    private val viewModelLazy = lazy {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[757].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 6060)
            if (result.isSupported) {
                return@lazy result.result as RankListViewModel
            }
        }
        ViewModelProvider(this, RankListViewModel.provideFactory())[RankListViewModel::class.java]
    }

    /**
     * Callers read the view model through this accessor rather than the lazy directly, so the
     * proxy check runs on each access; otherwise it returns the single lazy instance.
     */
    private fun getRankListViewModel(): RankListViewModel {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[756].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 6055)
            if (result.isSupported) {
                return result.result as RankListViewModel
            }
        }
        return viewModelLazy.value
    }

    /**
     * Gives the last group blank cells so its width can fill the content area. With 5 items, 100px
     * covers, 20px gaps, a 1px divider and i = 2, groupWidth = 3*100 + 2*20 + 1 = 341. A 1000px
     * content width then yields 2 * ((1000 - 341) / 120) = 2 * 5 = 10 padding items, plus one for
     * the odd count, for 11 in all.
     */
    private fun addPaddingItems(i: Int, group: RankGroup) {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[757].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(i, group), this, 6058).isSupported
        ) {
            return
        }
        var coverSize = resources.getDimensionPixelSize(R.dimen.musichall_rank_group_item_cover_wh)
        var gapSize = resources.getDimensionPixelSize(R.dimen.musichall_rank_group_item_gap)
        var dividerWidth = resources.getDimensionPixelSize(R.dimen.musichall_rank_group_divider_width)

        // Half the item count rounded up, so items are counted in pairs: 5 items give 3, 4 items
        // give 2.
        var itemSize = group.items.size / 2 + group.items.size % 2
        // The divider width is added only when i is above zero, that is for any group that is not
        // the first tab.
        var groupWidth =
            itemSize * coverSize + (if (itemSize > 1) (itemSize - 1) * gapSize else 0) + (if (i <= 0) 0 else dividerWidth)

        // 内容区未测量时回退到配置的内容宽度
        var ctWidth = getContentView()?.measuredWidth?.takeIf { it != 0 } ?: QQMusicUIConfig.getContentWidth()
        // A non-null offset narrows the width the padding must fill.
        FeatureUtils.getContentWidthOffset()?.let { ctWidth -= it.toInt() }
        // When the group already spans the content width, paddingItems is not assigned and keeps
        // its previous value.
        if (ctWidth > groupWidth) {
            // At least one pair of padding is added even if the gap is narrower than one cover
            // plus gap; integer division drops any partial cell.
            var paddingItemSize = 2 * maxOf((ctWidth - groupWidth) / (coverSize + gapSize), 1)
            var paddingItems = mutableListOf<RankPaddingItem>()
            // Each padding item receives its own position in the list as its index, starting at 0.
            for (index in 0 until paddingItemSize) {
                paddingItems.add(RankPaddingItem(paddingItems.size))
            }
            // An odd item count leaves one pair half filled, so one more cell evens the total: 5
            // items plus 11 padding make 16.
            if (group.items.size % 2 == 1) {
                paddingItems.add(RankPaddingItem(paddingItems.size))
            }
            group.paddingItems = paddingItems
        }
    }

    override fun getContentLayoutId(): Int {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[756].toInt() shr 7) and 1) > 0) {
            val result =
                SwordProxy.proxyOneArg(null, this, 6056)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return R.layout.fragment_rank_list
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val switches = SwordSwitches.switches1
        if (switches != null && (switches[757].toInt() and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(view, bundle),
                this,
                6057
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, bundle)

        mTabRecyclerView = view.findViewById(R.id.rv_rank_list_tab)
        mContentRecyclerView = view.findViewById(R.id.rv_rank_list_content)
        // Starts with an empty list; real tabs arrive through setItems once the state carries
        // data.
        tabNavAdapter = TabNavRecyclerViewAdapter<RankGroupItem>(
            requireContext(),
            emptyList()
        )
        // Both lists scroll horizontally. The trailing lambda receives an item from the adapter,
        // and only RankGroupItem instances are reported to statistics.
        tabNavAdapter.setupRecyclerViews(
            mTabRecyclerView,
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false),
            mContentRecyclerView,
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false),
        ) { rankItem ->
            val itemSwitches = SwordSwitches.switches1
            if (itemSwitches != null && (itemSwitches[778].toInt() and 1) > 0 && SwordProxy.proxyOneArg(
                    rankItem,
                    this,
                    6225
                ).isSupported
            ) {
                return@setupRecyclerViews
            }
            if (rankItem is RankGroupItem) {
                ClickStatistics.obtainByType(1011545) // 点击榜单分组
                    .addLong9(rankItem.rankGroup.groupId)
                    .submit()
            }

        }
        // Hands the content list to MonitorHelper under this fragment's tag.
        MonitorHelper.monitorRecyclerView(mContentRecyclerView, tag())
        mTabRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                rect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val decorationSwitches = SwordSwitches.switches1
                if (decorationSwitches != null && ((decorationSwitches[757].toInt() shr 4) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(
                        arrayOf(rect, view, parent, state),
                        this,
                        6061
                    ).isSupported
                ) {
                    return
                }
                // Every tab, the last included, gets the same gap on its right edge.
                rect.right = resources.getDimensionPixelOffset(R.dimen.musichall_rank_group_tab_gap)
            }
        })
        // Collects view model state for as long as lifecycleScope lives, mapping each state to
        // loading, error, empty or content.
        lifecycleScope.launch {
            val launchSwitches = SwordSwitches.switches1
            if (launchSwitches != null && ((launchSwitches[754].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit, this, 6036).isSupported
            ) {
                return@launch
            }
            getRankListViewModel().getState().collect { state ->
                val collectSwitches = SwordSwitches.switches1
                if (collectSwitches != null && ((collectSwitches[777].toInt() shr 4) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(
                        arrayOf(state),
                        this,
                        6221
                    ).isSupported
                ) {
                    return@collect
                }
                if (state.isLoading) {
                    this@RankListFragment.showLoading()
                } else {
                    // Runs for both the error and the data outcome. onComposeEnd is called only on
                    // the data path.
                    getPageWatcherOwner().onDataLoadEnd()
                    when {
                        state.error != null -> {
                            // The retry callback reloads the group list, and the result arrives
                            // through this same collector.
                            this@RankListFragment.showError {
                                getRankListViewModel().loadRankGroupList()
                            }
                        }

                        else -> {
                            // If data or its list is null, neither content nor the empty view is
                            // shown, but onComposeEnd below still runs.
                            state.data?.list?.let { groupList ->
                                if (groupList.isNotEmpty()) {
                                    val rankGroupItems = mutableListOf<RankGroupItem>()
                                    // Sums items across all groups, including empty ones. When it
                                    // ends at zero, every group was empty.
                                    var rankSize = 0
                                    // Groups with no items are skipped, but each RankGroupItem
                                    // keeps its index from groupList. For [A(3), B(0), C(2)] that
                                    // gives (0, A) and (2, C).
                                    groupList.forEachIndexed { index, group ->
                                        rankSize += group.items.size
                                        if (group.items.isNotEmpty()) {
                                            rankGroupItems.add(
                                                RankGroupItem(
                                                    index,
                                                    group
                                                )
                                            )
                                        }
                                    }
                                    // Only the last tab gets padding. It is passed its position in
                                    // rankGroupItems, so the divider is counted when there is more
                                    // than one tab.
                                    rankGroupItems.lastOrNull()?.let { rankItem ->
                                        addPaddingItems(
                                            rankGroupItems.size - 1,
                                            rankItem.rankGroup
                                        )
                                        // Runs after addPaddingItems, so the display items are
                                        // built with the padding list just assigned.
                                        rankItem.buildDisplayItems()
                                    }
                                    // A zero total means rankGroupItems is also empty, so the
                                    // empty view is shown instead of an empty adapter.
                                    if (rankSize == 0) {
                                        showEmpty { getRankListViewModel().loadRankGroupList() }
                                    } else {
                                        tabNavAdapter.setItems(rankGroupItems)
                                        this@RankListFragment.showContent(true)

                                        // direct_play 参数为 true 时，直接播放第一个榜单
                                        if (arguments?.getBoolean("direct_play", false) == true) {
                                            // The flag is cleared in the arguments so that a later
                                            // state emission in this fragment does not start
                                            // playback again.
                                            arguments?.putBoolean("direct_play", false)
                                            // Started in its own coroutine so the state collector
                                            // is not held up by the play request.
                                            lifecycleScope.launch {
                                                val playSwitches = SwordSwitches.switches1
                                                if (playSwitches != null && ((playSwitches[753].toInt() shr 4) and 1) > 0 &&
                                                    SwordProxy.proxyOneArg(
                                                        Unit,
                                                        this,
                                                        6029
                                                    ).isSupported
                                                ) {
                                                    return@launch
                                                }
                                                // The first item of the first non-empty group, since
                                                // empty groups were filtered out above.
                                                val firstRank =
                                                    rankGroupItems.firstOrNull()?.rankGroup?.items?.firstOrNull()
                                                if (firstRank != null) {
                                                    var rankId = firstRank.getId()
                                                    // The view model is scoped to the application, so
                                                    // the play request is not tied to this fragment's
                                                    // lifetime.
                                                    ViewModelProvider(
                                                        MusicApplication.getInstance(),
                                                        PlaySongsViewModel.provideFactory()
                                                    )[PlaySongsViewModel::class.java]
                                                        .playRankList(
                                                            rankId.toLong(),
                                                            ExtraInfo()
                                                                .setFromPath(PlayFromHelper.getFromString())
                                                                .setAbt(getUiArgs().abt)
                                                                .setTrace(getUiArgs().trace)
                                                                .setTjReport(getUiArgs().tjReport)
                                                                .appendArgsStack(getUiArgs().extArgs)
                                                                .appendArgsStack(ExtArgsStack.parse(firstRank.getReportInfo()))
                                                        )
                                                } else {
                                                    // Reached only when the first group has no first
                                                    // item.
                                                    MLog.d(
                                                        "RankListFragment",
                                                        "get rankId fail"
                                                    )
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    showEmpty { getRankListViewModel().loadRankGroupList() }
                                }
                            }
                            // Signals the page watcher once the data branch has finished, whether
                            // or not content was shown.
                            getPageWatcherOwner().onComposeEnd()
                        }
                    }
                }
            }
        }
        // launchWhenStarted suspends collection while the fragment is below STARTED, and each play
        // list change refreshes the adapter's play state.
        lifecycleScope.launchWhenStarted {
            val launchSwitches = SwordSwitches.switches1
            if (launchSwitches != null && ((launchSwitches[778].toInt() shr 1) and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit, this, 6226).isSupported
            ) {
                return@launchWhenStarted
            }
            ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]
                .getPlayListStateFlow()
                .collect {
                    val collectSwitches = SwordSwitches.switches1
                    if (collectSwitches != null && ((collectSwitches[777].toInt() shr 1) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(
                            arrayOf(it),
                            this,
                            6218
                        ).isSupported
                    ) {
                        return@collect
                    }
                    tabNavAdapter.notifyPlayStateChanged()
                }
        }
        // Same refresh for the upcoming play list flow, also active only while started.
        lifecycleScope.launchWhenStarted {
            val launchSwitches = SwordSwitches.switches1
            if (launchSwitches != null && ((launchSwitches[777].toInt() shr 5) and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit, this, 6222).isSupported
            ) {
                return@launchWhenStarted
            }
            ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]
                .getComingPlayListStateFlow()
                .collect {
                    val collectSwitches = SwordSwitches.switches1
                    if (collectSwitches != null && ((collectSwitches[767].toInt() shr 4) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(
                            arrayOf(it),
                            this,
                            6141
                        ).isSupported
                    ) {
                        return@collect
                    }
                    tabNavAdapter.notifyPlayStateChanged()
                }
        }
        // Requested last, after the collectors above have been launched.
        getRankListViewModel().loadRankGroupList()
    }

    companion object

}
