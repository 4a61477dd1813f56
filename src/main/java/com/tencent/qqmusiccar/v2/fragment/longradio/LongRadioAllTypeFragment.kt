/*
 * Shows a grid of long-radio categories that the user picks from to open a detail page. The view
 * model is created in onCreate, and onViewCreated starts collecting its uiState. Each loaded
 * response is flattened by buildTabData into group headers, category cells and one closing spacer,
 * and that list is handed to the adapter. A span lookup and item decoration make headers and the
 * spacer fill whole rows and space the cells. A tap opens LongRadioTypeDetailFragment with the
 * item's ids and title. The list is fetched when the page transition ends.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVAdapterFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallAllTabAdapter
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallTabData
import com.tencent.qqmusiccar.v2.fragment.musichall.MusicHallTabViewType
import com.tencent.qqmusiccar.v2.model.longradio.GetFstClsInfoRsp
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LongRadioAllTabViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics

import java.util.ArrayList

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect

@QQMusicCarNavDestination
class LongRadioAllTypeFragment : QQMusicCarRVAdapterFragment() {

    companion object {
        private const val TAG = "LongRadioAllTabFragment"
    }

    /**
     * Walks the first-level list in order. Each entry adds one GROUP header, followed by one
     * CATEGORIES cell per second-level entry; a cell carries the parent classId as id and its own
     * classId as subId. For example, two groups with 2 and 3 children give 2 + 5 items plus the
     * spacer, 8 in all.
     */
    private fun buildTabData(
        data: GetFstClsInfoRsp
    ): ArrayList<MusicHallTabData> {
        val tabData = arrayListOf<MusicHallTabData>()
        data.v_fst.forEach { fst ->
            tabData.add(
                MusicHallTabData(
                    MusicHallTabViewType.GROUP, title = fst.title
                )
            )
            fst.v_snd.forEach {
                tabData.add(
                    MusicHallTabData(
                        MusicHallTabViewType.CATEGORIES, title = it.title,
                        id = fst.classId, subId = it.classId
                    )
                )
            }
        }
        // Empty input returns an empty list, with no lone spacer.
        if (tabData.isNotEmpty()) {
            tabData.add(
                MusicHallTabData(
                    MusicHallTabViewType.SPACER
                )
            )
        }

        return tabData
    }

    override fun getFromId(): Int {
        return 42800786
    }

    /**
     * Set only in createRVAdapter; the collector and the grid callbacks read it, so reaching them
     * before the adapter exists throws.
     */
    private lateinit var mAllTabAdapter: MusicHallAllTabAdapter

    private lateinit var mAllTabViewModel: LongRadioAllTabViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment's own viewModelStore, so the instance and its cached data live
        // as long as that store does.
        mAllTabViewModel = ViewModelProvider(
            viewModelStore,
            LongRadioAllTabViewModel.provideFactory()
        )[LongRadioAllTabViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatImageView>(R.id.common_secondary_page_back)
            ?.setOnClickListener {
                NavControllerProxy.navigateUp()
            }
        view.findViewById<AppCompatTextView>(R.id.common_secondary_page_title)
            ?.setText("全部分类")

        observeState()
    }

    private var observeJob: Job? = null
    private fun observeState() {
        // Cancelling the earlier job keeps repeated calls from stacking collectors that would each
        // push data to the adapter.
        observeJob?.cancel()
        // launchWhenCreated suspends collection while the lifecycle is below CREATED, instead of
        // dropping it.
        observeJob = lifecycleScope.launchWhenCreated {
            mAllTabViewModel.uiState.collect { uiState ->
                if (uiState.isLoading) {
                    // Loading states return before startWatch, so no watch is left open while
                    // loading.
                    showLoading()
                    return@collect
                }

                // Each later branch ends with stopWatch, so every startWatch here is paired with
                // one stop.
                getPageWatcherOwner().startWatch()
                val tabData = mAllTabViewModel.getCurrentData()
                // Either an error flag or missing cached data shows the failure view, whose retry
                // calls refreshAllTab again.
                if (uiState.error != null || tabData == null) {
                    showLoadingFail {
                        mAllTabViewModel.refreshAllTab()
                    }
                    getPageWatcherOwner().stopWatch()
                    return@collect
                }

                // A response with no first-level classes is shown as empty content rather than an
                // empty grid.
                if (tabData.v_fst.isEmpty()){
                    showEmptyContent {
                        mAllTabViewModel.refreshAllTab()
                    }
                    getPageWatcherOwner().stopWatch()
                    return@collect
                }

                showContentView(isSuccess = true)
                // Replaces the adapter's items with the freshly built list every time a loaded
                // state arrives.
                mAllTabAdapter.setTabData(buildTabData(tabData))
                getPageWatcherOwner().stopWatch()
            }
        }
    }

    override fun getRecyclerViewId(): Int {
        return R.id.allTabRecyclerView
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_music_hall_all_tab
    }

    override fun getContentView(): View {
        // The recycler itself is the content that showContentView reveals.
        return getRecyclerView()
    }

    override fun getSpanCount(): Int {
        // Maps the resolution type to a column count. Any type not listed here gets 4 columns.
        return when (UIResolutionHandle.getResolutionType()) {
            1 -> 5
            2 -> 6
            3 -> 6
            4 -> 7
            5 -> 6
            else -> 4
        }
    }

    override fun isGridMode(): Boolean {
        return true
    }

    override fun getTitleBarStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    override fun createRVAdapter(): RecyclerView.Adapter<*> {
        // The list starts empty and is filled by the collector in observeState.
        mAllTabAdapter = MusicHallAllTabAdapter(
            tabData = arrayListOf(), onItemClickListener = {  tabData ->
                MLog.d(TAG, "start LongRadio ${tabData.id}-${tabData.subId}")
                ClickStatistics.obtainByType(1011169)
                    .addEncodedExt(tabData.title)
                    .submit()

                // A first-level entry takes the title of its group when one is found
                val typeName = if (tabData.subId == 0) {
                    // Looks up the group in the current data by classId. If the data is null or no
                    // group matches, the item's own title is kept.
                    mAllTabViewModel.getCurrentData()?.v_fst?.firstOrNull {
                        it.classId == tabData.id
                    }?.title ?: tabData.title
                } else tabData.title
                NavControllerProxy.navigate(
                    LongRadioTypeDetailFragment::class.java,
                    bundleOf(
                        "first_type" to tabData.id,
                        "second_type" to tabData.subId,
                        "sub_type_title" to typeName
                    )
                )
            }
        )
        return mAllTabAdapter
    }

    override fun setupGridPatch() {
        // super runs first; the span lookup set after it takes the place of any lookup set by the
        // base class.
        super.setupGridPatch()
        (recyclerView.layoutManager as? GridLayoutManager)?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                // Resolves the cell width from the adapter's view type at this position. A header
                // or spacer takes the span count from getItemLayoutParams, and every category
                // takes one column.
                val viewType = mAllTabAdapter.getItemViewType(position)
                // Group headers and the trailing spacer fill a whole row
                return when (viewType) {
                    MusicHallTabViewType.GROUP.ordinal,
                    MusicHallTabViewType.SPACER.ordinal -> getItemLayoutParams()?.spanCount ?: 0
                    else -> 1
                }
            }
        })

        // Removing every existing decoration first keeps offsets from adding up if this setup runs
        // more than once.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Offsets are chosen per adapter position. The spacer and any other type fall
                // through the when and keep the zeroed rect that RecyclerView passes in.
                val position = parent.getChildAdapterPosition(view)
                val viewType = mAllTabAdapter.getItemViewType(position)
                when (viewType) {
                    MusicHallTabViewType.GROUP.ordinal -> {
                        // The first header sits close to the top edge. Later headers get the
                        // larger top gap, which separates one group from the one above it.
                        outRect.top = if (position > 0) {
                            DensityUtils.getDimenPixelSize(R.dimen.dp_9)
                        } else {
                            DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                        }
                        outRect.bottom = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                        outRect.left = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                        outRect.right = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                    }
                    MusicHallTabViewType.CATEGORIES.ordinal -> {
                        // Categories get equal insets on all four sides, so neighbouring cells are
                        // spaced by twice that inset.
                        outRect.top = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                        outRect.bottom = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                        outRect.left = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                        outRect.right = DensityUtils.getDimenPixelSize(R.dimen.dp_3_5)
                    }
                }
            }
        })
    }

    override fun onTransitionEnd(savedInstanceState: Bundle?) {
        super.onTransitionEnd(savedInstanceState)
        // The fetch is started only after the enter transition and waits until the fragment is
        // STARTED. The collector started in onViewCreated is already listening for the loading and
        // result states.
        lifecycleScope.launchWhenStarted {
            mAllTabViewModel.refreshAllTab()
        }
    }
}
