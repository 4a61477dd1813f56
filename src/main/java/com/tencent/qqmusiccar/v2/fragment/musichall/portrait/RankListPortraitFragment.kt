/*
 * Shows rank groups in portrait layout: a horizontal strip of group-name tabs above a vertical
 * grid in which each group's name row spans the full width and its rank items follow. observeData
 * collects the view model state, switches between loading, error and empty views, and on data
 * calls updateRankList. updateRankList flattens the groups into one content list and records where
 * each group starts, for both the tabs and the grid decoration. Tapping a tab smooth-scrolls the
 * grid to that position, and when scrolling stops the first visible content position is passed
 * back to the tab adapter. setupGridLayout runs after the grid is measured and sets the column
 * count and spacing that updateRankList reads when it builds the decoration.
 */
package com.tencent.qqmusiccar.v2.fragment.musichall.portrait

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateFragment
import com.tencent.qqmusiccar.v2.model.rank.RankGroup
import com.tencent.qqmusiccar.v2.model.rank.RankItem
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.viewmodel.rank.RankListViewModel
import kotlinx.coroutines.launch

class RankListPortraitFragment : QQMusicCarLoadStateFragment() {

    private var tabRecyclerView: RecyclerView? = null
    private var contentRecyclerView: RecyclerView? = null
    private var tabAdapter: RankGroupPortraitTabAdapter? = null
    private var cleanAdapter: CleanAdapter? = null
    /**
     * Kept so the next updateRankList can remove it before adding a new one; otherwise the offsets
     * would stack on every update.
     */
    private var gridItemDecoration: RankGroupGridItemDecoration? = null

    // 计算出的间距,用于创建装饰器
    private var itemSpacing = 0
    /**
     * The span lookup reads this on every call, so the header span always follows the latest
     * computed count.
     */
    private var columnCount = 3  // 默认3列


