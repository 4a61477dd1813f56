/*
 * Builds a RecyclerView page for its subclasses. onViewCreated finds the list, asks the subclass
 * for its adapter, and posts the rest of the setup so it runs after the list has been measured.
 * The posted step picks grid or linear layout and derives item width, column count and spacing
 * from the list's pixel width. It then attaches the adapter, creates the locate presenter and
 * passes the item width to adapters that accept it. The computed ItemLayoutParams is kept in a
 * field that later steps and subclasses read.
 */
package com.tencent.qqmusiccar.v2.common

import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.launch
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.fragment.IGridAdapterPatch
import com.tencent.qqmusiccar.v2.fragment.ItemLayoutParams
import com.tencent.qqmusiccar.v2.ui.locate.ListLocatePresenter
import com.tencent.qqmusiccar.v2.ui.locate.LocateFuncProvider
import com.tencent.qqmusiccar.v2.utils.DensityUtils

/**
 * 所有rv用的都继承这个基类
 * 自动初始化rv,adapter
 */
@Suppress("LeakingThis")
abstract class QQMusicCarRVAdapterFragment : QQMusicCarLoadStateFragment() {

    /**
     * Assigned from createRVAdapter in onViewCreated; reading it, or rVAdapter, before that throws
     * because the field is lateinit.
     */
    protected lateinit var recyclerViewAdapter: RecyclerView.Adapter<*>

    internal lateinit var recyclerView: RecyclerView

    /**
     * Null until the posted setup has run initGridLayout or initLinearLayout; setupGridPatch then
     * falls back to an item width of 0.
     */
    internal var itemLayoutParams: ItemLayoutParams? = null

    /**
     * 缓存 gridDecoration, 每次重新初始化时先调用 removeItemDecoration
     */
    private var gridDecoration: GridSpaceItemDecoration? = null

    private var linearDecoration: DividerItemDecoration? = null

    /**
     * Created only in the posted setup, so show-state changes that arrive earlier reach no
     * presenter.
     */
    private var locatePresenter: ListLocatePresenter? = null

    val rVAdapter: RecyclerView.Adapter<*>
        get() = recyclerViewAdapter

    fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    fun getItemLayoutParams() : ItemLayoutParams? {
        return itemLayoutParams
    }

    open fun getRecyclerViewId(): Int {
        return R.id.recyclerView
    }

    /**
     * onViewCreated assigns this field itself, so a value set before it is replaced.
     */
    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * onViewCreated assigns the adapter from createRVAdapter, so a value set before it is
     * replaced.
     */
    fun setRVAdapter(adapter: RecyclerView.Adapter<*>) {
        this.recyclerViewAdapter = adapter
    }

    open fun getLayoutResId(): Int {
        // Pages name their own layout through getLayoutId.
        return getLayoutId().takeIf { it != 0 } ?: R.layout.fragment_qqmusiccar_recyclerview
    }

    // A page whose getLayoutResId is 0 names its layout through getLayoutId alone.
    override fun getContentLayoutId(): Int = getLayoutResId().takeIf { it != 0 } ?: getLayoutId()

    /**
     * 获取item的最小间距
     * @return dp_10
     */
    open fun getItemSpacing(): Int {
        return DensityUtils.getDimenPixelSize(R.dimen.dp_10)
    }

    /**
     * 获取分割线间距
     * @return dp_10
     */
    open fun getDividerSpacing(): Int {
        return DensityUtils.getDimenPixelSize(R.dimen.dp_10)
    }

    /**
     * 获取span count, 分辨率类型为 4 时 5 列，否则 4 列
     */
    open fun getSpanCount(): Int {
        return if (UIResolutionHandle.getResolutionType() == 4) 5 else 4
    }

    open fun isGridMode(): Boolean {
        return false
    }

    /**
     * 返回期望的 item 宽度，非 null 时按该宽度计算列数和间距；
     *
     * 返回 null 则按 getSpanCount() 的列数平分宽度
     */
    open fun getPreferredColumns(): Int? {
        return null
    }

    /**
     * 获取定位的业务请实现这个，
     * @see LocateFuncProvider
     */
    open fun getLocateFuncProvider(): LocateFuncProvider? {
        return null
    }
    override fun onShowStateChanged(show: Boolean) {
        super.onShowStateChanged(show)
        (locatePresenter)?.updateLocateButton(show)
    }

    abstract fun createRVAdapter(): RecyclerView.Adapter<*>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(getRecyclerViewId())
        recyclerViewAdapter = createRVAdapter()

