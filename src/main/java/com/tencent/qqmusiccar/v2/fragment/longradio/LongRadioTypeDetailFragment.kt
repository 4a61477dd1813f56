/*
 * Shows a paged grid of long-radio albums for one category pair (first and second type), narrowed
 * by a sort tab row built from the fixed filterList and a filter tab row fed by the view model's
 * filterOptions. Arguments read in onCreate seed the sort, filter and title. onViewCreated wires
 * the tabs, the title and the play-state observers. onFirstShow makes the first refreshPage call,
 * which starts the one collector of paging data; later sort or filter switches also go through
 * refreshPage, which passes the new selection to the view model, locks loadMutex and refreshes the
 * adapter. Item taps either play the album from its last played song or open its detail page, and
 * each tap is reported with the current sort and filter.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.activity.home.HomeTabItemDecoration
import com.tencent.qqmusiccar.v2.activity.home.OnTabItemClickListener
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVWithPagingFragment
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabAdapter
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper
import com.tencent.qqmusiccar.v2.ext.getIntValue
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.longradio.viewholder.LongRadioAllTypeViewHolder
import com.tencent.qqmusiccar.v2.model.longradio.FilterInfo
import com.tencent.qqmusiccar.v2.model.longradio.RadioBasicInfo
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LongRadioAllTypeViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccar.v3.fragment.detail.TopListTabLayout
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

@QQMusicCarNavDestination
class LongRadioTypeDetailFragment :
    QQMusicCarRVWithPagingFragment<RadioBasicInfo, LongRadioAllTypeViewHolder>(true) {

    /**
     * Category ids passed to the view model on every selectFilter call; each stays 0 when its
     * argument is absent.
     */
    private var firstType: Int = 0
    private var secondType: Int = 0
    /**
     * Current sort id, one of the filterList ids; 5 is the first entry, so without a sort_type
     * argument the first sort tab is selected.
     */
    private var sortType: Int = 5
    /**
     * Id of the chosen filter option; -1 matches no option unless one has that id, so first show
     * falls back to the first option and the first filter tab is highlighted.
     */
    private var filterType: Int = -1
    /**
     * Filter last passed to refreshPage or picked by tab; while null, setSortTypeAndRefresh falls
     * back to the first option and click reports send "null_null" as the filter string.
     */
    private var filterInfo: FilterInfo? = null
    /**
     * Collector of the view model's paging flow; only a first-show refresh replaces it, cancelling
     * the previous one first.
     */
    private var refreshJob: Job? = null

    private var subTitle: String = ""
    private var sortTabLayout: TopListTabLayout? = null
    private var filterRecyclerView: RecyclerView? = null
    private var tabAdapter: QQMusicCarTabAdapter? = null

    /**
     * Fragment-scoped view model built with its own factory; held as a Lazy that viewModel below
     * delegates to, so it is created on first use.
     */
    private val viewModelLazy: Lazy<LongRadioAllTypeViewModel> = lazy {
        ViewModelProvider(
            this, LongRadioAllTypeViewModel.provideFactory()
        )[LongRadioAllTypeViewModel::class.java]
    }
    private val viewModel: LongRadioAllTypeViewModel by viewModelLazy
    /**
     * Item callback: isPlay true plays the album and reports int6 = 1, false opens the detail page
     * and reports int6 = 2, both with the mapped sort, the second type and the filter as type_id.
     */
    private val adapter = QQMusicCarLongRadioItemAdapter(clickListener = { info, isPlay ->
        ClickStatistics.obtainByType(1012797)
            .addResId(info.id)
            .addInt6(
                if (isPlay) {
                    1
                } else {
                    2
                }
            )
            .addInt7(mapSortType(sortType))
            .addInt8(secondType) // 二级分类 id
            .also {
                it.putString(
                    "string6",
                    "${filterInfo?.type}_${filterInfo?.id}"
                ) // tab.type tab.id 筛选项类型_id
            }
            .submit();
        if (isPlay) {
            playAlbum(info)
        } else {
            navigateToAlbumDetail(info)
        }
    })
    /**
     * Fixed sort options; each id is the sort value sent to the view model, and the list order is
     * the sort tab order, so a tab position indexes this list.
     */
    private val filterList = listOf(
        FilterInfo(5, "综合", "", 0, "排序方式"),
        FilterInfo(0, "最新", "", 0, "排序方式"),
        FilterInfo(1, "最热", "", 0, "排序方式")
    )
    /**
     * Held from a sort or filter switch until the collector receives its next PagingData; while it
     * is held, the collector first empties the adapter so old items are not shown under the new
     * selection.
     */
    private val loadMutex = Mutex()

    private fun navigateToAlbumDetail(item: RadioBasicInfo) {
        val bundle = Bundle().apply {
            // The detail page gets the album id as a string together with type "album".
            putString("type", "album")
            putString("id", item.id.toString())
        }
        NavControllerProxy.navigateToFragment(
            DetailCommonSongListFragment::class.java, bundle
        )
    }

    private fun onBackClicked(view: View) {
        NavControllerProxy.navigateUp()
    }

    private fun playAlbum(item: RadioBasicInfo) {
        lifecycleScope.launch {
            // Taken from the application-wide store, so the playback view model is not tied to
            // this fragment.
            val playSongsViewModel = ViewModelProvider(
                MusicApplication.getInstance(), PlaySongsViewModel
                    .provideFactory()
            )[PlaySongsViewModel::class.java]
            val id: Long = item.id.toLong();
            // Resume point for this album; the play call below continues from this song.
            val idSongId: Long =
                LongRadioContinuationHelper.fetchLastPlayedLongRadioSongId(id);
            // ExtraInfo carries this page's argument stack and the current play-from path as the
            // playback source.
            playSongsViewModel.continuePlayLongRadioAlbum(
                id,
                idSongId,
                ExtraInfo().appendArgsStack(uiArgs.extArgs)
                    .setFromPath(PlayFromHelper.getFromString())
            )
        }
    }

    // 排序筛选项 id 转换为埋点上报值
    private fun mapSortType(type: Int): Int {
        // For example sort 5 reports 3, 0 reports 1 and 1 reports 2; any id outside filterList is
        // reported unchanged.
        return when (type) {
            filterList[0].id -> 3
            filterList[1].id -> 1
            filterList[2].id -> 2
            else -> {
                type
            }
        }
    }

    override fun getRecyclerViewId(): Int {
        return R.id.long_radio_main_rv
    }

    override fun createPagingDataAdapter(): PagingDataAdapter<RadioBasicInfo, LongRadioAllTypeViewHolder> {
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_long_radio_all_type
    }

    override fun getContentView(): View {
        return recyclerView
    }

    override fun getStateViewId(): Int {
        return R.id.long_radio_filter_page_state
    }

    override fun getSpanCount(): Int {
        // Resolution type 4 gets three columns, every other type two.
        return if (UIResolutionHandle.getResolutionType() == 4) 3 else 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isFromDeepLink() tells getIntValue how to read the argument; missing values leave 0 for
        // the categories and the field defaults for sort and filter.
        firstType = arguments?.getIntValue(isFromDeepLink(), "first_type") ?: 0
        secondType = arguments?.getIntValue(isFromDeepLink(), "second_type") ?: 0
        sortType = arguments?.getIntValue(isFromDeepLink(), "sort_type", sortType) ?: sortType
        filterType = arguments?.getIntValue(isFromDeepLink(), "filter_type", filterType) ?: filterType
        // Shown as the title until the view model's title flow supplies a non-null one.
        subTitle = arguments?.getString("sub_type_title") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatImageView?>(
            R.id.common_secondary_page_back
        )?.setOnClickListener {
            onBackClicked(it)
        }
        view.findViewById<AppCompatTextView?>(
            R.id.common_secondary_page_title
        )?.text = subTitle
        sortTabLayout = view.findViewById(R.id.long_radio_sort_rv)
        filterRecyclerView = view.findViewById(R.id.long_radio_filter_rv)
        // Starts empty with index 0; the tab titles arrive from the filterOptions collector below.
        tabAdapter = QQMusicCarTabAdapter(arrayListOf(), 0)
        tabAdapter?.setOnTabItemClickListener(object : OnTabItemClickListener {
            override fun onTabItemClick(position: Int) {
                // Ignores a click on a position the current options no longer hold, e.g. after the
                // list shrank.
                if (position in viewModel.getCurrentFilterOptions().indices) {
                    tabAdapter?.setSelectedIndex(position)
                    filterRecyclerView?.scrollToPosition(position)
                    // filterType and filterInfo are set before refreshPage so that its exposure
                    // report and the click report below carry the new filter.
                    filterType = viewModel.getCurrentFilterOptions()[position].id
                    filterInfo = viewModel.getCurrentFilterOptions()[position]
                    refreshPage(
                        sortType, viewModel.getCurrentFilterOptions()[position]
                    )
                    ClickStatistics.obtainByType(1012796)
                        .also {
                            it.putString(
                                "string6",
                                "${filterInfo?.type}_${filterInfo?.id}"
                            ) // tab.type tab.id 筛选项类型_id
                        }
                        .submit();
                }
            }
        })
        filterRecyclerView?.adapter = tabAdapter
        filterRecyclerView?.layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        // Gap between filter tabs, converted to pixels.
        val spacingPx = DensityUtils.getDimenPixelSize(
            R.dimen.dp_7
        )
        filterRecyclerView?.addItemDecoration(
            HomeTabItemDecoration(spacingPx)
        )
        // Both tab states use the same text style and differ only in color.
        val selectedStyle = TopListTabLayout.TabItemStyle(
            textSizeAndWeight = TextSizeAndWeight.BodyS24R,
            colorRes = R.color.c1
        )
        val unselectedStyle = TopListTabLayout.TabItemStyle(
            textSizeAndWeight = TextSizeAndWeight.BodyS24R,
            colorRes = R.color.c3
        )
        sortTabLayout?.let {
            it.setSelectedStyle(selectedStyle)
            it.setUnselectedStyle(unselectedStyle)
            val tabTitleList = filterList.map {
                it.title
            }
            it.setTabs(tabTitleList)
            // The tab of the current sort (or the first tab) is selected before the listener is
            // added, so this default selection triggers no refresh and no click report.
            it.selectTab(it.getTabAt(filterList.indexOfFirst { f -> f.id == sortType }.coerceAtLeast(0)))
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        // Tab positions match filterList because the tabs were built from it in
                        // the same order.
                        sortType = filterList[it.position].id
                        setSortTypeAndRefresh(sortType)
                        ClickStatistics.obtainByType(1012794)
                            .addInt7(mapSortType(sortType))
                            .submit();
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
        // launchWhenCreated on the view's lifecycle scope ties each collector to the view, so they
        // end when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.title.collect { title ->
                if (title != null) {
                    subTitle = title
                    view.findViewById<AppCompatTextView?>(
                        R.id.common_secondary_page_title
                    )?.text = subTitle
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.filterOptions.collect { list ->
                tabAdapter?.setTabs(list.map {
                    it.title
                })
                // Re-selects the current filter each time the options change; if it is missing
                // (e.g. filterType -1) the first tab is highlighted, without changing filterType
                // or reloading.
                val selectedIndex = list.indexOfFirst {
                    it.id == filterType
                }
                tabAdapter?.setSelectedIndex(
                    if (selectedIndex >= 0) {
                        selectedIndex
                    } else {
                        0
                    }
                )
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val playerStateViewModel =
                ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)
            // A change in either the current or the upcoming play list re-binds every presented
            // item with the "updatePlayStatus" payload, so view holders can update their play
            // state without a full rebind; an empty snapshot skips the notify.
            playerStateViewModel.playListState.combine(playerStateViewModel.comingPlayListState) { listId, comingListId ->
                Pair(
                    listId,
                    comingListId
                )
            }.collectLatest { _ ->
                // 播放状态变化时刷新已加载的列表项
                val itemCount = adapter.snapshot().size
                if (itemCount > 0) {
                    adapter.notifyItemRangeChanged(0, itemCount, "updatePlayStatus")
                }
            }
        }
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    /**
     * Takes a sort chosen outside this page: a page already attached reloads with it, one not yet
     * attached keeps it (field and "sort_type" argument) for its first load.
     */
    fun updateSortType(id: Int) {
        if (isAdded) {
            setSortTypeAndRefresh(id)
        } else {
            sortType = id
            arguments?.putInt("sort_type", id)
        }
    }

    /**
     * Uses the current filter, or the first option when none has been set yet.
     */
    fun setSortTypeAndRefresh(id: Int) {
        sortType = id
        refreshPage(id, filterInfo ?: viewModel.getCurrentFilterOptions()[0])
    }

    /**
     * The sortType parameter shadows the field: the view model gets the parameter while the
     * exposure report reads the field, and the callers in this class pass the same value to both.
     */
    fun refreshPage(sortType: Int = this.sortType, type: FilterInfo, isFromFirstShow: Boolean = false) {
        MLog.d(
            TAG, "LongRadio refreshPage: sort:" + sortType + ",filter=" + type
        )
        // Checked before any state changes, so a call on a detached fragment leaves filterInfo and
        // the view model untouched.
        if (!this.isAdded) {
            MLog.d(TAG, "invisible no need refresh")
            return
        }
        filterInfo = type
        viewModel.selectFilter(
            firstType, secondType, sortType, type
        )
        // The list returns to the top because the new results replace the old ones.
        recyclerView.scrollToPosition(0)

        // 刷新场景
        if (isFromFirstShow) {
            // Only one collector runs: a repeated first-show call cancels the previous one before
            // starting a new one.
            refreshJob?.cancel()
            refreshJob = lifecycleScope.launch(Dispatchers.IO) {
                // collectLatest drops the work for an older PagingData when a newer one arrives;
                // each emission marks the end of loading, and after submission the end of
                // composition, for the page watcher.
                viewModel.getTypeDetailResult().collectLatest { pagingData ->
                    pageWatcherOwner.onDataLoadEnd()
                    withContext(Dispatchers.Default) {
                        // 切换筛选后先清空旧列表，再提交新数据
                        if (loadMutex.isLocked) {
                            // Waits for the empty list to be submitted so the old items are gone
                            // before the new data, then releases the lock taken on the switch
                            // path; a failing unlock is ignored.
                            adapter.submitData(PagingData.empty())
                            try {
                                loadMutex.unlock()
                            } catch (e: Exception) {
                            }
                        }
                        // The lifecycle-bound overload returns at once, leaving the collector free
                        // for the next emission.
                        adapter.submitData(this@LongRadioTypeDetailFragment.lifecycle, pagingData)
                        pageWatcherOwner.onComposeEnd()
                    }
                }
            }
            // 切换场景
        } else {
            // Blocks the calling thread until the lock is held; the isLocked check lets a switch
            // made while an earlier one is still pending keep the single lock instead of waiting
            // on it.
            runBlocking {
                if (!loadMutex.isLocked) {
                    loadMutex.lock()
                }
            }
            // Asks the adapter's current paging data to reload; the lock stays held until the
            // collector receives its next PagingData.
            adapter.refresh()
        }

        // 曝光埋点上报
        ExposureStatistics.obtainByType(5011490)
            .addInt7(mapSortType(this.sortType))
            .addInt8(secondType) // 二级分类id
            .addInt9(filterType) // 筛选项id
            .also {
                // Reports the parameter's filter as type_id, while int9 reports the filterType
                // field, which only the arguments or a filter tab click set.
                it.putString("str5", "${type.type}_${type.id}") // 筛选项类型_id
            }
            .submit()
    }

    override fun onFirstShow(savedInstanceState: Bundle?) {
        super.onFirstShow(savedInstanceState)
        // Picks the option whose id matches filterType, else the first option, and passes
        // isFromFirstShow true so this call starts the paging collector.
        refreshPage(
            sortType, viewModel.getCurrentFilterOptions().firstOrNull {
                it.id == filterType
            } ?: viewModel.getCurrentFilterOptions()[0], true
        )
    }

    override fun getNavigationStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    companion object {
        private const val TAG = "LongRadioAllTypeFragment"
    }

    override fun getFromId(): Int {
        return 42800787
    }
}
