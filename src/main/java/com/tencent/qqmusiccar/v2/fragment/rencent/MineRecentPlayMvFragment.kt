/*
 * Shows the recently played MVs as a grid with a count label and a batch-delete button. Both view
 * models come from the grandparent fragment, so this page shares their state with whatever else
 * uses that fragment. One flow sets the loading, empty, failed or content state, and a second flow
 * fills the adapter and the count. Batch delete hands the adapter's MVs to SongListSelectHelper,
 * opens a dialog and then watches the selected count to remove the chosen items. Reloads are
 * triggered by change notices of type 1004, by retry buttons and, through a cloud sync, when the
 * page becomes visible.
 */
package com.tencent.qqmusiccar.v2.fragment.rencent

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateFragment
import com.tencent.qqmusiccar.v2.data.recentplay.IRecentPlayNotify
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.fragment.GridSpaceParamHelper
import com.tencent.qqmusiccar.v2.fragment.GridType
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.FavAndRecentMVViewHolder
import com.tencent.qqmusiccar.v2.fragment.rencent.common.IRecentPlayPageIndex
import com.tencent.qqmusiccar.v2.report.exposure.IPvTracker
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchMvsDialog
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentPlayUIViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedViewModel
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import kotlinx.coroutines.launch

class MineRecentPlayMvFragment : QQMusicCarLoadStateFragment(), IRecentPlayPageIndex,
    IPvTracker {
    /**
     * Resolved lazily on first use, against the grandparent fragment; if there is none the value
     * is null and every call made through getRecentPlayViewModel is skipped.
     */
    private val recentPlayViewModelLazy = lazy {
        this@MineRecentPlayMvFragment.parentFragment?.parentFragment?.let {
            ViewModelProvider(it, RecentlyPlayedViewModel.provideFactory())
                .get(RecentlyPlayedViewModel::class.java)
        }
    }
    private val recentPlayUiViewModelLazy = lazy {
        this@MineRecentPlayMvFragment.parentFragment?.parentFragment?.let {
            ViewModelProvider(it, RecentPlayUIViewModel.provideFactory())
                .get(RecentPlayUIViewModel::class.java)
        }
    }
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvMvCount: AppCompatTextView
    private lateinit var ivBatch: TextView
    private var gridSpaceDecoration: GridSpaceItemDecoration? = null
    private val gridSpanCount = 6

    /**
     * Only type 1004 reloads the MVs and all other types are ignored; it is registered in
     * onViewCreated and unregistered in onDestroy.
     */
    private val recentPlayDataChangeCallback = object : IRecentPlayNotify {
        override fun onRecentPlayChanged(type: Int) {
            when (type) {
                1004 -> {
                    getRecentPlayViewModel()?.loadMvs()
                }

                else -> {}
            }
        }
    }
    private fun getRecentPlayViewModel(): RecentlyPlayedViewModel? {
        return recentPlayViewModelLazy.value
    }
    /**
     * Posting defers the grid setup until after layout, so initRecyclerViewGridLayout reads a
     * measured recyclerView width.
     */
    private fun postGridLayoutInit() {
        recyclerView.post {
            initRecyclerViewGridLayout()
        }
    }
    private val cleanAdapterLazy = lazy {
        GridCleanAdapter(this)
    }
    private val cleanAdapter: CleanAdapter
        get() {
            return cleanAdapterLazy.value
        }
    /**
     * The count shows 0 until the list flow emits; the extras are set before the adapter is
     * attached so the holders see them.
     */
    private fun initBatchAndAdapter() {
        updateMvCount(0)
        ivBatch.setOnClickListener {
            openBatchDeleteDialog()
        }
        cleanAdapter.extraInfo.apply {
            putExtra("hide_play_count", true)
            putExtra("key_statistic_click_type", 1011603)
            putExtra("key_statistic_res_type", true)
            putExtra("key_statistic_res_id", true)
        }
        cleanAdapter.registerHolders(FavAndRecentMVViewHolder::class.java)
        recyclerView.adapter = cleanAdapter
    }

    /**
     * Zero counts are only logged. The first positive count removes the selected MediaResDetail
     * items, then drops this observer and clears the selection, so the next dialog starts fresh;
     * the observer is dropped even if no selected object is a MediaResDetail.
     */
    private fun observeBatchEvent() {
        SongListSelectHelper.selectedCount?.apply {
            observe(this@MineRecentPlayMvFragment) {
                logDeleteClickedPrepare(it)
                if (it > 0) {
                    val selectedMvs = SongListSelectHelper
                        .selectedObjects?.filterIsInstance<MediaResDetail>()
                    if (!selectedMvs.isNullOrEmpty()) {
                        getRecentPlayViewModel()
                            ?.removeRecentPlayMvs(selectedMvs)
                    }
                    SongListSelectHelper.selectedCount?.removeObservers(this@MineRecentPlayMvFragment)
                    SongListSelectHelper.selectedObjects = null
                }
            }
        }
    }
    private fun logDeleteClickedPrepare(deleteCount: Long) {
        val selectedDataSize = SongListSelectHelper.selectedObjects?.size
        val firstIsMediaResDetail = SongListSelectHelper.selectedObjects?.firstOrNull() is MediaResDetail

        MLog.d(
            TAG,
            "deleteClicked, time=$deleteCount, selectedDataSize=$selectedDataSize" +
                    " firstIsMediaResDetail=$firstIsMediaResDetail"
        )
    }
    /**
     * Does nothing when the adapter holds no MediaResDetail data; the list is copied with toList
     * before it is handed to the helper, and the observer is attached only after navigating to the
     * dialog.
     */
    private fun openBatchDeleteDialog() {
        val all = cleanAdapter.getData(MediaResDetail::class.java)
        if (all != null) {
            SongListSelectHelper.apply {
                selectedIndex = 2
                selectedMediaRes = all.toList()
            }
            NavControllerProxy.navigate(DeleteBatchMvsDialog::class.java)
            observeBatchEvent()
        }
    }
    @SuppressLint("SetTextI18n")
    private fun updateMvCount(count: Int) {
        tvMvCount.text = "视频 $count"
    }
    override fun isTracking(): Boolean {
        return true
    }
    /**
     * Exposure is submitted whenever tracking is on, but the cloud sync runs only when the page is
     * also visible.
     */
    override fun updateTracking(isTracking: Boolean, isVisibleToUser: Boolean) {
        super.updateTracking(isTracking, isVisibleToUser)
        if (isTracking) {
            ExposureStatistics.obtainByType(5010289)
                .addInt7(7)
                .submit()
        }
        if (isVisibleToUser && isTracking) {
            runInJobDispatcher(PageVisibleRefreshAction)
        }
    }
    /**
     * Rebuilt on every viewport change. The previous decoration is removed first so that spacing
     * does not add up across calls, and the layout manager, span lookup and item width all use the
     * same computed spanCount.
     */
    private fun initRecyclerViewGridLayout() {
        val itemLayoutParams = GridSpaceParamHelper.createLayoutParams(
            recyclerView.width,
            DensityUtils.getDimenPixelSize(R.dimen.dp_7),
            GridSpaceParamHelper.getSpanCount(GridType.MV)
        )
        gridSpaceDecoration?.let {
            recyclerView.removeItemDecoration(it)
        }
        val newGridSpaceDecoration = GridSpaceItemDecoration(
            spanCount = itemLayoutParams.spanCount,
            verticalSpacing = DensityUtils.getDimenPixelSize(R.dimen.dp_10),
            horizontalSpacing = itemLayoutParams.columnSpacing
        )
        recyclerView.addItemDecoration(newGridSpaceDecoration)
        gridSpaceDecoration = newGridSpaceDecoration
        // The trailing load-more item spans the whole row
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example: with 13 items and load-more needed, position 12 takes all spanCount columns
            // and positions 0 to 11 take one column each.
            override fun getSpanSize(position: Int): Int {
                return if (position == cleanAdapter.itemCount - 1 &&
                    cleanAdapter.checkNeedLoadMore()
                ) {
                    itemLayoutParams.spanCount
                } else {
                    1
                }
            }
        }
        val layoutManager = GridLayoutManager(context, itemLayoutParams.spanCount).apply {
            this.spanSizeLookup = spanSizeLookup
        }
        recyclerView.layoutManager = layoutManager
        (cleanAdapter as? GridCleanAdapter)?.setGridItemPatch(itemLayoutParams.itemWidth)
    }
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_recent_play_mv
    }
    override fun onViewportSizeChanged(viewportSize: ViewportSize) {
        super.onViewportSizeChanged(viewportSize)
        postGridLayoutInit()
    }
    override fun getPageIndex(): Int {
        return 0
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // recyclerView is lateinit and is set only here; the later setup in onViewCreated needs a
        // non-null root view.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.recent_play_mv_list)
        }
        return rootView
    }
    /**
     * Paired with addNotifyListener in onViewCreated; because removal waits for onDestroy, notices
     * can still reach this fragment after its view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        SimpleRecentPlayListManager.getInstance().removeNotifyListener(recentPlayDataChangeCallback)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvMvCount = view.findViewById(R.id.recent_play_mv_count)
        ivBatch = view.findViewById(R.id.recent_play_batch)
        MonitorHelper.monitorRecyclerView(recyclerView, tag())
        showLoading()
        initBatchAndAdapter()
        // Two child coroutines collect in parallel under the view lifecycle, one for the page
        // state and one for the list contents.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            launch {
                getRecentPlayViewModel()?.getMvsStateFlowPublic()?.collect { uiState ->
                    if (uiState.isLoading) {
                        showLoading()
                    } else {
                        // Called for every finished load, including the failure branch.
                        getPageWatcherOwner().onDataLoadEnd()
                        val data = uiState.data
                        // A missing error with non-null data counts as success; an empty list
                        // shows the empty view with a retry, and any other case shows the failure
                        // view with a retry.
                        if (uiState.error == null && data != null) {
                            if (data.isEmpty()) {
                                showEmptyContent {
                                    getRecentPlayViewModel()?.loadMvs()
                                }
                            } else {
                                showContentView(true)
                            }
                        } else {
                            showLoadingFail {
                                getRecentPlayViewModel()?.loadMvs()
                            }
                        }
                    }
                }
            }
            launch {
                getRecentPlayViewModel()?.getMvsListStateFlow()?.collect {
                    cleanAdapter.setData(it)
                    updateMvCount(it.size)
                    // onComposeEnd is reported only when the state flow is no longer loading, so
                    // list emissions during a load are not counted as composed.
                    if (getRecentPlayViewModel()
                            ?.getMvsStateFlowPublic()?.value?.isLoading?.not() == true
                    ) {
                        getPageWatcherOwner().onComposeEnd()
                    }
                }
            }
        }
        // Starts the first load on the fragment's own lifecycle scope, separately from the
        // view-scoped collectors above.
        lifecycleScope.launchWhenCreated {
            getRecentPlayViewModel()?.loadMvs()
        }
        SimpleRecentPlayListManager.getInstance().addNotifyListener(recentPlayDataChangeCallback)
    }
    companion object {
        private const val TAG = "MineRecentPlayMvFragment"
    }
}
