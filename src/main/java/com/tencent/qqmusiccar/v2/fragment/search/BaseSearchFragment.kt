/*
 * Base for the per-type search result pages. It takes the activity-scoped SearchViewModel and
 * turns that view model's result flow for one type into loading, error, empty or content states on
 * a clean adapter. It also tracks whether more results can load, and reruns the search once the
 * keyword settles. onCreate must assign the view model before setupGridPatch launches the three
 * collectors; each waits for STARTED and then runs until lifecycleScope ends. Every method first
 * tests one bit of SwordSwitches.switches1; when that bit is set and SwordProxy.proxyOneArg
 * reports isSupported, the method returns that result, or just returns, instead of running its
 * body.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.search.adapter.AsyncCleanDecoration
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchViewModel
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * T is the item type of the result list, and subclasses choose the search type and how items are
 * diffed.
 */
abstract class BaseSearchFragment<T : Any> : QQMusicCarRVCleanAdapterFragment() {

    companion object {}

    /**
     * It is taken from the activity's ViewModelStore, so every search page in one activity shares
     * one instance and one keyword flow. Every collector reads it, so reading it before onCreate
     * assigns it throws.
     */
    lateinit var mSearchViewModel: SearchViewModel
    /**
     * This is set through setLoadMoreEnabled, which the loading-state collector calls, and stays
     * false until that flow first emits.
     */
    private var loadMoreEnabled: Boolean = false
    /** Bumped on each loading state, so a setData still queued by updateWhenNotScroll is dropped. */
    private var resultGeneration = 0

    /**
     * The type is passed to every view model call, so each page reads, requests and retries only
     * its own kind of results.
     */
    abstract fun getSearchType(): Int

    abstract fun getDiffCallback(): DiffUtil.ItemCallback<T>

    /**
     * The decoration is created lazily on first access, so getCleanAdapter and getDiffCallback are
     * not called while the fragment is constructed.
     */
    private val asyncDecoration: AsyncCleanDecoration<T> by lazy {
        AsyncCleanDecoration(
            getCleanAdapter(),
            getDiffCallback()
        )
    }

    fun isLoadMoreEnabled(): Boolean {
        // The stored flag is returned unless the switch bit is set and the proxy reports
        // isSupported. In that case the proxy's result must be a Boolean, or the cast throws.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[893].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7145)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return loadMoreEnabled
    }

