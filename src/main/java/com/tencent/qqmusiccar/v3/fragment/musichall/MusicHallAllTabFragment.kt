/*
 * Shows the music hall's full category list as a grid. In onCreate it takes an AllTabViewModel
 * from the activity's store. onResume asks that model to refresh, and a collector turns its
 * uiState into the loading, failure, empty or content view. For content, buildTabData flattens the
 * response into group header rows, category cells and a closing spacer for the adapter. A
 * span-size lookup makes headers and the spacer fill a whole row, while each category takes one
 * span. Tapping a category records a click statistic and opens MusicHallTabDetailFragment. The
 * view model field is assigned only in onCreate, and only when an activity is attached, so
 * onResume and onViewCreated depend on that step having run.
 */
package com.tencent.qqmusiccar.v3.fragment.musichall

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVAdapterFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallAllTabAdapter
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallTabData
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallTabViewType
import com.tencent.qqmusiccar.v2.model.musichall.PlaylistAllCategoriesRspJce
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.viewmodel.musichall.AllTabViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.lordaren.qqmusiccar.design.CustomTextSize

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class MusicHallAllTabFragment : QQMusicCarRVAdapterFragment() {

    override fun getFromId(): Int = 734
    private lateinit var mAllTabViewModel: AllTabViewModel
    private lateinit var mAllTabAdapter: MusicHallAllTabAdapter
    /**
     * Holds the job of the resumed-only uiState collector started in observeState.
     */
    private var observeJob: Job? = null

    override fun getContentLayoutId(): Int = R.layout.fragment_music_hall_all_tab
    override fun getRecyclerViewId(): Int = R.id.allTabRecyclerView
    val defaultPageStyle: BaseFragment.PageStyle get() = BaseFragment.PageStyle.PADDING
    override fun getPageStyle(): BaseFragment.PageStyle = BaseFragment.PageStyle.PADDING

    fun onCreateContentView(): View = recyclerView
    override fun createRVAdapter(): RecyclerView.Adapter<*> {
        // The adapter starts with an empty list and is filled later by setTabData. The click
        // callback passes the category's type as tagType, and buildTabData sets that type to the
        // category's groupId.
        mAllTabAdapter = MusicHallAllTabAdapter(arrayListOf()) { tabData ->
            ClickStatistics
                .obtainByType(1011551)
                .addInt6(2)
                .addInt9(tabData.id)
                .submit()
            NavControllerProxy.navigateTo(
                MusicHallTabDetailFragment::class.java,
                Bundle().apply {
                    putString("title", tabData.title)
                    putInt("tagType", tabData.type)
                    putInt("tagId", tabData.id)
                }
            )
        }
        return mAllTabAdapter
    }

    /**
     * Picks the column count from the resolution type. Type 1 gives 5, types 2, 3 and 5 give 6,
     * type 4 gives 7, and any other value gives 4.
     */
    override fun getSpanCount(): Int {
            val base = when (UIResolutionHandle.getResolutionType()) {
                1 -> 5
                2,
                3,
                5 -> 6

                4 -> 7
                else -> 4
            }
            // With big text the column count drops by one, but only when it is 6 or more.
            // Resolution type 4 then gives 6 columns instead of 7, while type 1 stays at 5.
            val fixed = if (base >= 6 && TvPreferences.getInstance().customTextSize == CustomTextSize.TEXT_BIG) base - 1 else base
            return fixed
        }
    override fun isGridMode(): Boolean = true

    override fun setupGridPatch() {
        super.setupGridPatch()
        (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // Group headers and the spacer take the full span count from itemLayoutParams, or
                // 0 when that is null. Category cells take one span each.
                override fun getSpanSize(position: Int): Int {
                    val itemViewType = mAllTabAdapter.getItemViewType(position)
                    return when (itemViewType) {
                        MusicHallTabViewType.GROUP.ordinal,
                        MusicHallTabViewType.SPACER.ordinal -> itemLayoutParams?.spanCount ?: 0

                        else -> 1
                    }
                }
            }
        // Clears every existing decoration before adding this one, so repeated calls to
        // setupGridPatch do not stack offsets.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                val position = parent.getChildAdapterPosition(view)
                if (mAllTabAdapter.getItemViewType(position) == MusicHallTabViewType.GROUP.ordinal) {
                    // The header at position 0 gets no top offset, so the list starts flush. Later
                    // headers get dp_9 above them to separate the groups.
                    outRect.top = if (position > 0) DensityUtils.getDimenPixelSize(R.dimen.dp_9) else 0
                    outRect.bottom = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                    outRect.left = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                    outRect.right = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                    return
                }
                // Category cells and the spacer get the same dp_3_5 gap on every side.
                outRect.top = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                outRect.bottom = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                outRect.left = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                outRect.right = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            val factory = AllTabViewModel.provideFactory()
            // Because the model lives in the activity's store, it outlives this fragment's
            // recreation and is shared with anything else in the same activity that asks for
            // AllTabViewModel.
            mAllTabViewModel = ViewModelProvider(it.viewModelStore, factory)
                .get(AllTabViewModel::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, so the list is reloaded when the user comes back from a
        // detail page.
        mAllTabViewModel.refreshAllTab()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MonitorHelper.monitorRecyclerView(recyclerView, tag())

        val rootView = view
        val pageBackView = rootView.findViewById<AppCompatImageView?>(R.id.common_secondary_page_back)
        pageBackView?.setOnClickListener { NavControllerProxy.navigateUp() }

        val pageTitleView = rootView.findViewById<AppCompatTextView?>(R.id.common_secondary_page_title)
        pageTitleView?.text = "全部分类"

        // Shows the loading view before the first state arrives from the view model.
        showLoading()
        observeState(view)
    }

    private fun observeState(rootView: View) {
        // The collection pauses whenever the lifecycle is below resumed. collectLatest abandons
        // the handling of a state once a newer state arrives.
        observeJob = lifecycleScope.launchWhenResumed {
            mAllTabViewModel.uiState.collectLatest { state ->
                if (state.isLoading) {
                    showLoading()
                    return@collectLatest
                }
                // The page watcher starts only for states that are not loading. Each branch below
                // that finishes a state stops it again.
                pageWatcherOwner.startWatch()
                // A state with an error, or with no data, shows the failure view, and its retry
                // action triggers the same refresh as onResume.
                if (state.error != null || state.data == null) {
                    showLoadingFail {
                        mAllTabViewModel.refreshAllTab()
                    }
                    getPageWatcherOwner().stopWatch()
                    return@collectLatest
                }

                // The list comes from the view model's allCategories, not from state.data. When
                // allCategories is null, this state produces no further view change.
                val all = mAllTabViewModel.allCategories ?: return@collectLatest
                if (all.list.isEmpty()) {
                    showEmpty()
                    getPageWatcherOwner().stopWatch()
                } else {
                    showContentView(true)
                    // The adapter receives the flattened list built from the same response.
                    mAllTabAdapter.setTabData(buildTabData(all))
                    getPageWatcherOwner().stopWatch()
                }
            }
        }

        // This second collector is tied to the view's lifecycle and never starts in portrait.
        viewLifecycleOwner.lifecycleScope.launch {
            if (UIResolutionHandle.isCurrentPortrait()) {
                return@launch
            }
            getUiViewModel().getStatusBarHeightFlow().collect { statusbarHeight ->
                if (statusbarHeight <= 0) {
                    return@collect
                }
                // Push the list below the status bar, minus the space the guideline already reserves
                val topGuideline = rootView.findViewById<Guideline>(R.id.topGuideline)
                val guideHeight = (topGuideline.layoutParams as? ConstraintLayout.LayoutParams)?.guideBegin
                    ?: 0
                val layoutParams = recyclerView.layoutParams as? ViewGroup.MarginLayoutParams
                // For example, a 40px status bar and a guideBegin of 24px give a topMargin of
                // 16px.
                layoutParams?.topMargin = statusbarHeight - guideHeight
                recyclerView.layoutParams = layoutParams
            }
        }
    }

    /**
     * Walks the groups in order and adds one GROUP header per group, then one CATEGORIES entry per
     * item. Two groups with 3 and 2 items give 1+3+1+2 entries, plus a spacer, for 8 in total.
     */
    private fun buildTabData(all: PlaylistAllCategoriesRspJce): ArrayList<MusicHallTabData> {
        val tabList = arrayListOf<MusicHallTabData>()
        all.list.forEach { group ->
            tabList.add(
                MusicHallTabData(
                    musicHallTabType = MusicHallTabViewType.GROUP,
                    title = group.groupName
                )
            )
            group.list.forEach { item ->
                tabList.add(
                    MusicHallTabData(
                        musicHallTabType = MusicHallTabViewType.CATEGORIES,
                        title = item.name,
                        id = item.id,
                        type = group.groupId
                    )
                )
            }
        }
        // The spacer is added only after at least one entry, so an empty response yields an empty
        // list.
        if (tabList.isNotEmpty()) {
            tabList.add(MusicHallTabData(MusicHallTabViewType.SPACER))
        }
        return tabList
    }
}