        recyclerView.apply {
            // A fixed size lets adapter content changes skip re-measuring the list, and up to 20
            // off-screen item views are kept for reuse without rebinding.
            setHasFixedSize(true)
            setItemViewCacheSize(20)
        }
        // Posted so that the list has been laid out and computeItemLayoutParams reads its measured
        // width rather than the width before layout.
        recyclerView.post {
            launchLocatePresenterSetup()
        }
        // Pages collect their flows here; the block restarts each time the view is started again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                repeatOnLifecycleStarted()
            }
        }
    }

    /** Runs while the page's view is at least STARTED (cancelled when it stops, rerun on start). */
    open suspend fun repeatOnLifecycleStarted() {
    }

    /** Page hooks with no value by default (0): container id, second span count, initial position, state and empty-view types. */
    open fun getContainId(): Int = 0

    open fun getSpanCount2(): Int = 0

    open fun getInitialPosition(): Int = 0

    open fun getStateType(): Int = 0

    open fun getEmptyViewType(): Int = 0

    override fun onDestroyView() {
        super.onDestroyView()
        // The guard is needed because the list is assigned only in onViewCreated; clearing the
        // adapter detaches it from the destroyed view.
        if (this::recyclerView.isInitialized) {
            recyclerView.adapter = null
        }
    }

    private fun launchLocatePresenterSetup() {
        // Runs in the fragment's lifecycle scope, not the view's, and the presenter is given that
        // same scope.
        lifecycleScope.launch {
            if (isGridMode()) {
                initGridLayout()
            } else {
                initLinearLayout()
            }

            // The adapter is attached only after a layout manager has been chosen and set.
            recyclerView.adapter = recyclerViewAdapter
            locatePresenter = ListLocatePresenter(
                rootView = getRootView(),
                recyclerView = recyclerView,
                provider = getLocateFuncProvider(),
                lifecycleScope = lifecycleScope
            )
            MonitorHelper.monitorRecyclerView(
                recyclerView,
                tag()
            )
            // Must come last because it reads the itemLayoutParams field that the layout step has
            // just stored.
            setupGridPatch()
        }
    }

    /**
     * grid布局：
     * 计算 item 参数，替换 GridSpaceItemDecoration，并设置 QQMusicCarGridLayoutManager
     */
    open fun initGridLayout() {
        val itemLayoutParams = computeItemLayoutParams()
        // Removing the cached decoration first keeps repeated calls from stacking spacing on top
        // of spacing.
        gridDecoration?.let {
            recyclerView.removeItemDecoration(it)
        }
        val newGridDecoration = GridSpaceItemDecoration(
            spanCount = itemLayoutParams.spanCount,
            verticalSpacing = getDividerSpacing(),
            horizontalSpacing = itemLayoutParams.columnSpacing,
            bottomSpacing = 0
        )
        recyclerView.addItemDecoration(newGridDecoration)
        gridDecoration = newGridDecoration
        context?.let {
            // A span count of 0, which happens when the list is narrower than one preferred item,
            // falls back to 4 columns for the manager; with no context no manager is set.
            recyclerView.layoutManager = QQMusicCarGridLayoutManager(
                it,
                if (itemLayoutParams.spanCount > 0) itemLayoutParams.spanCount else 4,
                itemLayoutParams = itemLayoutParams,
            )
        }
        this.itemLayoutParams = itemLayoutParams
    }
    /**
     * linear布局：
     * 设置 LinearLayoutManager，竖屏时添加 LinearDecoration
     */
    open fun initLinearLayout() {
        val itemLayoutParams = computeItemLayoutParams()
        context?.let {
            recyclerView.layoutManager = LinearLayoutManager(it)

            // Only portrait lists get the bottom-spacing decoration; in landscape, items are laid
            // out with no gap.
            if (UIResolutionHandle.isCurrentPortrait()) {
                linearDecoration?.let {
                    recyclerView.removeItemDecoration(it)
                }
                recyclerView.addItemDecoration(LinearDecoration(getDividerSpacing()))
            }
        } ?: run {
            MLog.e(tag(), "[initRecyclerViewLinearLayout] failed, context is null!")
        }

        this.itemLayoutParams = itemLayoutParams
    }

    /**
     * adapter 实现了 IGridAdapterPatch 时，把计算出的 item 宽度交给它
     */
    open fun setupGridPatch() {
        val adapter = rVAdapter
        if(adapter is IGridAdapterPatch) {
            adapter.setGridItemPatch(itemLayoutParams?.itemWidth ?: 0)
        }
    }

    /**
     * 有期望 item 宽度时，从能放下的最多列数往下找，取第一个间距不小于最小间距的列数；
     * 否则按固定列数平分宽度
     */
    private fun computeItemLayoutParams(): ItemLayoutParams {
        // Read after layout, because this runs from the post in onViewCreated.
        val containerWidthPx = recyclerView.width
        val preferredItemWidth: Int? = getPreferredColumns()
        var spanSpacing = getItemSpacing()
        val fixedSpanCount = getSpanCount()
        if (preferredItemWidth != null) {
            // Example: width 1000, item 200, minimum spacing 10 gives 5; n=5 leaves
            // (1000-1000)/4=0, too small, while n=4 gives (1000-800)/3=66, so the result is 4
            // columns 66 apart. If no n qualifies, the count stays at width/item and the spacing
            // at the minimum.
            var spanCount = containerWidthPx / preferredItemWidth
            for (n in spanCount downTo 2) {
                val spacing = (containerWidthPx - preferredItemWidth * n) / (n - 1)
                if (spacing >= spanSpacing) {
                    spanCount = n
                    spanSpacing = spacing
                    break
                }
            }
            return ItemLayoutParams(preferredItemWidth, spanSpacing, spanCount)
        } else {
            // Example: width 1000, 4 columns, spacing 10 gives (1000-30)/4=242 px per item;
            // integer division drops any remainder.
            val width = (containerWidthPx - (fixedSpanCount - 1) * spanSpacing) / fixedSpanCount
            return ItemLayoutParams(width, spanSpacing, fixedSpanCount)
        }
    }

    /**
     * 竖屏linear用的分割线
     */
    class LinearDecoration(private val bottomSpacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only the bottom offset is set, so every item, the last one included, gets the same
            // gap below it.
            outRect.bottom = bottomSpacing
        }
    }

    /**
     * onLayoutChildren 异常兜底
     */
    class QQMusicCarGridLayoutManager(
        context: Context,
        spanCount: Int,
        orientation: Int = RecyclerView.VERTICAL,
        reverseLayout: Boolean = false,
        private val itemLayoutParams: ItemLayoutParams
    ) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

        /**
         * Exceptions thrown by the GridLayoutManager layout pass are logged and swallowed, so that
         * pass is left unfinished instead of crashing the app.
         */
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: Exception) {
                MLog.e("QQMusicCarGridLayoutManager", "onLayoutChildren exception.", e)
            }
        }
    }

}
