/*
 * Shows a horizontal strip of search results inside one row of a CleanAdapter list.
 * onHolderCreated finds the inner RecyclerView and gives it a wrapping horizontal layout manager,
 * 20 dp item spacing and a SearchResultAdapter. Each later updateItem call passes the bound
 * SearchDirectResultData list to that same adapter. An empty list hides the strip.
 */
package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.v2.activity.home.HomeTabItemDecoration
import com.tencent.qqmusiccar.v2.common.layoutmanager.WrapLinearLayoutManager
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.search.adapter.SearchResultAdapter
import com.tencent.qqmusiccar.v2.model.search.SearchResult

class SearchDirectResultEntryViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<SearchDirectResultData>(itemView, cleanAdapter), IHolderLayoutIdProvider {

    private var mDirectRecyclerView: RecyclerView? = null

    /**
     * Built lazily on first access, which comes from onHolderCreated, so lifecycleOwner() must
     * already answer by then; with no attached fragment the adapter gets a null fragmentManager.
     */
    private val mSearchResultDirectAdapter: SearchResultAdapter by lazy {
        SearchResultAdapter(
            lifecycleOwner().lifecycleScope,
            fragmentManager = this.getAttachedFragment()?.childFragmentManager
        )
    }

    private fun updateDirectResult(list: ArrayList<SearchResult>?) {
        // A null or empty list still clears the adapter, so a recycled holder keeps no results
        // from its earlier binding while its strip is gone.
        if (list.isNullOrEmpty()) {
            mSearchResultDirectAdapter.setSearchResults(ArrayList<SearchResult>())
            mDirectRecyclerView?.visibility = View.GONE
        } else {
            mDirectRecyclerView?.visibility = View.VISIBLE
            mSearchResultDirectAdapter.setSearchResults(list)
        }
    }

    override fun onHolderCreated(itemView: View) {
        mDirectRecyclerView = itemView.findViewById(R.id.directRecyclerView)
        // The false argument keeps the first result at the start edge instead of reversing the
        // order.
        mDirectRecyclerView?.layoutManager = WrapLinearLayoutManager(
            itemView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        mDirectRecyclerView?.addItemDecoration(
            HomeTabItemDecoration(
                dpToPxInt(20)
            )
        )
        mDirectRecyclerView?.adapter = mSearchResultDirectAdapter
    }

    override fun updateItem(data: SearchDirectResultData, position: Int) {
        updateDirectResult(data.searchResult)
    }

    /**
     * Names the layout that onHolderCreated searches for directRecyclerView.
     */
    override fun holderLayoutId(): Int {
        return R.layout.layout_search_direct_result
    }
}
