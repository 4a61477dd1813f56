/*
 * Hosts a set of child fragments in a ViewPager2, with a horizontal RecyclerView tab strip that
 * tracks it. Fragment arguments supply class names, titles, per-tab argument bundles and integer
 * ids, and onCreate parses them into parallel lists. onViewCreated then builds the pager adapter
 * and the tab adapter. A page selection updates the tab highlight, the from-id stack and an
 * outside callback, and a tab click moves the pager. pendingTabPosition carries the position to
 * restore across view recreation; onResume applies it through a posted task and then sets it to
 * -1.
 */
package com.tencent.qqmusiccar.v3.fragment.common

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
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabAdapter
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.view.PageStateView
import kotlin.math.abs

/**
 * Description: 多 Tab 的 Fragment
 */
class MultiTabFragment : BaseFragment() {

    /**
     * Outside listener that receives every event the internal callback forwards; cleared in
     * onDestroyView.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private val tabNames: MutableList<String> = mutableListOf()
    private val fragmentClasses: MutableList<Class<out Fragment>> = mutableListOf()
    private val fragmentArgs: MutableList<Bundle?> = mutableListOf()
    /**
     * One id per tab; selecting a tab pops all of them and pushes only the selected tab's id.
     */
    private val fromIds: MutableList<Int> = mutableListOf()

    private var viewPager: ViewPager2? = null
    private var tabRecyclerView: RecyclerView? = null
    private var tabAdapter: QQMusicCarTabAdapter? = null
    private var tabClickListener: ((Int) -> Unit)? = null
    private var pageStateView: PageStateView? = null
    private var internalPageCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Position still to be applied, or -1 once applyPendingPosition has run; set from arguments,
     * saved state or the pager's current item in onDestroyView.
     */
    private var pendingTabPosition: Int = 0
    /**
     * Kept so a pending post can be removed before reposting and when the view is destroyed.
     */
    private var pendingScrollTask: Runnable? = null

    /**
     * Pixel gap passed to HomeTabItemDecoration between tab items.
     */
    open fun getTabSpacing(): Int {
        return resources.getDimensionPixelOffset(R.dimen.dp_7)
    }

    override fun getPageType(): Int = 0

