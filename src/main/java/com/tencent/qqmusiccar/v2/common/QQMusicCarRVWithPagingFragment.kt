/*
 * Drives a RecyclerView from a Paging adapter and maps the adapter's combined load states to
 * loading, empty, error or content screens. onCreate builds the adapter through the subclass hook,
 * then collects its loadStateFlow for the fragment's lifecycle. Each emission is tested in a fixed
 * order, so a running refresh wins over emptiness, and emptiness wins over a refresh error. Both
 * layout setups wrap the same adapter with a retry footer, and the grid setup gives that footer a
 * whole row. The adapter must exist, from onCreate, before any layout setup or refresh touches it.
 */
package com.tencent.qqmusiccar.v2.common

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.common.layoutmanager.WrapLinearLayoutManager
import com.tencent.qqmusiccar.v2.db.LoadNetDataException
import com.tencent.qqmusiccar.v2.fragment.search.adapter.SearchLoadStateAdapter
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

abstract class QQMusicCarRVWithPagingFragment<T: Any, VH: RecyclerView.ViewHolder> @JvmOverloads constructor(
    private val pagingEnabled: Boolean = true,
) : QQMusicCarRVAdapterFragment() {

    companion object {
        private const val TAG = "QQMusicCarRVWithPagingFragment"
    }

    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mPagingDataAdapter: PagingDataAdapter<T, VH>

    /**
     * True only when every checked state is NotLoading and the adapter holds no items. A null mediator
     * counts as not loading.
     */
    private fun isEmptyLoadStates(states: CombinedLoadStates): Boolean {
        // Example: refresh and source.refresh NotLoading, no mediator, itemCount 0 gives true; the
        // same states with 3 items give false.
        if (states.refresh is LoadState.NotLoading
            && states.source.refresh is LoadState.NotLoading
            && (states.mediator?.refresh is LoadState.NotLoading
                || states.mediator == null)
            && mPagingDataAdapter.itemCount <= 0
        ) return true
        return false
    }

    // A refresh is running somewhere while no prepend is running
    private fun isLoadingLoadStates(states: CombinedLoadStates): Boolean {
        // Example: source.refresh Loading with no prepend Loading gives true; if source.prepend is
        // also Loading it gives false and the emission falls to the later branches.
        if ((states.refresh is LoadState.Loading
                || states.source.refresh is LoadState.Loading
                || states.mediator?.refresh is LoadState.Loading)
            && !(states.prepend is LoadState.Loading
                || states.source.prepend is LoadState.Loading
                || states.mediator?.prepend is LoadState.Loading)
        ) return true
        return false
    }

    private var mInitialized = true
    open fun refreshPagingData() {
        // Replaces the current list with empty PagingData bound to the fragment lifecycle;
        // subclasses override this to submit their own data.
        mPagingDataAdapter.submitData(lifecycle, PagingData.empty())
    }

    open fun getClickListener(): (T) -> Unit = { }

    open fun getClickPlayIconListener(): (T) -> Unit = { }

    open val itemExposureListener: (T) -> Unit
        get() = { }

    val recyclerView2: androidx.recyclerview.widget.RecyclerView
        get() = recyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPagingDataAdapter = createPagingDataAdapter()
        lifecycleScope.launch {
            // collectLatest cancels handling of an older emission when a newer one arrives, and
            // lifecycleScope ends collection when the fragment is destroyed.
            mPagingDataAdapter.loadStateFlow.collectLatest { combinedLoadStates ->
                val refreshState = combinedLoadStates.refresh
                MLog.i(TAG, "combinedLoadStates = $combinedLoadStates, refreshState = $refreshState")
                // Branch order matters: a loading refresh is shown even when the list is empty,
                // and emptiness is checked before a refresh error.
                when {
                    isLoadingLoadStates(combinedLoadStates) -> {
                        MLog.i(TAG, "loadStateFlow isShowLoading")
                        showLoading()
                    }

                    isEmptyLoadStates(combinedLoadStates) -> {
                        MLog.i(TAG, "loadStateFlow isShowEmpty")
                        getPageWatcherOwner().startWatch()
                        showEmpty()
                        getPageWatcherOwner().stopWatch()
                    }

                    refreshState is LoadState.Error -> {
                        getPageWatcherOwner().startWatch()
                        MLog.i(TAG, "loadStateFlow refreshState is LoadState.Error")
                        // A LoadNetDataException keeps the current content and shows its message
                        // as a toast; any other refresh error shows the fail page, whose action
                        // retries the failed load.
                        if (refreshState.error is LoadNetDataException) {
                            MLog.i(TAG, "loadStateFlow refreshState.error is LoadNetDataException")
                            showContentView(true)
                            ToastBuilder.showShortText(refreshState.error.message.toString())
                        } else {
                            showLoadingFail {
                                mPagingDataAdapter.retry()
                            }
                        }
                        getPageWatcherOwner().stopWatch()
                    }

                    // Append errors change no screen here; the load-state footer shows them and
                    // offers its own retry.
                    combinedLoadStates.append is LoadState.Error -> {
                        MLog.i(TAG, "loadStateFlow ignore state")
                    }
                    else -> {
                        getPageWatcherOwner().startWatch()
                        // Reached for mixed states, such as a refresh running together with a
                        // prepend, so the item count alone decides between empty and content.
                        if (mPagingDataAdapter.itemCount <= 0) {
                            MLog.i(TAG, "loadStateFlow mPagingDataAdapter.itemCount <= 0")
                            showEmpty()
                        } else {
                            showContentView(true)
                        }
                        getPageWatcherOwner().stopWatch()
                    }
                }
            }
        }
    }

    override fun initLinearLayout() {
        super.initLinearLayout()
        activity?.apply {
            // Runs only while the fragment is attached to an activity; otherwise neither layout
            // manager nor adapter is set here.
            recyclerView.layoutManager = WrapLinearLayoutManager(this)
            val loadStateAdapter = SearchLoadStateAdapter {
                mPagingDataAdapter.retry()
            }
            // The footer follows the append load state and its retry calls retry on the same
            // paging adapter.
            val concatAdapter = mPagingDataAdapter.withLoadStateFooter(loadStateAdapter)
            recyclerView.adapter = concatAdapter
        }
    }

    /**
     * Grid mode follows the constructor flag, so the default of true selects the grid setup.
     */
    override fun isGridMode(): Boolean = pagingEnabled

    override fun setupGridPatch() {
        super.setupGridPatch()
        val loadStateAdapter = SearchLoadStateAdapter {
            mPagingDataAdapter.retry()
        }
        val concatAdapter = mPagingDataAdapter.withLoadStateFooter(loadStateAdapter)
        recyclerView.adapter = concatAdapter
        // The load-state footer takes the full row span
        (recyclerView.layoutManager as? GridLayoutManager)?.setSpanSizeLookup(object :
            GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: with 10 concat items and a visible footer, position 9 spans
                // itemLayoutParams.spanCount, or 0 when itemLayoutParams is null; every other
                // position spans 1.
                return if (position == concatAdapter.itemCount - 1
                    && loadStateAdapter.itemCount > 0
                ) {
                    itemLayoutParams?.spanCount ?: 0
                } else {
                    1
                }
            }
        })
    }

    override fun createRVAdapter(): RecyclerView.Adapter<*> {
        // Returns the bare paging adapter without the footer that both layout setups attach.
        return mPagingDataAdapter
    }

    abstract fun createPagingDataAdapter(): PagingDataAdapter<T, VH>
}
