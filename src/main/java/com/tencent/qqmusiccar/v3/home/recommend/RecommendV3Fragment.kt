/*
 * Shows the home recommendation grid: a RecyclerView inside a vertical-only swipe-refresh layout,
 * fed by a RecommendV3ViewModel obtained from the application's ViewModelProvider rather than the
 * fragment's. onViewCreated wires the views, hands a RecycleUpdateHelper to the ViewModel and asks
 * it to load data. When that load's callback runs, the fragment inflates the page-state stub that
 * shows loading. Pull-to-refresh, network changes, page-state taps and resolution changes all go
 * through refreshData, which calls the ViewModel on the IO dispatcher. The companion fields are
 * shared by every instance of this fragment, so a recreated fragment sees the previous refreshType
 * and resolution.
 */
package com.tencent.qqmusiccar.v3.home.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.helper.CleanAdapterHelper
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.startup.MainViewManager
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.layoutmanager.NpaGridLayoutManager
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v3.home.HomeBaseFragment
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeChildV3Adapter
import com.tencent.qqmusiccar.v3.home.basecomponet.RecommendViewType
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendGuessCardComponent
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendBaseV3Data
import com.tencent.qqmusiccar.v3.home.recommend.radio.PersonRadioNew
import com.tencent.qqmusiccar.v3.home.recommend.statics.RecommendV3DataHandle
import com.tencent.qqmusiccar.v3.home.recommend.util.RecycleUpdateHelper
import com.tencent.qqmusiccar.v3.view.OnlyVerticalSwipeRefreshLayout
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecommendV3Fragment : HomeBaseFragment() {

    /**
     * resolutionMode is read once, when the companion is first initialised, so onStart compares
     * the current resolution against the last one any instance saw.
     */
    companion object {
        var refreshType: Int = 0
        var guessCardComponentRef = WeakReference<PersonalRecommendGuessCardComponent>(null)
        private var resolutionMode = UIResolutionHandle.getResolutionType()
    }

    private val logTag2 = "RecommendV3Fragment"

    private var pageStateHandle: PageStateHandle? = null
    private var refreshLayout: OnlyVerticalSwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var loadStateStub: ViewStub? = null
    private var dataHandle: RecommendV3DataHandle? = null

    private var recycleUpdateHelper: RecycleUpdateHelper? = null

    /**
     * Because the ViewModel is scoped to the application, addCallback runs on each fragment
     * instance's first access, registering that instance's requestCallback. requestCallback is
     * declared later but is already set by the time this lazy block first runs.
     */
    private val mRecommendV3ViewModel by lazy {
        val instance = MusicApplication.getInstance()
        ViewModelProvider(instance)[RecommendV3ViewModel::class.java].apply {
            this.addCallback(requestCallback)
        }
    }

    private val pool by lazy { RecyclerView.RecycledViewPool() }

    private val recommendAdapter: HomeChildV3Adapter by lazy {
        HomeChildV3Adapter(
            this,
            RecommendViewType.entries.toTypedArray(),
            { data, includeChild ->
                dataHandle?.reportClick(data as? RecommendBaseV3Data, includeChild)
            })
    }

    /**
     * refreshData starts before refreshType becomes 1, so the coroutine runs in parallel with the
     * guess-card refresh and the scroll back to the top.
     */
    private fun resetAndRefresh(swipeLayout: OnlyVerticalSwipeRefreshLayout?) {
        refreshData(1, swipeLayout)
        refreshType = 1
        guessCardComponentRef.get()?.let { card -> card.forceRefresh(refreshType) }
        recyclerView?.layoutManager?.scrollToPosition(0)
    }

    /**
     * A non-null swipeLayout means the pull spinner is already visible, so the page-state loading
     * view is only shown for non-pull refreshes such as retry taps and resolution changes.
     */
    private fun refreshData(type: Int, swipeLayout: OnlyVerticalSwipeRefreshLayout?) {
        lifecycleScope.launch(Dispatchers.IO) {
            MLog.d(logTag2, "[refreshData] refresh Data ")
            if (swipeLayout == null) {
                withContext(Dispatchers.Main) { pageStateHandle?.showLoading() }
            }
            mRecommendV3ViewModel.requestRecommendData(type)
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(requireContext()).inflate(R.layout.layout_recommend_fragment_v3, container, false)
    }

    override fun refreshDataWhenNetworkChange() {
        super.refreshDataWhenNetworkChange()
        resetAndRefresh(refreshLayout)
    }

    override fun onResume() {
        super.onResume()
        dataHandle?.reportVisibleItems()
        refreshLayout?.setRefreshing(false)
        lifecycleScope.launch {
            // Requests again with the default type only while the recommend switch is off and the
            // adapter already holds more than four items.
            if (!TvPreferences.getInstance().isRecommendSwitch && recommendAdapter.getCurrentList2().size > 4) {
                mRecommendV3ViewModel.requestRecommendData()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val type = UIResolutionHandle.getResolutionType()
        // A resolution change since the last start reloads with type 2, because the span sizes
        // below depend on the resolution type.
        if (resolutionMode != type) {
            resolutionMode = type
            refreshData(2, null)
        }
    }

    /**
     * Stops the pull-to-refresh spinner when invoked; it is handed to the ViewModel through
     * addCallback.
     */
    private val requestCallback: () -> Unit = {
        refreshLayout?.setRefreshing(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recommend_recycle_view_v3)
        refreshLayout = view.findViewById(R.id.refresh_layout_v3)
        loadStateStub = view.findViewById(R.id.load_state_v3)
        recycleUpdateHelper = RecycleUpdateHelper(logTag2, recyclerView, recommendAdapter, getPageWatcherOwner()) {
            pageStateHandle?.postState()
            dataHandle?.refreshDataList()
            recyclerView?.smoothScrollToPosition(0)
        }
        mRecommendV3ViewModel.setUpdateHelper(recycleUpdateHelper)
        // The stub is inflated in a post so it happens on the UI thread after the request call
        // returns.
        mRecommendV3ViewModel.requestDataWithUserStatus {
            loadStateStub?.post {
                // A ViewStub loses its parent once inflated, so this check stops a second inflate,
                // which would throw.
                if (loadStateStub?.parent != null) {
                    try {
                        loadStateStub?.inflate()
                        val pageStateView = view.findViewById<PageStateView>(R.id.pageStateView)
                        pageStateView.setOnClickListener { refreshData(1,null) }
                        pageStateHandle = PageStateHandle(pageStateView, recommendAdapter)
                        pageStateHandle?.showLoading()

                    } catch (e: Exception) {
                        MLog.e(logTag2, "[onViewCreated]  init recycleView $e")
                    }
                }
            }
        }

        refreshLayout?.apply { setOnRefreshListener { resetAndRefresh(this) } }
        recyclerView?.let {
            MLog.d(logTag2, "[onViewCreated]  init recycleView $it")
            it.setHasFixedSize(true)
            // Resolution type 4 uses 60 columns, and all other types use 12. Every span size below
            // is a fraction of that count.
            val spanCount = if (UIResolutionHandle.getResolutionType() == 4) {
                60
            } else {
                12
            }
            it.adapter = recommendAdapter
            it.layoutManager = NpaGridLayoutManager(requireContext(),spanCount).apply { setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val itemViewType = recommendAdapter.getItemViewType(position)
                    if (itemViewType == RecommendViewType.SongContentCard.getItemType()) {
                        // Song cards, worked through: not wide gives 6 of 12 for two per row, wide
                        // gives 4 of 12 for three per row, and wide with type 4 gives 20 of 60 for
                        // three per row.
                        return if (!UIResolutionHandle.isWideLand()) 6 else { if(UIResolutionHandle.isWideLand() && UIResolutionHandle.getResolutionType() == 4) 20 else 4}
                    }
                    if (itemViewType == RecommendViewType.AlbumContentCard.getItemType()) {
                        // Album cards take 12 of 60 for five per row under type 4, or 3 of 12 for
                        // four per row otherwise.
                        return if (UIResolutionHandle.getResolutionType() == 4) 12 else 3
                    }
                    if (itemViewType == RecommendViewType.PersonAssetCard.getItemType()) {
                        // Person asset cards take 15 of 60 or 3 of 12 (four per row) when wide,
                        // and 4 otherwise.
                        return if (UIResolutionHandle.isWideLand()) { if(UIResolutionHandle.getResolutionType() == 4) 15 else 3} else 4
                    }
                    if (itemViewType == RecommendViewType.TitleCard.getItemType()) {
                        return spanCount
                    }
                    if (itemViewType == RecommendViewType.PersonCard.getItemType()) {
                        return spanCount
                    }

                    if (itemViewType == RecommendViewType.ClosePersonalRecommend.getItemType()) {
                        return spanCount
                    }
                    // Any view type not listed takes a single column.
                    return 1
                }
            }) }

            // The larger item cache and the fragment-wide recycled pool cut rebinding when
            // scrolling back over the grid's cards.
            it.setItemViewCacheSize(40)
            it.setRecycledViewPool(pool)
            CleanAdapterHelper.disableChangeAnimations(it)
            dataHandle = RecommendV3DataHandle().bind(it)
            MonitorHelper.monitorRecyclerView(it, tag())
            MainViewManager.postBackground {
                PersonRadioNew.initData()
            }
        }
    }
}
