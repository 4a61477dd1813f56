/*
 * Shows surround-sound albums in a three-column portrait grid, fed by HifiSurroundSoundViewModel
 * and paged through a load-more footer. Three collectors started in onCreate react to the view
 * model: uiState picks the loading, error or empty screen, albums decides between content and
 * empty, and page appends each batch to the adapter. onViewCreated sets up the adapter, grid spans
 * and spacing decoration, then starts the first fetch.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.surroundsound.HifiSurroundSoundAlbumLoadMoreViewHolder
import com.tencent.qqmusiccar.v2.fragment.hifi.area.surroundsound.HifiSurroundSoundAlbumViewHolder
import com.tencent.qqmusiccar.v2.model.home.Detail
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HifiSurroundSoundViewModel
import com.tencent.qqmusiccar.v2.viewmodel.hifi.SurroundSoundAlbumListUiState
import kotlinx.coroutines.flow.collect

class HifiSurroundSoundPorFragment : QQMusicCarLoadStateFragment() {

    private val viewModel: HifiSurroundSoundViewModel by lazy {
        ViewModelProvider(this)[HifiSurroundSoundViewModel::class.java]
    }

    private lateinit var adapter: CleanAdapter
    private lateinit var recyclerView: RecyclerView

    override fun getContentLayoutId(): Int = R.layout.fragment_hifi_con_portrait
    override fun getFromId(): Int = 42800574

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collectors use launchWhenStarted, so they stay suspended until the fragment reaches
        // STARTED, which comes after onViewCreated; by then the lateinit adapter used by
        // appendItems is assigned.
        initObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.visibility = View.VISIBLE
        adapter = CleanAdapter(this)
        adapter.registerHolders(HifiSurroundSoundAlbumViewHolder::class.java)
        val gridLayoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        // The header at position 0 and the load-more footer span all 3 columns; every album cell
        // takes 1.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0
                    || adapter.getItemViewType(position) == adapter.itemTypeByData(LoadMoreInternal::class.java)
                ) {
                    3
                } else {
                    1
                }
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only album cells get custom offsets; the header keeps the default ones.
                val itemPosition = parent.getChildAdapterPosition(view)
                // position 0 is the full-width header
                if (itemPosition == 0) {
                    super.getItemOffsets(outRect, view, parent, state)
                    return
                }

                val spanCount = 3
                val itemWidth = view.context.resources.getDimensionPixelSize(R.dimen.dp_70)
                val edgeSpace = view.context.resources.getDimensionPixelSize(R.dimen.dp_15)

                // Example with width 360, itemWidth 70 and edgeSpace 15 px: horizontalSpace =
                // (360-210-30)/2 = 60 is the gap between cells, and itemHorizontalSpace =
                // (120+30)/3 = 50 is each cell's share of left plus right offset.
                val horizontalSpace =
                    (parent.width - spanCount * itemWidth - edgeSpace * 2) / (spanCount - 1)
                val itemHorizontalSpace =
                    (horizontalSpace * (spanCount - 1) + edgeSpace * 2) / spanCount

                // Album indexes start at 1 because the header takes position 0, so subtracting 1
                // gives the column 0, 1 or 2.
                val column = (itemPosition - 1) % spanCount
                // Positions 1 to 3 form the first album row and get a larger top margin than later
                // rows.
                if (itemPosition - 1 < 3) {
                    outRect.top = view.context.resources.getDimensionPixelSize(R.dimen.dp_18_5)
                } else {
                    outRect.top = view.context.resources.getDimensionPixelSize(R.dimen.dp_10_5)
                }
                // Continuing the example, columns 0, 1 and 2 get left 15, 25, 35 and right 35, 25,
                // 15, so the outer edges are 15 and each inner gap is 35+25 = 60.
                outRect.left =
                    column * (itemHorizontalSpace - edgeSpace - edgeSpace) / (spanCount - 1) + edgeSpace
                outRect.right = itemHorizontalSpace - outRect.left
            }
        })
        showLoading()
        // Adds one item at position 0, which the span lookup and decoration treat as the
        // full-width header.
        adapter.addData(0)
        // When the footer is reached it calls loadMoreAlbumList, but only while canLoadMore
        // returns true.
        adapter.addLoadMore(
            HifiSurroundSoundAlbumLoadMoreViewHolder::class.java,
            { viewModel.loadMoreAlbumList() },
            { viewModel.canLoadMore() }
        )
        MonitorHelper.monitorRecyclerView(recyclerView, tag())

        lifecycleScope.launchWhenStarted {
            viewModel.fetchAlbumList()
        }
    }

    private fun initObserver() {
        lifecycleScope.launchWhenStarted {
            viewModel.uiState.collect {
                handleState(it)
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.albums.collect {
                handleDetails(it)
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.page.collect {
                appendItems(it)
            }
        }
    }

    /**
     * Checks run in order, so loading wins over an error and an error wins over missing data; when
     * data is present nothing happens here and handleDetails chooses what to show.
     */
    private suspend fun handleState(uiState: SurroundSoundAlbumListUiState) {
        when {
            uiState.isLoading -> {
                showLoading()
            }

            uiState.error != null -> {
                showError { viewModel.fetchAlbumList() }
            }

            uiState.data == null -> {
                showEmpty { viewModel.fetchAlbumList() }
            }

            else -> {}
        }
    }

    /**
     * Reads the current uiState value once instead of collecting it, and ignores albums while
     * loading or while data is null. The Long half of the pair is not used.
     */
    private suspend fun handleDetails(pair: Pair<List<Detail>, Long>) {
        val stateFlow = viewModel.uiState
        val uiState = stateFlow.value

        when {
            uiState.isLoading -> {}
            uiState.data == null -> {}
            else -> {
                if (pair.first.isNotEmpty()) {
                    showContent(true)
                } else {
                    showEmpty { viewModel.fetchAlbumList() }
                }
            }
        }
    }

    /**
     * Each page emission is appended after the existing items; nothing is cleared first.
     */
    private suspend fun appendItems(pair: Pair<List<Detail>, Long>) {
        adapter.addData(pair.first)
    }
}
