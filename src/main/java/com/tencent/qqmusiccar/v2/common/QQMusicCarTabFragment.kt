/*
 * Shows fragment pages in a ViewPager2 under a horizontal RecyclerView tab strip, built from a
 * LinkedHashMap whose keys become tab labels and whose values become pages, both in insertion
 * order. A tab click moves the pager. The pager's internal callback then marks the tab, scrolls
 * the strip, swaps the "from" record for that tab and forwards events to an optional outside
 * callback. selectedIndex holds a pending position: it seeds the pager before its adapter is
 * attached, may be replaced from saved state, and is applied once in a runnable posted from
 * onResume and then reset to -1.
 */
package com.tencent.qqmusiccar.v2.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.androidx.navigation.fragment.IntermediateFragmentStateHelper
import com.tencent.qqmusiccar.androidx.viewpager2.adapter.FragmentStateAdapter
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.v2.activity.home.HomeTabItemDecoration
import com.tencent.qqmusiccar.v2.activity.home.OnTabItemClickListener
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.view.PageStateView
import kotlin.math.abs

/**
 * Tab切换Fragment
 */
open class QQMusicCarTabFragment @JvmOverloads constructor(
    private val tabData:LinkedHashMap<String, Fragment> = LinkedHashMap(),
    private var selectedIndex: Int = 0,
    private val fromIdList: IntArray = IntArray(0),
    private val tabAllClickListener: View.OnClickListener? = null
) : BaseFragment() {

    private var tabRecyclerView: RecyclerView? = null
    private lateinit var viewPager: ViewPager2
    private lateinit var pageStateView: PageStateView
    /**
     * Created on first use and kept for the fragment's lifetime, so it outlives view recreation
     * and keeps the labels copied from tabData at that moment.
     */
    private val adapter by lazy {
        createAdapter()
    }

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Only this callback is registered on the pager; pageChangeCallback is reached through it, so
     * an outside callback can be set or replaced at any time without registering again.
     */
    private var internalPageCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Kept so that a later onResume or onDestroyView can remove a selection that has not run yet.
     */
    private var pendingSelectRunnable: Runnable? = null
    private var tabClickCallback: ((Int) -> Unit)? = null

    /**
     * 创建 Tab 列表适配器
     */
    open fun createAdapter():QQMusicCarTabAdapter {
        // The key order matches the page order in setupViewPager, so tab i always refers to page
        // i.
        val tabList = ArrayList<String>().apply {
            addAll(tabData.keys)
        }
        return QQMusicCarTabAdapter(tabList, selectedIndex)
    }

    open fun getTabSpacing(): Int {
        return resources.getDimensionPixelOffset(R.dimen.dp_7)
    }

    fun setTabData(data: List<String>) {
        // Does nothing before the view exists, because tabRecyclerView is still null then; it
        // changes only the labels, not the pages.
        tabRecyclerView?.post { adapter.setTabs(data) }
    }

    fun selectTab(index: Int) {
        try {
            // Jumps without animation; if the view is not yet created, the lateinit access fails
            // and the exception is only logged.
            viewPager.setCurrentItem(index, false)
        } catch (e: Exception) {
            MLog.e("QQMusicCarTabFragment", e)
        }
    }

    fun setPageChangeCallback(callback: ViewPager2.OnPageChangeCallback?) {
        this.pageChangeCallback = callback
    }

    fun setTabClickCallback(callback: (Int) -> Unit) {
        this.tabClickCallback = callback
    }

    override fun getDefaultTabIndex(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the helper receives the bundle before the base class
        // restores from it.
        IntermediateFragmentStateHelper.updateSavedInstanceState(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must provide viewPager, searchTab, pageStateView and tab_all.
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.viewPager)
        tabRecyclerView = view.findViewById(R.id.searchTab)
        pageStateView = view.findViewById(R.id.pageStateView)

        // With an empty map no pager adapter is attached; updateVisibility then hides both lists
        // and shows the empty state.
        if (tabData.isNotEmpty()) {
            setupViewPager(view)
            setupRecyclerView()
        }

        // 设置 tab_all 按钮点击监听
        tabAllClickListener?.let { clickListener ->
            view.findViewById<View>(R.id.tab_all).apply {
                setOnClickListener(clickListener)
                visibility = View.VISIBLE
            }
        }

        updateVisibility(tabData.isNotEmpty())

        // 恢复状态
        savedInstanceState?.let {
            // This runs after setupViewPager has already seeded the pager, so the restored tab
            // takes effect only through the onResume runnable.
            val savedTabPosition = it.getInt("current_tab_position", -1)
            if (savedTabPosition >= 0) {
                this.selectedIndex = savedTabPosition
            }
        }
    }

    private fun setupRecyclerView() {
        tabRecyclerView?.addItemDecoration(HomeTabItemDecoration(getTabSpacing()))
        tabRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        adapter.setOnTabItemClickListener(object : OnTabItemClickListener {
            override fun onTabItemClick(position: Int) {
                // Animates only for short jumps: going from page 1 to page 3 (difference 2)
                // slides, while going from 0 to 5 (difference 5) jumps straight there.
                viewPager.setCurrentItem(
                    position,
                    abs(viewPager.currentItem - position) < 3
                )
                tabClickCallback?.invoke(position)
            }
        })

        tabRecyclerView?.adapter = adapter
    }


    private fun setupViewPager(view: View) {
        // 关闭 ViewPager2 内部 RecyclerView 的预取，并按 tab 数量设置缓存
        (viewPager.getChildAt(0) as? RecyclerView)?.layoutManager?.isItemPrefetchEnabled =
            false

        (viewPager.getChildAt(0) as? RecyclerView)?.setItemViewCacheSize(tabData.size)

        // 获取Fragment实例列表
        val fragmentList = ArrayList<Fragment>().apply {
            addAll(tabData.values.toList())
        }
        setPagerAdapter(fragmentList)

        internalPageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Update selection state
                switchFromTab(position)
                adapter.setSelectedIndex(position)
                tabRecyclerView?.smoothScrollToPosition(position)
                // The outside callback is told last, after the tab strip and the from record
                // already reflect the new page.
                pageChangeCallback?.onPageSelected(position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                pageChangeCallback?.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                pageChangeCallback?.onPageScrollStateChanged(state)
            }
        }

        // 注册ViewPager页面变化监听
        internalPageCallback?.let { viewPager.registerOnPageChangeCallback(it) }

        MonitorHelper.monitorViewPager(viewPager, tag())
    }

    private fun setViewPagerPosition(pager: ViewPager2, position: Int) {
        try{
            val clazz = ViewPager2::class.java
            // Writes ViewPager2's private pending item so that the adapter attached right after
            // starts at selectedIndex; on any failure the error is printed and the pager keeps its
            // default position.
            val field = clazz.getDeclaredField("mPendingCurrentItem")
            field?.isAccessible = true
            field?.setInt(pager, position)
        }catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    private fun setPagerAdapter(fragmentList: ArrayList<Fragment>) {
        // This must happen before the adapter is set, because the pending item is read when the
        // adapter attaches.
        setViewPagerPosition(viewPager, selectedIndex)
        viewPager.adapter = TabFragmentStateAdapter(fragmentList, childFragmentManager, lifecycle)
    }

    private fun updateVisibility(hasData: Boolean) {
        tabRecyclerView?.visibility = if (hasData) View.VISIBLE else View.GONE
        viewPager.visibility = if (hasData) View.VISIBLE else View.GONE

        if (hasData) {
            pageStateView.visibility = View.GONE
        } else {
            // The tab strip and pager are GONE here, so only the empty state is visible.
            pageStateView.showEmpty()
        }
    }

    private fun switchFromTab(
        index: Int
    ) {
        // Does nothing when there are no ids or when the index is outside them; for example, with
        // 3 ids, index 3 is ignored.
        if (fromIdList.isEmpty() || index < 0 || index >= fromIdList.size) {
            return
        }

        // 1. 先 pop 掉所有之前的记录
        for (i in fromIdList.indices) {
            val fromId = fromIdList[i]
            popFrom(fromId)
        }

        // 2. 然后 push 当前 tab 对应的记录
        val currFromId = fromIdList[index]
        pushFrom(currFromId)
    }

    override fun onResume() {
        super.onResume()
        if (selectedIndex != -1) {
            // Skipped when there is no pager adapter or no pages, and when selectedIndex is
            // already -1; the position then stays wherever the pager is.
            if ((viewPager.adapter?.itemCount ?: 0) > 0) {
                // Removes any earlier runnable so two resumes in a row apply the selection only
                // once.
                viewPager.removeCallbacks(pendingSelectRunnable)
                pendingSelectRunnable = Runnable {
                    // 1. 恢复 ViewPager 位置并滚动 Tab
                    viewPager.setCurrentItem(selectedIndex, false)
                    // Resetting to -1 makes later resumes keep the page the user is on instead of
                    // returning to the stored index.
                    tabRecyclerView?.smoothScrollToPosition(selectedIndex)

                    // 2. 重置状态
                    selectedIndex = -1
                }
                viewPager.post(pendingSelectRunnable)
            }
        }
        getPageWatcherOwner().onPageResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back under the same key in onViewCreated.
        outState.putInt("current_tab_position", viewPager.currentItem)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any failure here is caught and only logged, including lateinit access when no view was
        // ever created.
        try {
            internalPageCallback?.let {
                viewPager.unregisterOnPageChangeCallback(it)
            }
            viewPager.removeCallbacks(pendingSelectRunnable)
            // Fragment 回调置空
            internalPageCallback = null
            // The outside page and click callbacks are dropped as well, so a caller must set them
            // again after the view is recreated. The lazy tab adapter is not recreated, and
            // setupRecyclerView attaches it and its click listener again to the new strip.
            pageChangeCallback = null
            // ViewPager2 置空
            viewPager.adapter = null
            // RecyclerView 置空
            tabRecyclerView?.adapter = null
            // lambda 置空
            tabClickCallback = null
        } catch (e: Exception) {
            MLog.e("QQMusicCarTabFragment", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tab data is kept across view recreation and released only when the fragment is destroyed.
        tabData.clear()
    }

    /**
     * Returns the fragment instances it was given rather than creating new ones.
     */
    private class TabFragmentStateAdapter(
        private val tabDataSet: ArrayList<Fragment>,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun createFragment(position: Int): Fragment = tabDataSet[position]

        override fun getItemCount(): Int = tabDataSet.size

        // 以 Fragment 类名和位置生成稳定 id
        override fun getItemId(position: Int): Long =
            tabDataSet[position].javaClass.name.hashCode().toLong() + position

        /**
         * Checks each current position in turn, so an id is kept only while some page still
         * produces it.
         */
        override fun containsItem(itemId: Long): Boolean =
            tabDataSet.indices.any { getItemId(it) == itemId }
    }
}