    /**
     * Runs the search again for this page's search type.
     */
    fun requestSearch() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[894].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 7153).isSupported
        ) {
            return
        }
        // This calls loadDownMore for this page's type, not search with the current keyword.
        mSearchViewModel.loadDownMore(getSearchType())
    }

    fun setLoadMoreEnabled(loadMoreEnabled: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[893].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(loadMoreEnabled, this, 7146).isSupported
        ) {
            return
        }
        this.loadMoreEnabled = loadMoreEnabled
    }

    override fun getSpanCount(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[894].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7155)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // The pages' column count (4, or 5 on the widest screens); grid pages of their own kind
        // (singers, MVs) override it.
        return super.getSpanCount()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[893].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 7148).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // With no activity attached, mSearchViewModel stays unassigned, and the collectors started
        // later would throw on first use.
        activity?.let {
            mSearchViewModel = ViewModelProvider(
                it.viewModelStore,
                SearchViewModel.provideFactory()
            ).get(SearchViewModel::class.java)
        }
    }

    /**
     * Both the page style and the background style default to FULL.
     */
    override fun getPageStyle(): BaseFragment.PageStyle {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[894].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7156)
            if (result.isSupported) {
                return result.result as BaseFragment.PageStyle
            }
        }
        return BaseFragment.PageStyle.FULL
    }

    override fun isGridMode(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[894].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7154)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return true
    }

    override fun setupGridPatch() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[893].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 7149).isSupported
        ) {
            return
        }
        // The base setup runs first and the collectors start after it. Each call launches a new
        // set of collectors, so calling this twice collects every flow twice.
        super.setupGridPatch()

        collectSearchData()
        collectLoadMoreData()
        collectKeywordState()
    }

    override fun getBackgroundPageStyle(): BaseFragment.PageStyle {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[894].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7157)
            if (result.isSupported) {
                return result.result as BaseFragment.PageStyle
            }
        }
        return BaseFragment.PageStyle.FULL
    }

    private fun collectSearchData() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[893].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 7152).isSupported
        ) {
            return
        }
        // Collection starts once the fragment is at least STARTED
        lifecycleScope.launch {
            withStarted {
                // withStarted's block cannot suspend, so the collection is launched as a new
                // coroutine inside it. That coroutine keeps collecting after the fragment stops
                // and ends only when lifecycleScope is cancelled.
                lifecycleScope.launch {
                    mSearchViewModel.searchDataFlow<T>(getSearchType()).collect {
                        // A loading emission bumps the generation first, then halts scrolling and
                        // empties the list before the spinner shows, so no old results remain
                        // under a new search.
                        if (it.isLoading) {
                            resultGeneration++
                            recyclerView.stopScroll()
                            getCleanAdapter().clear()
                            showLoading()
                        } else {
                            // On error, both page-watch callbacks bracket showError. Its retry
                            // reads the keyword when tapped, not when the error arrived.
                            if (!it.isLoading && it.error != null) {
                                pageWatcherOwner.onDataLoadEnd()
                                showError {
                                    mSearchViewModel.search(
                                        getSearchType(),
                                        mSearchViewModel.keyWord.value
                                    )
                                }
                                pageWatcherOwner.onComposeEnd()
                            } else {
                                if (!it.data.isNullOrEmpty()) {
                                    pageWatcherOwner.onDataLoadEnd()
                                    val keyWord = mSearchViewModel.keyWord.value
                                    // The keyword is stored as the adapter's highLightText extra
                                    // before the data is set, so items bound from this batch can
                                    // read it.
                                    getCleanAdapter().extraInfo.putExtra("highLightText", keyWord)
                                    showContent(true)
                                    // setData runs in its own coroutine so this collector can take
                                    // the next emission right away; onComposeEnd fires once setData
                                    // has run or, while the list scrolls, has been queued. A list a
                                    // newer search has cleared meanwhile is not filled with these
                                    // results.
                                    val generation = resultGeneration
                                    lifecycleScope.launch {
                                        getCleanAdapter().updateWhenNotScroll {
                                            // Example: results captured under generation 3 are
                                            // queued while the list scrolls. A new loading
                                            // emission then raises resultGeneration to 4, so when
                                            // the block runs, 3 != 4 and setData is skipped.
                                            if (generation == resultGeneration) {
                                                getCleanAdapter().setData(it.data)
                                            }
                                        }
                                        pageWatcherOwner.onComposeEnd()
                                    }
                                } else {
                                    // A successful load with null or empty data shows the empty
                                    // state, whose retry works like the error case.
                                    pageWatcherOwner.onDataLoadEnd()
                                    showEmpty {
                                        mSearchViewModel.search(
                                            getSearchType(),
                                            mSearchViewModel.keyWord.value
                                        )
                                    }
                                    pageWatcherOwner.onComposeEnd()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun collectLoadMoreData() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[893].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 7151).isSupported
        ) {
            return
        }
        lifecycleScope.launch {
            withStarted {
                lifecycleScope.launch {
                    // A null data value counts as false, so load-more stays off until the view
                    // model reports true.
                    mSearchViewModel.getLoadingState(type = getSearchType())
                        .collect { setLoadMoreEnabled(it.data ?: false) }
                }
            }
        }
    }

    private fun collectKeywordState() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[893].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 7150).isSupported
        ) {
            return
        }
        lifecycleScope.launch {
            withStarted {
                lifecycleScope.launch {
                    // The 200 ms debounce means that typing "a" then "ab" within that window
                    // searches only for "ab"; a single value is searched once it has stood for 200
                    // ms.
                    mSearchViewModel.keyWord
                        .debounce(200)
                        .collect {
                            // Empty or whitespace-only keywords start no search, so whatever the
                            // page last showed stays.
                            if (it.trim().isBlank()) {
                                return@collect
                            }
                            // The keyword is passed on untrimmed, so "  ab" is searched with its
                            // leading spaces.
                            mSearchViewModel.search(getSearchType(), it)
                        }
                }
            }
        }
    }
}
