/*
 * Shows a long-radio ranking page made of a main tab row, a horizontal sub-tab strip and a grid of
 * folder items. onCreate reads the list and sub-list ids from the arguments and starts a fetch on
 * the ranking view model. onViewCreated collects that view model's state and turns each load state
 * into a loading, error, empty or content page. Tab clicks rewrite listId and subListId and fetch
 * again, so these two fields are the state that every loadData call sends. The main tabs are built
 * only on the first successful load, while the sub-tab strip is refreshed on every successful
 * load.
 */
package com.tencent.qqmusiccar.v2.activity.longradio

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.activity.home.HomeTabItemDecoration
import com.tencent.qqmusiccar.v2.activity.home.OnTabItemClickListener
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabAdapter
import com.tencent.qqmusiccar.v2.ext.getIntValue
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioTopListTab
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LoadState
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LongRadioRankViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.TopListTabLayout
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

@QQMusicCarNavDestination
class LongRadioTopListFragment : QQMusicCarRVCleanAdapterFragment() {
    /**
     * Both ids start at 0 here, but onCreate replaces each with -1 when its argument is missing.
     */
    private var listId: Int = 0
    private var subListId: Int = 0

    private var tabLayout: TopListTabLayout? = null

    /**
     * Horizontal strip of sub-tabs, separate from the inherited recyclerView that holds the grid.
     */
    private var recyclerView2: RecyclerView? = null

    /**
     * Scoped to this fragment's own viewModelStore, so the view model and its state outlive view
     * recreation within the fragment.
     */
    private val rankViewModel: LongRadioRankViewModel by lazy {
        ViewModelProvider(viewModelStore, LongRadioRankViewModel.provideFactory())
            .get(LongRadioRankViewModel::class.java)
    }


    private var tabAdapter: QQMusicCarTabAdapter? = null

    override fun getRecyclerViewId(): Int {
        return R.id.recyclerView
    }

    override fun isGridMode(): Boolean {
        return true
    }

