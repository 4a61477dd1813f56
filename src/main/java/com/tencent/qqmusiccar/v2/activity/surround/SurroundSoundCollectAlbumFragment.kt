/*
 * Shows the collected surround-sound albums in a grid, switching between a page-state view for
 * loading or empty results and the list itself. onCreate subscribes to the view model's UI state
 * once the fragment is started. Each state either replaces the adapter's whole data set, removes
 * one item, or inserts one item at the top. Column count and spacing are recomputed from the
 * list's measured width whenever the viewport size changes. The work is posted to the RecyclerView
 * so that it runs after the view has a width.
 */
package com.tencent.qqmusiccar.v2.activity.surround

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumCleanAdapter
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v2.viewmodel.surround.LoadState
import com.tencent.qqmusiccar.v2.viewmodel.surround.SurroundSoundCollectAlbumUIState
import com.tencent.qqmusiccar.v2.viewmodel.surround.SurroundSoundCollectAlbumViewModel
import kotlinx.coroutines.flow.collectLatest

class SurroundSoundCollectAlbumFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var pageStateView: PageStateView
    private lateinit var viewModel: SurroundSoundCollectAlbumViewModel

    /**
     * Resolved from the application instance rather than this fragment, so its lifetime is not
     * tied to this screen.
     */
    private val playerStateViewModel: PlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]

    /**
     * Created once and kept across state updates; the remove and insert branches depend on its
     * current contents matching the previous state.
     */
    private val albumAdapter: QQMusicCarAlbumCleanAdapter by lazy {
        QQMusicCarAlbumCleanAdapter(this)
    }

    override fun onViewportSizeChanged(viewportSize: ViewportSize) {
        super.onViewportSizeChanged(viewportSize)
        // The number of columns depends on the list width, so any viewport change redoes the grid.
        scheduleGridLayout()
    }

    override fun getLayoutType(): Int {
        return 0
    }

    private var itemDecoration: GridSpaceItemDecoration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[SurroundSoundCollectAlbumViewModel::class.java]

        // State handling touches pageStateView and recyclerView, which are only set in
        // onCreateView, so the states are handled once the fragment is started.
        lifecycleScope.launchWhenStarted {
            // collectLatest cancels the handling of an older state if a newer one arrives first.
            viewModel.uiState.collectLatest { uiState ->
                if (uiState.loadState == LoadState.LOADING) {
                    updateLoadingVisibility(false)
                    pageStateView.showLoading()
                } else if (uiState.loadState == LoadState.SUCCESS) {
                    if (uiState.data.isEmpty()) {
                        updateLoadingVisibility(false)
                        pageStateView.showEmpty()
                    } else {
                        updateLoadingVisibility(true)
                        // If no RecyclerView holds the adapter yet, the data is posted to the
                        // view's queue so it is set after already queued work, such as a pending
                        // layoutGrid that attaches the adapter.
                        if (albumAdapter.getAttachedRv() == null) {
                            recyclerView.post { setAlbumData(uiState) }
                        } else {
                            albumAdapter.setData(uiState.data)
                        }
                    }
                } else if (uiState.loadState == LoadState.REMOVE) {
                    if (uiState.data.isEmpty()) {
                        updateLoadingVisibility(false)
                        pageStateView.showEmpty()
                    } else {
                        updateLoadingVisibility(true)
                        // Only the removed album is taken out of the adapter, instead of resetting
                        // the whole list.
                        albumAdapter.deleteData(uiState.operationData, "updateIndex")
                    }
                } else if (uiState.loadState == LoadState.INSERT) {
                    updateLoadingVisibility(true)
                    // A single insert is applied only when the adapter is exactly one item behind.
                    // For example, 5 shown and 6 in the state inserts operationData at index 0.
                    // Any other mismatch replaces the full list. A null operationData becomes an
                    // empty list.
                    if (albumAdapter.getAllData().size + 1 == uiState.data.size) {
                        albumAdapter.insertData(0, listOfNotNull(uiState.operationData), "updateIndex")
                    } else {
                        albumAdapter.setData(uiState.data)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(com.tencent.qqmusiccar.R.layout.fragment_surround_album_collect, container, false)
        view?.run {
            pageStateView = findViewById(com.tencent.qqmusiccar.R.id.page_state_view)
            recyclerView = findViewById(com.tencent.qqmusiccar.R.id.recyclerView)
        }
        return view
    }

    private fun scheduleGridLayout() {
        recyclerView.post { layoutGrid() }
    }

    private fun layoutGrid() {
        val itemWidth = resources.getDimensionPixelOffset(R.dimen.album_list_item_width)
        // 可拆分的最小间距
        val maxDividerSpacePx  = resources.getDimensionPixelOffset(R.dimen.dp_17_5)
        // Starts from as many items as fit edge to edge, then lowers the count until the leftover
        // gap is at least the minimum. Example: width 1000, item 200, minimum 20 gives 5 columns
        // with gap 0, then 4 columns with gap 66, so 4 is chosen. If no count above 2 fits, the
        // starting count and the minimum gap stay.
        var divideItemSpanCount = (recyclerView.width / itemWidth)
        var dividerSpacePx = maxDividerSpacePx
        var i = divideItemSpanCount
        while (i > 2) {
            val x = (recyclerView.width - i * itemWidth) / (i - 1)
            if (x >= maxDividerSpacePx) {
                dividerSpacePx = x
                divideItemSpanCount = i
                break
            }
            i--
        }
        // The old decoration is removed first so that offsets do not stack on repeated layouts.
        itemDecoration?.apply { recyclerView.removeItemDecoration(this) }
        itemDecoration = GridSpaceItemDecoration(
            divideItemSpanCount,
            DensityUtils.instance.getDimenPixelSize(R.dimen.dp_12_5),
            dividerSpacePx
        )
        itemDecoration?.apply { recyclerView.addItemDecoration(this) }

        recyclerView.run {
            layoutManager = GridLayoutManager(
                this@SurroundSoundCollectAlbumFragment.context,
                if (divideItemSpanCount > 0) divideItemSpanCount else 4
            )
            adapter = albumAdapter
        }
    }

    /**
     * Keeps exactly one of the list and the page-state view visible.
     */
    private fun updateLoadingVisibility(isSuccess: Boolean) {
        recyclerView.visibility = if (isSuccess) android.view.View.VISIBLE else android.view.View.GONE
        pageStateView.visibility = if (isSuccess) android.view.View.GONE else android.view.View.VISIBLE
    }

    private fun setAlbumData(state: SurroundSoundCollectAlbumUIState) {
        albumAdapter.setData(state.data)
    }
}