    /**
     * Jumps without animation; any exception is logged, and the tab highlight follows through
     * onPageSelected.
     */
    fun selectTab(position: Int) {
        try {
            viewPager?.setCurrentItem(position, false)
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    fun setPageChangeCallback(callback: ViewPager2.OnPageChangeCallback?) {
        pageChangeCallback = callback
    }

    companion object {
        private const val TAG = "MultiTabFragment"
        const val KEY_TAB_NAMES = "tab_name_list"
        const val KEY_FRAGMENT_CLASSES = "tab_frag_clazz"
        const val KEY_FRAGMENT_ARGS_PREFIX = "tab_frag_args_prefix_"
        const val KEY_FROM_IDS = "key_from_id_list"
        const val KEY_CURRENT_POSITION = "current_tab_position"
    }

    /**
     * Resolves a class name to a Fragment subclass; a missing class, a load error or a
     * non-Fragment type falls back to BaseFragment, so each index still lines up with its tab name
     * and argument bundle.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadFragmentClass(className: String): Class<out Fragment> {
        val clazz = try {
            val cls = Class.forName(className)
            if (Fragment::class.java.isAssignableFrom(cls)) {
                cls as Class<out Fragment>
            } else {
                null
            }
        } catch (e: Throwable) {
            MLog.e(TAG, "clazzForTab: $className", e)
            null
        }
        return clazz ?: BaseFragment::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hands the saved state to the helper before super.onCreate restores child fragments from
        // it.
        IntermediateFragmentStateHelper.updateSavedInstanceState(savedInstanceState)
        super.onCreate(savedInstanceState)
        arguments?.getStringArray(KEY_FRAGMENT_CLASSES)?.forEach { className ->
            fragmentClasses.add(loadFragmentClass(className))
        }
        arguments?.getStringArray(KEY_TAB_NAMES)?.forEach {
            tabNames.add(it)
        }
        arguments?.getIntArray(KEY_FROM_IDS)?.forEach {
            fromIds.add(it)
        }
        // Reads one bundle per class index under the prefix plus the index, for example
        // "tab_frag_args_prefix_2" for the third tab; an absent key adds null, so fragmentArgs
        // stays the same size as fragmentClasses.
        fragmentClasses.forEachIndexed { index, _ ->
            val bundle = arguments?.getBundle(KEY_FRAGMENT_ARGS_PREFIX + index)
            fragmentArgs.add(bundle)
        }
        // getInt returns 0 when the key is absent, so the first tab is the default.
        pendingTabPosition = arguments?.getInt(KEY_CURRENT_POSITION) ?: 0
    }

    /**
     * Pager adapter that builds each page from its class and attaches the matching argument
     * bundle.
     */
    private class TabFragmentStateAdapter(
        tabDataSet: List<Class<out Fragment>>,
        tabArgsSet: List<Bundle?>,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        private val fragmentClasses: List<Class<out Fragment>> = tabDataSet
        private val fragmentArgs: List<Bundle?> = tabArgsSet

        /**
         * Instantiates through the declared no-argument constructor; if that throws, an empty
         * BaseFragment is returned so the pager still has a page there.
         */
        override fun createFragment(position: Int): Fragment {
            return try {
                fragmentClasses[position].let {
                    val fragment = it.getDeclaredConstructor().newInstance()
                    // getOrNull leaves arguments null when no bundle exists at this index.
                    fragment.arguments = fragmentArgs.getOrNull(position)
                    fragment
                }
            } catch (e: Throwable) {
                MLog.e(TAG, "createFragment error", e)
                BaseFragment()
            }
        }

        /**
         * Page count follows the class list, not the tab names.
         */
        override fun getItemCount(): Int = fragmentClasses.size
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.viewPager)
        tabRecyclerView = view.findViewById(R.id.searchTab)
        pageStateView = view.findViewById(R.id.pageStateView)
        // With no classes, the tabs and pager are hidden and the empty state is shown.
        updateContentVisibility(fragmentClasses.isNotEmpty())
        // The -1 default marks an absent saved value; a saved position overrides the argument one,
        // so arguments giving 0 with a saved 3 restore page 3.
        val restoredPosition = savedInstanceState?.getInt(KEY_CURRENT_POSITION, -1)?.takeIf { it >= 0 }
        restoredPosition?.let {
            pendingTabPosition = it
        }
        setupViewPager(view)
        setupTabs(view)
    }

    override fun onResume() {
        super.onResume()
        // Runs only when a position is pending and the adapter has pages; posting delays the jump
        // until the pager is laid out, and removing the earlier task means repeated resumes queue
        // a single jump.
        if (pendingTabPosition != -1 && (viewPager?.adapter?.itemCount ?: 0) > 0) {
            viewPager?.removeCallbacks(pendingScrollTask)
            pendingScrollTask = Runnable { applyPendingPosition() }
            viewPager?.post(pendingScrollTask!!)
        }
    }

    /**
     * Clearing to -1 afterwards stops later resumes from jumping back and overriding the user's
     * choice.
     */
    private fun applyPendingPosition() {
        viewPager?.setCurrentItem(pendingTabPosition, false)
        tabRecyclerView?.smoothScrollToPosition(pendingTabPosition)
        pendingTabPosition = -1
    }

    /**
     * Uses the pager's current item while viewPager is set, otherwise the pending position.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 保存当前选中的Tab位置
        outState.putInt(KEY_CURRENT_POSITION, viewPager?.currentItem ?: pendingTabPosition)
        super.onSaveInstanceState(outState)
    }

    private fun setupPagerAdapter() {
        val pager = viewPager ?: return
        // The position is written before the adapter is assigned.
        setPagerPositionField(pager, pendingTabPosition)
        pager.adapter = TabFragmentStateAdapter(
            fragmentClasses,
            fragmentArgs,
            childFragmentManager,
            lifecycle
        )
    }

    /**
     * 通过反射在设置 Adapter 之前写入 ViewPager2 的当前位置字段
     */
    private fun setPagerPositionField(pager: ViewPager2, position: Int) {
        // Writes the position into ViewPager2's declared int field named "i" through reflection; a
        // failure is only printed, and adapter setup goes on.
        runCatching {
            val positionField = ViewPager2::class.java.getDeclaredField("i")
            positionField.isAccessible = true
            positionField.setInt(pager, position)
        }.onFailure {
            it.printStackTrace()
        }
    }

    private fun setupTabs(view: View) {
        tabRecyclerView?.addItemDecoration(
            HomeTabItemDecoration(getTabSpacing())
        )

        // 设置布局管理器为水平滚动
        tabRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The tab adapter gets a copy of the names and starts with pendingTabPosition highlighted.
        tabAdapter = QQMusicCarTabAdapter(ArrayList(tabNames), pendingTabPosition).apply {
            setOnTabItemClickListener(object : OnTabItemClickListener {
                override fun onTabItemClick(position: Int) {
                    viewPager?.apply {
                        // Animates only for distances under 4: moving from 1 to 4 (distance 3)
                        // slides, while moving from 1 to 5 jumps directly.
                        val smoothScroll = abs(currentItem - position) < 4
                        setCurrentItem(position, smoothScroll)
                    }
                    tabClickListener?.invoke(position)
                }
            })
        }
        tabRecyclerView?.adapter = tabAdapter
    }

    private fun setupViewPager(view: View) {
        // Prefetch is turned off and the view cache is sized to the tab count so each page's view
        // can stay cached instead of being rebound.
        val pager = viewPager ?: return
        ((pager.getChildAt(0) as? RecyclerView)?.layoutManager)?.isItemPrefetchEnabled = false
        (pager.getChildAt(0) as? RecyclerView)?.setItemViewCacheSize(fragmentClasses.size)
        setupPagerAdapter()
        // Forwards scroll events unchanged; on selection it updates the from-id stack, tab
        // highlight and tab scroll before notifying the outside listener.
        internalPageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(position: Int) {
                super.onPageScrollStateChanged(position)
                pageChangeCallback?.onPageScrollStateChanged(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                pageChangeCallback?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateFromIdForPosition(position)
                tabAdapter?.setSelectedIndex(position)
                tabRecyclerView?.smoothScrollToPosition(position)
                pageChangeCallback?.onPageSelected(position)
            }
        }
        pager.registerOnPageChangeCallback(internalPageCallback!!)
        // Registers the pager with MonitorHelper under this fragment's tag().
        MonitorHelper.monitorViewPager(pager, tag())
    }

    /**
     * With fromIds [10, 20, 30] and position 1, it pops 10, 20 and 30 and then pushes 20; an empty
     * list or an out-of-range position changes nothing.
     */
    private fun updateFromIdForPosition(position: Int) {
        if (fromIds.isNotEmpty() && position in 0 until fromIds.size) {
            fromIds.forEach {
                popFrom(it)
            }
            pushFrom(fromIds[position])
        }
    }

    /**
     * Toggles the tabs and pager together and shows the empty state only when there is no data.
     */
    private fun updateContentVisibility(hasData: Boolean) {
        tabRecyclerView?.visibility = if (hasData) View.VISIBLE else View.GONE
        viewPager?.visibility = if (hasData) View.VISIBLE else View.GONE
        if (hasData) {
            pageStateView?.apply {
                visibility = View.GONE
            }
        } else {
            pageStateView?.showEmpty()
        }
    }

    /**
     * Unregisters the callback, cancels the pending jump and records the current page so a
     * recreated view reopens there; it then detaches both adapters, and any exception is only
     * logged.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            internalPageCallback?.let {
                viewPager?.unregisterOnPageChangeCallback(it)
            }
            viewPager?.removeCallbacks(pendingScrollTask)
            pendingTabPosition = viewPager?.currentItem ?: 0
            internalPageCallback = null
            pageChangeCallback = null
            viewPager?.adapter = null
            tabRecyclerView?.adapter = null
            tabAdapter = null
            tabClickListener = null
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * The class list is emptied only when the fragment itself is destroyed, not when just its view
     * is.
     */
    override fun onDestroy() {
        super.onDestroy()
        fragmentClasses.clear()
    }

}