    /**
     * 根据屏幕宽度和间距重新设置网格布局
     * 在RecyclerView测量完成后调用，确保能获取到正确的宽度
     */
    private fun setupGridLayout() {
        val density = DensityUtils
        val spacing = density.getDimenPixelSize(R.dimen.dp_15)
        val spacingVertical = density.getDimenPixelSize(R.dimen.dp_12_5)

        // Grid 排布，子项宽度 dp_70
        val itemWidth = density.getDimenPixelSize(R.dimen.dp_70)

        // 计算最多可以放下几列
        var maxColumns = contentRecyclerView!!.width / itemWidth

        // 从最大列数向下找，使间距不小于 spacing 的列数
        var finalMaxColumns = maxColumns
        // Stays at the minimum spacing if no column count from maxColumns down to 3 leaves a large
        // enough gap.
        var itemSpacingTmp = spacing
        // Tries the widest count first and keeps the first one whose equal gap is at least
        // spacing. Example: width 1000, itemWidth 140, spacing 30 gives maxColumns 7; 7 columns
        // leave 20/6 = 3, too small; 6 columns leave 160/5 = 32, so 6 columns with a gap of 32. If
        // maxColumns is below 3, the range is empty and the loop does not run.
        for (i in maxColumns downTo 3) {  // 最少3列
            val totalWidth = (contentRecyclerView!!.width - i * itemWidth)
            // Integer division, so any leftover pixels are dropped from the gap.
            val interval = totalWidth / (i - 1)
            if (interval >= spacing) {
                finalMaxColumns = i
                itemSpacingTmp = interval
                break
            }
        }


        // 列数无效时，设置3列
        if (finalMaxColumns <= 0) {
            // Only a count of zero or less is replaced, for example when the width is smaller than
            // one item. A count of 1 or 2, or a larger count that found no fit, is kept as is.
            finalMaxColumns = 3
        }

        // 保存计算结果
        columnCount = finalMaxColumns
        itemSpacing = itemSpacingTmp

        // A new manager replaces any existing one each time this runs.
        val gridLayoutManager = GridLayoutManager(context, columnCount, GridLayoutManager.VERTICAL, false)
        contentRecyclerView?.layoutManager = gridLayoutManager

        // 设置SpanSizeLookup
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // A row with view type 0 is treated as a group title and takes all columns; every
            // other row takes one cell.
            override fun getSpanSize(position: Int): Int {
                // 分组标题独占一行
                return if (cleanAdapter?.getItemViewType(position) == 0) columnCount else 1
            }
        }
    }


    /**
     * The view model is created on first access of rankListViewModel and is scoped to this
     * fragment.
     */
    private val viewModelDelegate = lazy {
        ViewModelProvider(this, RankListViewModel.provideFactory())[RankListViewModel::class.java]
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_rank_list_portrait
    }

    private val rankListViewModel: RankListViewModel by viewModelDelegate


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabRecyclerView = view.findViewById(R.id.rv_rank_list_tab)
        contentRecyclerView = view.findViewById(R.id.rv_rank_list_content)

        // RecyclerView 中添加 ItemDecoration ，增加 tab item 之间的距离
        tabRecyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first tab gets no offset, and each later tab gets a dp_15 gap on its left,
                // so space appears only between tabs.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = DensityUtils.getDimenPixelSize(R.dimen.dp_15)
                }
            }
        })

        tabRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // The position given to this callback is used directly as an index into the content list.
        tabAdapter = RankGroupPortraitTabAdapter(emptyList()) { position ->
            val ctx = context ?: return@RankGroupPortraitTabAdapter

            val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(ctx) {
                // Aligns the target row's top with the grid's top, instead of scrolling only far
                // enough to bring it into view.
                override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            }
            smoothScroller.setTargetPosition(position)
            contentRecyclerView?.layoutManager?.startSmoothScroll(smoothScroller)
        }
        tabRecyclerView?.adapter = tabAdapter


        cleanAdapter = CleanAdapter(this)
        cleanAdapter?.registerHolders(
            RankGroupNameCleanViewHolder::class.java,
            RankItemCleanViewHolder::class.java
        )
        contentRecyclerView?.adapter = cleanAdapter

        // 延迟设置布局，等待contentRecyclerView测量完成后计算
        contentRecyclerView?.post { setupGridLayout() }

        // 监听 contentRecyclerView 的滑动，滑动时切换 tab
        contentRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // If no layout manager has been set yet, the safe cast gives null and the
                    // listener returns.
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager?
                        ?: return
                    // 获取第一个可见的 item 位置
                    val firstVisibleItemIndex =
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                            // If no item is fully visible, for example when one row is taller than
                            // the viewport, the partly visible first item is used.
                            layoutManager.findFirstVisibleItemPosition()
                        } else {
                            layoutManager.findFirstCompletelyVisibleItemPosition()
                        }

                    // 滑动停止时，高亮显示的 tab item
                    tabAdapter?.selectTabAtPosition(firstVisibleItemIndex)
                }
            }
        })

        MonitorHelper.monitorRecyclerView(contentRecyclerView, tag())

        observeData()
    }

    // 观察数据变化
    private fun observeData() {
        // 收集UI状态
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Runs on the view's lifecycle scope, so collection stops when the view is destroyed.
            rankListViewModel.getState().collect { state ->
                if (state.isLoading) {
                    // 显示加载状态
                    this@RankListPortraitFragment.showLoading()
                } else {
                    // Called for every state that is not loading, before the result is checked;
                    // each branch below then ends with onComposeEnd.
                    this@RankListPortraitFragment.getPageWatcherOwner().onDataLoadEnd()
                    val rankGroupList = state.data?.list
                    // A missing list is handled like an error, and the retry action requests the
                    // groups again.
                    if (state.error != null || rankGroupList == null) {
                        this@RankListPortraitFragment.showError {
                            // 刷新
                            rankListViewModel.loadRankGroupList()
                        }
                        this@RankListPortraitFragment.getPageWatcherOwner().onComposeEnd()
                        return@collect
                    }

                    // Returning here means updateRankList never receives an empty list, which its
                    // call to last() requires.
                    if (rankGroupList.isEmpty()) {
                        this@RankListPortraitFragment.showEmpty {
                            rankListViewModel.loadRankGroupList()
                        }
                        this@RankListPortraitFragment.getPageWatcherOwner().onComposeEnd()
                        return@collect
                    }

                    // 更新列表
                    updateRankList(rankGroupList)

                    this@RankListPortraitFragment.getPageWatcherOwner().onComposeEnd()
                }
            }
        }

        // 首次加载
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Starts a load each time a new view reaches the started state.
            rankListViewModel.loadRankGroupList()
        }
    }

    private fun updateRankList(rankGroupList: List<RankGroup>) {
        // 转换为 RecyclerView 可以处理的数据
        val tabItemList = mutableListOf<RankGroupTitleData>()
        val contentItemList = mutableListOf<Any>()

        // Holds the index in contentItemList of the next entry to add. Example: group A with 2
        // items and group B with 3 items give A's title at 0, its items at 1–2, B's title at 3 and
        // its items at 4–6, so the tabs store 0 and 3.
        var currentPosition = 0

        // 用于保存 gridItemDecoration 中，每个 group 的起始位置
        val groupStartPositions = mutableListOf<Int>()

        for (group in rankGroupList) {
            contentItemList.add(group.groupName)
            tabItemList.add(RankGroupTitleData(group.groupName, currentPosition))
            currentPosition++

            if (group.items.isNotEmpty()) {
                contentItemList.addAll(group.items)
            }
            currentPosition += group.items.size
        }

        val lastGroup = rankGroupList.last()

        // The grid decoration gets the same start positions that the tabs carry.
        groupStartPositions.addAll(tabItemList.map { it.pos })

        showContent(true)

        // 移除旧的 decoration
        gridItemDecoration?.let { contentRecyclerView?.removeItemDecoration(it) }

        // 创建 gridItemDecoration
        gridItemDecoration = RankGroupGridItemDecoration(
            columnCount,
            DensityUtils.getDimenPixelSize(R.dimen.dp_12_5),
            itemSpacing,
            0,
            groupStartPositions
        )


        // Uses columnCount and itemSpacing as they are now; if setupGridLayout has not run yet,
        // these are still 3 and 0.
        contentRecyclerView?.addItemDecoration(gridItemDecoration!!)


        tabAdapter?.setTabs(tabItemList)

        cleanAdapter?.setData(contentItemList)
        // Refreshes the whole list, because the items are replaced in one step.
        cleanAdapter?.notifyDataSetChanged()

        // Only the first RankItem in the list is passed on; if there is none, nothing is played.
        playIfStartFromThird(contentItemList.firstNotNullOfOrNull { it as? RankItem } ?: return)
    }

    private fun playIfStartFromThird(item: RankItem) {
        // The flag is cleared before playing, so a later data update does not start playback
        // again.
        if (arguments?.getBoolean("direct_play", false) == true) {
            arguments?.putBoolean("direct_play", false)
            // Launched on the fragment's lifecycle scope rather than the view's.
            lifecycleScope.launch {
                item.playIfStartFromThirdAction(this@RankListPortraitFragment)
            }
        }
    }

}