    override fun createCleanAdapter(): CleanAdapter {
        return GridCleanAdapter(this).apply {
            registerHolders(LongRadioTopListCleanViewHolder::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_long_radio_toplist
    }

    override fun getContentView(): View {
        return recyclerView
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    override fun getLoadingPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    override fun getStateViewId(): Int {
        return R.id.long_radio_toplist_pagestate
    }

    override fun getFromId(): Int {
        return 42800789
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rankViewModel.restoreUiArgs(arguments)

        tabLayout = view.findViewById(R.id.long_radio_toplist_tab)
        recyclerView2 = view.findViewById(R.id.long_radio_toplist_recycler)

        initTabAdapter()

        // Lets the pool keep up to 40 recycled views of the folder item type for the grid.
        val viewPool = RecyclerView.RecycledViewPool().apply {
            setMaxRecycledViews(
                cleanAdapter.itemTypeByData(FolderInfo::class.java),
                40,
            )
        }
        recyclerView.setRecycledViewPool(viewPool)

        // Collection is tied to the view's lifecycle and stops when the view is destroyed. Because
        // the code reads getTopListState().value elsewhere, the flow holds a current value, so a
        // result fetched before the view existed is still delivered here.
        viewLifecycleOwner.lifecycleScope.launch {
            rankViewModel.getTopListState().collect { state ->
                when (state.loadState) {
                    LoadState.IDLE, LoadState.LOADING -> {
                        showLoading()
                    }

                    LoadState.FAIL -> {
                        pageWatcherOwner.onDataLoadEnd()
                        // Retry calls loadData, which uses whatever listId and subListId hold at
                        // that moment.
                        showError { loadData() }
                        pageWatcherOwner.onComposeEnd()
                    }

                    LoadState.SUCCESS -> {
                        pageWatcherOwner.onDataLoadEnd()

                        // Tabs are refreshed before the grid, and they are refreshed even when the
                        // data is empty, so the user can still switch lists from an empty page.
                        setupTabs(state.mainTabList, state.mainTabId)
                        updateTabAdapter(state.subTabList, state.subTabId)

                        if (state.data.isEmpty()) {
                            showEmpty { loadData() }
                        } else {
                            showContent(true)
                            cleanAdapter.setData(state.data)
                        }
                        pageWatcherOwner.onComposeEnd()
                    }

                    else -> {
                        //do nothing
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to -1 when there are no arguments. For example, newInstance(5, 7) gives
        // listId 5 and subListId 7.
        listId = arguments?.getIntValue(isFromDeepLink(), "id", -1) ?: -1
        subListId = arguments?.getIntValue(isFromDeepLink(), "subId", -1) ?: -1
        // The fetch starts before any view exists, and its result reaches the UI through the
        // collector in onViewCreated.
        loadData()
    }

    private fun initTabAdapter() {
        tabAdapter = QQMusicCarTabAdapter().apply {
            setOnTabItemClickListener(object : OnTabItemClickListener {
                override fun onTabItemClick(position: Int) {
                    // 更新选中状态
                    tabAdapter?.setSelectedIndex(position)
                    recyclerView2?.smoothScrollToPosition(position)
                    // The highlight and scroll are applied first, and getOrNull then returns early
                    // if the position is past the current sub-tab list.
                    val selectedTab = rankViewModel.getTopListState().value.subTabList.getOrNull(position) ?: return

                    subListId = selectedTab.tabId

                    loadData()
                }
            })
        }
        recyclerView2?.apply {
            adapter = tabAdapter
            layoutManager = LinearLayoutManager(this@LongRadioTopListFragment.context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(HomeTabItemDecoration(this@LongRadioTopListFragment.resources.getDimensionPixelOffset(R.dimen.dp_7)))
        }
    }

    private fun loadData() {
        // Uses the fragment's lifecycleScope rather than the view's, so a fetch keeps running
        // across view recreation.
        lifecycleScope.launch { rankViewModel.fetchLongRadioRankListData(listId, subListId) }
    }

    private fun setupTabs(mainTabList: List<LongRadioTopListTab>, mainTabId: Int) {
        // Returns early once tabs exist, so the tabs and the listener below are set up only once
        // rather than on every SUCCESS.
        if (tabLayout?.tabCount ?: 0 > 0) {
            return
        }
        tabLayout?.removeAllTabs()

        val selectedTextStyle = TopListTabLayout.TabItemStyle(
            textSizeAndWeight = TextSizeAndWeight.TitleS24M,
            colorRes = R.color.c1,
        )
        val unselectedTextStyle = TopListTabLayout.TabItemStyle(
            textSizeAndWeight = TextSizeAndWeight.BodyS24R,
            colorRes = R.color.c2,
        )
        tabLayout?.apply {
            setSelectedStyle(selectedTextStyle)
            setUnselectedStyle(unselectedTextStyle)
            setTabs(mainTabList.map { it.tabName })

            // indexOfFirst gives -1 when mainTabId is not in mainTabList.
            val selectedIndex = mainTabList.indexOfFirst { it.tabId == mainTabId }
            // The listener is attached only after this initial selection, so selecting the
            // starting tab does not trigger a second fetch.
            selectTab(getTabAt(selectedIndex))

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab falls back to position 0.
                    val currentTab = rankViewModel.getTopListState().value.mainTabList.getOrNull(tab?.position ?: 0)
                        ?: return
                    listId = currentTab.tabId
                    // Clears the sub-list so the new main list is not fetched with a sub id from
                    // the previous list, using the same -1 as a missing argument.
                    subListId = -1
                    loadData()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
    }

    private fun updateTabAdapter(subTabList: List<LongRadioTopListTab>, subTabId: Int) {
        tabAdapter?.setTabs(subTabList.map { it.tabName })

        // Gives -1 when subTabId is not among the sub-tabs.
        val selectedIndex = subTabList.indexOfFirst { it.tabId == subTabId }
        tabAdapter?.setSelectedIndex(selectedIndex)

        // Hides the strip when the current list has no sub-tabs.
        if (subTabList.isEmpty()) {
            this.recyclerView2?.visibility = View.GONE
        } else {
            this.recyclerView2?.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * The "id" and "subId" keys must match the keys onCreate reads.
         */
        @JvmStatic
        fun newInstance(id: Int, subId: Int): LongRadioTopListFragment {
            MLog.i("LongRadioTopListFragment", "newInstance id=${id} subId=${subId}")
            val fragment = LongRadioTopListFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            bundle.putInt("subId", subId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
