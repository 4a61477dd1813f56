/*
 * Shows a tabbed page of long-form radio channels, where a horizontal tab list drives a ViewPager2
 * of channel fragments and swiping is turned off. onCreate gets an activity-scoped view model,
 * asks for the tab list once the fragment is resumed, and collects the channel-list state for each
 * view it creates. Depending on that state it shows loading, empty, failed or content views. A
 * successful load fills the tabs, rebuilds the pager adapter and records each channel's fromId,
 * which the page-change callback pushes as the current source id. The selected tab position is
 * saved and restored across recreation.
 */
package com.tencent.qqmusiccar.v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.androidx.navigation.fragment.IntermediateFragmentStateHelper
import com.tencent.qqmusiccar.androidx.viewpager2.adapter.FragmentStateAdapter
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.home.HomeTabItemDecoration
import com.tencent.qqmusiccar.v2.activity.home.IHomePage
import com.tencent.qqmusiccar.v2.activity.home.OnTabItemClickListener
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabAdapter
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabPortraitAdapter
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioAllTypeFragment
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioChannelFragment
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCarContentRsp
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LoadState
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LongRadioViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LongRadioFragment : BaseFragment(), IHomePage {
    private lateinit var viewPager: ViewPager2
    private lateinit var tabRecyclerView: RecyclerView
    private lateinit var tabLayout: LinearLayoutCompat
    private lateinit var pageStateView: PageStateView
    private lateinit var tabAdapter: QQMusicCarTabAdapter
    private lateinit var viewModel: LongRadioViewModel
    /**
     * Returned by getFromId; stays 0 until a page is selected, and is also 0 when the selected
     * channel's fromId is not an integer.
     */
    private var currentFromId: Int = 0
    /**
     * Parallel to the channel list last given to setupViewPager: index i holds channel i's fromId
     * parsed as Int, or 0 if it does not parse.
     */
    private val fromIds = mutableListOf<Int>()
    override fun getFromId(): Int = currentFromId

    /**
     * Because user swiping is disabled, selections come from code, such as tab clicks or the
     * restored currentItem.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            updateFromId(position)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(UIResolutionHandle.resolveLayoutRes(R.layout.fragment_long_radio), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.viewPager)
        tabRecyclerView = view.findViewById(R.id.tab_list)
        tabLayout = view.findViewById(R.id.tab_all)
        pageStateView = view.findViewById(R.id.page_state_view)

        // Must run before the restore step below, since tabAdapter is lateinit and is first
        // assigned in setupTabs.
        setupTabs()
        tabLayout.setOnClickListener { onAllTypeClick(it) }

        (viewPager.getChildAt(0) as? RecyclerView)?.layoutManager?.setItemPrefetchEnabled(false)

        // 禁止viewpager2滑动，依靠tab进行切换
        viewPager.setUserInputEnabled(false)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // Falls back to tab 0 when there is no saved state or the key is absent.
        val savedTabPosition = savedInstanceState?.getInt("current_tab_position", 0) ?: 0
        tabAdapter.setSelectedIndex(savedTabPosition)
        viewPager.currentItem = savedTabPosition
        MonitorHelper.monitorViewPager(viewPager, tag())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the bundle is handled before the base class restores from
        // it.
        IntermediateFragmentStateHelper.updateSavedInstanceState(savedInstanceState)
        super.onCreate(savedInstanceState)
        // The view model is scoped to the host activity rather than this fragment, so its channel
        // state outlives fragment recreation.
        activity?.let { activity ->
            viewModel = ViewModelProvider(activity, LongRadioViewModel.provideFactory())[LongRadioViewModel::class.java]
        }

        // The fetch waits until the fragment reaches the resumed state.
        lifecycleScope.launchWhenResumed {
            viewModel.fetchLongRadioTabList()
        }

        // Starts one collector per view lifecycle, so it stops when its view is destroyed and the
        // view fields it touches belong to the current view; a null owner means there is no view
        // and is skipped.
        viewLifecycleOwnerLiveData.observe(this) { owner ->
            val viewOwner = owner ?: return@observe
            viewOwner.lifecycleScope.launchWhenStarted {
            viewModel.observeChannelListState().collect { state ->
                if (state.loadState == LoadState.LOADING) {
                    setContentVisible(false)
                    pageStateView.showLoading()
                    MLog.i(tag(), "loading")
                } else if (state.loadState == LoadState.SUCCESS) {
                    MLog.i(tag(), "success")
                    // Every view change made for a successful load sits between beginUpdate and
                    // endUpdate.
                    getPageWatcherOwner().beginUpdate()
                    val channels = state.data
                    if (channels.isEmpty()) {
                        setContentVisible(false)
                        pageStateView.showEmpty()
                    } else {
                        setContentVisible(true)
                        // Tabs are channel names in list order, so tab i, pager page i and
                        // fromIds[i] all refer to the same channel.
                        tabAdapter.setTabs(channels.map { it.channelName }.toMutableList())
                        setupViewPager(channels)
                    }
                    getPageWatcherOwner().endUpdate()
                } else if (state.loadState == LoadState.FAIL) {
                    getPageWatcherOwner().beginUpdate()
                    setContentVisible(false)
                    // The retry click fetches again, and the resulting states come back through
                    // this same collector.
                    pageStateView.showLoadFailed().setOnClickListener {
                        (lifecycleScope as CoroutineScope).launch { viewModel.fetchLongRadioTabList() }
                    }
                    getPageWatcherOwner().endUpdate()
                } else {
                    MLog.i(tag(), "ignore loadState")
                }
            }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onViewCreated under the same key when the view is recreated.
        outState.putInt("current_tab_position", viewPager.currentItem)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    /**
     * The three content views and pageStateView are always set to opposite visibility, so exactly
     * one side shows.
     */
    private fun setContentVisible(isVisible: Boolean) {
        viewPager.visibility = if (isVisible) View.VISIBLE else View.GONE
        tabRecyclerView.visibility = if (isVisible) View.VISIBLE else View.GONE
        tabLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
        pageStateView.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    private fun setupTabs() {
        // 获取适合横竖屏情况的tab适配器
        tabAdapter = if (UIResolutionHandle.isCurrentPortrait()) {
            QQMusicCarTabPortraitAdapter()
        } else {
            QQMusicCarTabAdapter()
        }
        tabRecyclerView.adapter = tabAdapter
        // tab之间的间距
        tabRecyclerView.addItemDecoration(
            HomeTabItemDecoration(
                resources.getDimensionPixelOffset(
                    R.dimen.longradio_fragment_tab_gap
                )
            )
        )
        tabRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        tabAdapter.setOnTabItemClickListener(object :
            OnTabItemClickListener {
            override fun onTabItemClick(position: Int) {
                // Used only for the click report: an out-of-range position or a non-numeric id
                // gives -1, for example "12a" → -1.
                val channelId = try {
                    viewModel.observeChannelListState().value.data[position].channelId.toIntOrNull() ?: -1
                } catch (e: Exception) {
                    -1
                }
                // 上报数据
                ClickStatistics.obtainByType(1011166)
                    .addInt7(channelId)
                    .submit()
                // Marks the tab first; the jump below uses no animation and fires onPageSelected,
                // which updates the fromId.
                tabAdapter.setSelectedIndex(position)
                // 跳转
                viewPager.setCurrentItem(position, false)
            }
        })
    }

    private fun onAllTypeClick(view: View) {
        ClickStatistics.obtainByType(1011168).submit()
        NavControllerProxy.navigateToFragment(LongRadioAllTypeFragment::class.java)
    }

    private fun setupViewPager(channels: List<LongRadioCarContentRsp.Channel>) {
        (viewPager.getChildAt(0) as? RecyclerView)?.setItemViewCacheSize(channels.size)
        // Each successful load installs a fresh adapter over the given channels, replacing any
        // earlier one.
        viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return channels.size
            }

            override fun createFragment(position: Int): Fragment {
                return LongRadioChannelFragment.newInstance(channelId = channels[position].channelId)
            }
        }
        // Rebuilt on every load so its indices match the new adapter's pages.
        fromIds.clear()
        fromIds.addAll(channels.map {
            it.fromId.toIntOrNull() ?: 0
        })
    }

    /**
     * Pops every recorded fromId and then pushes the selected one. For example, with fromIds [301,
     * 302] and position 1, it pops 301 and 302 and pushes 302. A position outside the list pushes
     * 0.
     */
    private fun updateFromId(position: Int) {
        val fromId = fromIds.getOrNull(position) ?: 0
        MLog.d(tag(), "current FromId is: $fromId")
        for (fid in fromIds) {
            popFrom(fid)
        }
        currentFromId = fromId
        pushFrom(currentFromId)
    }

    companion object
}
