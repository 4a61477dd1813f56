/*
 * Shows a list of search suggestions and keeps it in step with the search view model held by the
 * fragment's activity. setup must run first: it finds the layout and list, builds the adapter and
 * starts collecting the smart search flow. Until setup has run, hide, show and reset do nothing.
 * Each emitted batch of words becomes a list of rows. The page watcher is told when the data
 * arrives and again after the rows reach the adapter.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.v2.common.layoutmanager.WrapLinearLayoutManager
import com.tencent.qqmusiccar.v2.fragment.search.adapter.SearchResultAdapter
import com.tencent.qqmusiccar.v2.model.search.SearchResult
import com.tencent.qqmusiccar.v2.model.search.SearchResultViewType
import com.tencent.qqmusiccar.v2.report.pagecosttime.IPageWatcher
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchViewModel
import com.tencent.qqmusiccar.v2.viewmodel.search.SmartSearchData

class SmartSearchPresenter(private val view: View, private val fragment: Fragment, private val pageWatcher: IPageWatcher?) {
    /**
     * The model comes from the activity's store, so anything else that asks that store gets the
     * same instance. It is null if the fragment has no activity when the presenter is built, and
     * then no suggestions ever arrive.
     */
    private val viewModel = fragment.activity?.let {
        ViewModelProvider(it.viewModelStore, SearchViewModel.provideFactory())[SearchViewModel::class.java]
    }

    private var smartSearchLayout: View? = null
    private var recyclerView: RecyclerView? = null
    private var adapter : SearchResultAdapter? = null

    fun hide(){
        smartSearchLayout?.visibility = View.GONE
    }

    fun show(){
        smartSearchLayout?.visibility = View.VISIBLE
    }

    /** Clears the suggestions of the last input and hides them, for a new search session. */
    fun reset() {
        adapter?.setSearchResults(ArrayList())
        hide()
    }

    fun setup(){
        smartSearchLayout = view.findViewById(R.id.smart_search_ly)
        recyclerView = view.findViewById(R.id.smartRecyclerView)
        // Without an activity no adapter is made, so results are dropped and reset has nothing to
        // clear.
        fragment.activity?.let {
            adapter = SearchResultAdapter(fragment.lifecycleScope, viewModelStore = it.viewModelStore)
            recyclerView?.layoutManager = WrapLinearLayoutManager(it)
            recyclerView?.adapter = adapter
        }
        // Collection pauses while the fragment is below STARTED and ends when its lifecycle scope
        // is cancelled.
        fragment.lifecycleScope.launchWhenStarted { viewModel?.smartSearch?.collect { data -> updateResults(data) } }
        MonitorHelper.monitorRecyclerView(recyclerView, "SmartSearchPresenter")
    }

    private suspend fun updateResults(data: SmartSearchData) {
        // A batch with null words is skipped and leaves the shown rows as they were, while an
        // empty list clears them.
        val words = data.words ?: return
        val results = ArrayList<SearchResult>()
        results.addAll(words.map { item -> SearchResult(SearchResultViewType.SMART_SEARCH, data = item) })
        // Data-load end is marked before the adapter update and compose end after it, so the gap
        // between them covers only the list update.
        pageWatcher?.onDataLoadEnd()
        adapter?.setSearchResults(results)
        pageWatcher?.onComposeEnd()
    }
}
