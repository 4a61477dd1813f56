/*
 * Shows a header followed by a grid of surround-sound albums, with data and paging from
 * HifiSurroundSoundViewModel. The observers registered in onCreate collect three view-model flows
 * once the fragment is started. uiState drives the loading, error and empty screens. albums
 * decides between content and the empty screen. page appends each new batch to the adapter.
 * onViewCreated builds the list, seeds the header item, wires load-more to the view model and then
 * starts the first fetch.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.surroundsound.HifiSurroundSoundAlbumLoadMoreViewHolder
import com.tencent.qqmusiccar.v2.fragment.hifi.area.surroundsound.HifiSurroundSoundAlbumViewHolder
import com.tencent.qqmusiccar.v2.fragment.hifi.area.surroundsound.HifiSurroundSoundHeaderViewHolder
import com.tencent.qqmusiccar.v2.model.home.Detail
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HifiSurroundSoundViewModel
import com.tencent.qqmusiccar.v2.viewmodel.hifi.SurroundSoundAlbumListUiState

class HifiSurroundSoundFragment : QQMusicCarLoadStateFragment() {
    /**
     * Lazily created and scoped to this fragment, so it is first built by whichever started
     * coroutine touches it first.
     */
    private val _vm by lazy {
        ViewModelProvider(
            this
        )[HifiSurroundSoundViewModel::class.java]
    }

    /**
     * Assigned in onViewCreated; the collectors use it safely because launchWhenStarted only
     * resumes after the view exists.
     */
    private lateinit var mAdapter: CleanAdapter
    private lateinit var mRecyclerView: RecyclerView

    override fun getContentLayoutId(): Int {
        return UIResolutionHandle.resolveLayoutRes(R.layout.fragment_hifi)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forces the list to full height, reusing the existing ConstraintLayout params or creating
        // new ones if the parent gave another type.
        mRecyclerView = view.findViewById(R.id.recyclerView)
        (mRecyclerView.layoutParams as? ConstraintLayout.LayoutParams
            ?: ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)).apply {
            height = ConstraintLayout.LayoutParams.MATCH_PARENT
            mRecyclerView.layoutParams = this
        }
        mRecyclerView.visibility = View.VISIBLE
        mAdapter = CleanAdapter(this)
        // The header holder is registered only in the non-wide layout; the wide-land branch just
        // repeats the full-height setup.
        if (!UIResolutionHandle.isWideLand()) {
            mAdapter.registerHolders(*arrayOf(HifiSurroundSoundHeaderViewHolder::class.java))
        } else {
            (mRecyclerView.layoutParams as? ConstraintLayout.LayoutParams
                ?: ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)).apply {
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
                mRecyclerView.layoutParams = this
            }
        }
        mAdapter.registerHolders(*arrayOf(HifiSurroundSoundAlbumViewHolder::class.java))
        // In the horizontal two-span grid the spans are rows, while in the vertical wide-land grid
        // they are columns.
        val spanCount = if (UIResolutionHandle.isWideLand()) 3 else 2
        val linearLayoutManager = GridLayoutManager(
            context,
            spanCount,
            if (UIResolutionHandle.isWideLand()) GridLayoutManager.VERTICAL else GridLayoutManager.HORIZONTAL,  //横向滑动
            false
        )
        // Position 0 (the header) and the load-more footer fill the whole span; each album takes
        // one cell, e.g. one of three columns in wide-land.
        linearLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position == 0) {
                    return spanCount
                }
                return if (mAdapter.getItemViewType(position) == mAdapter.itemTypeByData(
                        LoadMoreInternal::class.java
                    )
                ) {
                    spanCount
                } else {
                    1
                }
            }
        }
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Position 0 keeps the default offsets, so the spacing rules below apply only to
                // albums and the footer.
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    super.getItemOffsets(outRect, view, parent, state)
                    return
                }
                if (UIResolutionHandle.isWideLand()) {
                    val minWidth = view.context.resources.getDimensionPixelSize(R.dimen.dp_70)
                    val minMargin = view.context.resources.getDimensionPixelSize(R.dimen.dp_15)
                    // Spreads spacing so left plus right always equals alignWidth. For example,
                    // with width 1000, minWidth 70 and minMargin 15, alignWidth is 263. The
                    // columns then get left 15/131/248 and right 248/132/15, so outer edges keep
                    // minMargin.
                    val alignWidth = (parent.width - minWidth * 3) / 3
                    val childLeft = ((position - 1) % 3) * (alignWidth - minMargin - minMargin) / 2 + minMargin
                    // Positions 1 to 3 form the first row and get a larger top gap than later
                    // rows.
                    if (position - 1 < 3) {
                        outRect.top = view.context.resources.getDimensionPixelSize(R.dimen.dp_18_5)
                    } else {
                        outRect.top = view.context.resources.getDimensionPixelSize(R.dimen.dp_10_5)
                    }
                    outRect.left = childLeft
                    outRect.right = alignWidth - childLeft
                } else {
                    // In the non-wide layout the load-more footer gets no extra margins; album
                    // cards get the fixed card margins.
                    if (mAdapter.getItemViewType(position) == mAdapter.itemTypeByData(
                            LoadMoreInternal::class.java
                        )
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        return
                    }
                    outRect.top = view.context.resources.getDimensionPixelSize(R.dimen.hifi_fragment_surround_sound_card_top_margin)
                    outRect.left = view.context.resources.getDimensionPixelSize(R.dimen.hifi_fragment_surround_sound_card_lr_margin)
                    outRect.right = view.context.resources.getDimensionPixelSize(R.dimen.hifi_fragment_surround_sound_card_lr_margin)
                }
            }
        })
        showLoading()
        // Seeds position 0 with the header item that the span lookup and decoration both treat
        // specially; albums are appended after it.
        mAdapter.addData(0)
        // The first lambda requests the next page; the second decides whether the footer may
        // trigger loading at all.
        mAdapter.addLoadMore(HifiSurroundSoundAlbumLoadMoreViewHolder::class.java, {
            _vm.loadMoreAlbumList()
        }, {
            _vm.canLoadMore()
        })
        MonitorHelper.monitorRecyclerView(mRecyclerView, tag())
        // Waits until the fragment is started, so the collectors from onCreate are already active
        // when the first result arrives.
        lifecycleScope.launchWhenStarted {
            _vm.fetchAlbumList()
        }
    }

    private fun initObserver() {
        // Each flow gets its own coroutine because collect suspends forever; launchWhenStarted
        // pauses collection while the fragment is stopped.
        lifecycleScope.launchWhenStarted {
            _vm.uiState.collect { state ->
                handleUiState(state)
            }
        }
        lifecycleScope.launchWhenStarted {
            _vm.albums.collect { albums ->
                handleAlbumCheck(albums)
            }
        }
        lifecycleScope.launchWhenStarted {
            _vm.page.collect { albums ->
                appendAlbums(albums)
            }
        }
    }

    /**
     * The checks run in priority order: loading, then error, then missing data. A non-null,
     * non-loading state does nothing here, because handleAlbumCheck decides about content.
     */
    private fun handleUiState(state: SurroundSoundAlbumListUiState) {
        if (state.isLoading) {
            showLoading()
        } else if (state.error != null) {
            showError {
                _vm.fetchAlbumList()
            }
        } else if (state.data == null) {
            showEmpty {
                _vm.fetchAlbumList()
            }
        }
    }

    private fun handleAlbumCheck(albums: Pair<List<Detail>, Long>) {
        val state = _vm.uiState.value
        // Ignores album updates while loading or before data exists, so it cannot replace the
        // loading or error screen.
        if (state.isLoading || state.data == null) return
        if (albums.first.isNotEmpty()) {
            showContent(true)
        } else {
            showEmpty {
                _vm.fetchAlbumList()
            }
        }
    }

    private fun appendAlbums(albums: Pair<List<Detail>, Long>) {
        // Appends every page batch; the page launch reporter on a BaseFragment parent is marked
        // ended on each non-empty batch.
        mAdapter.addData(albums.first)
        if (albums.first.isNotEmpty()) {
            (parentFragment as? BaseFragment)?.getPageLaunchSpeedReporter()?.markEnd()
        }
    }

    override fun getFromId(): Int {
        return 42800574
    }
}
