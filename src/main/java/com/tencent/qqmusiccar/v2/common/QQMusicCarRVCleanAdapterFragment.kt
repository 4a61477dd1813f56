/*
 * Supplies a CleanAdapter as the list adapter of the base fragment and fits its load-more and
 * footer rows into grid layouts. The adapter is built once per fragment by createCleanAdapter and
 * handed to the base through createRVAdapter, so rVAdapter and cleanAdapter are the same object.
 * When the base's posted setup runs, setupGridPatch gives grid pages a span lookup and a spacer
 * footer.
 */
package com.tencent.qqmusiccar.v2.common

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.FootDataInternal
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.LoadMoreInternal

/**
 * 所有CleanAdapter的适配使用这个基类
 */
@Suppress("LeakingThis")
abstract class QQMusicCarRVCleanAdapterFragment : QQMusicCarRVAdapterFragment() {
    /**
     * The lazy delegate builds one instance per fragment, and that instance is kept when the view
     * is recreated.
     */
    internal val cleanAdapter: CleanAdapter by lazy {
       createCleanAdapter()
    }

    abstract fun createCleanAdapter(): CleanAdapter
    open fun getNormalSpanSize(): Int {
        return 1
    }

    fun getCleanAdapter(): CleanAdapter {
        return cleanAdapter
    }

    /** Pages that show their items in a grid return true; the list is linear otherwise. */
    open fun useGridLayout(): Boolean {
        return false
    }

    override fun isGridMode(): Boolean {
        return useGridLayout()
    }

    /** Called once the list is set up (end of onViewCreated); pages start loading and observing here. */
    open fun initData(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs right after the base onViewCreated but before the posted setup attaches the adapter
        // and layout manager, so data can go into cleanAdapter while the list geometry is still
        // unknown.
        initData(savedInstanceState)
    }
    override fun setupGridPatch() {
        super.setupGridPatch()
        // With no manager nothing happens, and a linear manager gets neither the lookup nor the
        // footer.
        getRecyclerView().layoutManager?.let {
            val gridLayoutManager = if (it is GridLayoutManager) {
                val oldGridLayoutManager = it
                oldGridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val data = cleanAdapter.getData(position)
                        // Load-more and footer rows fill a whole row: with 4 columns and a normal
                        // span size of 1, four items share a row and the footer spans all 4.
                        if (data is LoadMoreInternal || data is FootDataInternal) {
                            return getItemLayoutParams()?.spanCount ?: oldGridLayoutManager.spanCount
                        }
                        return getNormalSpanSize()
                    }
                })
                oldGridLayoutManager
            } else {
                null
            }

            if (gridLayoutManager != null) {
                // The spacer footer is added only when the list uses a grid manager.
                cleanAdapter.addFoot(FootSpacerCleanViewHolder::class.java)
            }
        }
    }

    override fun createRVAdapter(): RecyclerView.Adapter<*> {
        return getCleanAdapter()
    }
}
