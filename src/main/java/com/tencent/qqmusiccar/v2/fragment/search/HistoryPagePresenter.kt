/*
 * Connects the search page's history list and hot-word list to a SearchViewModel taken from the
 * hosting activity's ViewModelStore. init must run first: it finds the views and the view model,
 * then starts coroutines on the fragment's lifecycleScope that collect the history and hot-key
 * flows and push each emission into the views. Clicks on history items or hot words send the
 * chosen word back through updateKeyWord and submit click statistics. The source value picks the
 * history flow (1 online, 2 local) and, when it is 2, turns hot words off completely.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.HotKey
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.v2.fragment.search.adapter.OnSearchItemClickListener
import com.tencent.qqmusiccar.v2.report.pagecosttime.IPageWatcher
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import kotlinx.coroutines.launch

class HistoryPagePresenter(
    private val view: View,
    private val fragment: Fragment,
    private val source: Int?,
    private val pageWatcher: IPageWatcher?
) {
    private var historyView: SearchHistoryView? = null
    private var hotWordView: SearchHotWordView? = null

    private var historyLayout: View? = null
    private var viewModel: SearchViewModel? = null

    fun init() {
        historyLayout = view.findViewById(R.id.search_history_ly)
        // With no attached activity, viewModel stays null and every later viewModel?. call does
        // nothing. Because the store belongs to the activity, other fragments of that activity get
        // the same instance.
        viewModel = fragment.activity?.run {
            ViewModelProvider(
                this.viewModelStore, SearchViewModel.provideFactory()
            )[SearchViewModel::class.java]
        }

        initHistoryComponent(source)
        initHotWordComponent(view, source)
    }

    private fun initHistoryComponent(source: Int?) {
        historyView = view.findViewById(R.id.history_view)
        fragment.lifecycleScope.launchWhenCreated {
            // Any other source, including null, starts no history collection, so the history view
            // keeps whatever it already shows.
            when (source) {
                1 -> {
                    // The elvis return only runs when viewModel is null; otherwise collect keeps
                    // this coroutine busy with each emission.
                    viewModel?.onlineHistory?.collect {
                        // Each emission is copied into a new ArrayList before it is handed to the
                        // view.
                        val historyList = ArrayList<String>()
                        historyList.addAll(it.toMutableList())
                        historyView?.setData(historyList)
                    } ?: return@launchWhenCreated
                }

                2 -> {
                    viewModel?.localHistory?.collect {
                        val historyList = ArrayList<String>()
                        historyList.addAll(it.toMutableList())
                        historyView?.setData(historyList)
                    } ?: return@launchWhenCreated
                }
            }
        }

        historyView?.setOnSearchItemClickListener(object : OnSearchItemClickListener {
            // Records a search from "history", then puts the word in the input with addToHistory
            // and force set.
            override fun onItemClick(word: String) {
                // 记录profile
                SearchBehaviourHelper.uiModel.search(word, 0, -1, "history", null)
                //把查询到的历史数据更新到输入框显示
                viewModel?.updateKeyWord(word, addToHistory = true, force = true)
                with(SearchBehaviourHelper) {
                    ClickStatistics.obtainByType(1011335).applyClickReport(attachSearchReport(-1))
                }.submit()
            }

            override fun onItemDelete(word: String) {
                //清除该搜索历史
                viewModel?.removeHistory(word)
            }
        })

        historyView?.setOnClearAllCallback {
            viewModel?.clearHistory() //清除历史
        }
    }

    private fun initHotWordComponent(rootView: View, source: Int?) {
        val headerView = rootView
        hotWordView = headerView.findViewById(R.id.hot_word_view)
        hotWordView?.initView()
        hotWordView?.setOnHotWordItemClickCallback { keyword: HotKey, type: String ->
            onHotWordItemClick(keyword, type)
        }

        // hot words are not shown for source 2
        if (source != 2) {
            fragment.lifecycleScope.launch {
                viewModel?.hotKeys?.collect {
                    // Loading states are skipped, so the view only changes once a result or an
                    // error arrives.
                    if (it.isLoading) return@collect
                    // An error with no data hides the hot-word view. Both branches call
                    // onDataLoadEnd before onComposeEnd so the page timing is closed either way.
                    if (it.data == null && it.error != null) {
                        pageWatcher?.onDataLoadEnd()
                        hotWordView?.visibility = View.GONE
                        pageWatcher?.onComposeEnd()
                    } else {
                        // When both data and error are null, nothing is shown or reported for this
                        // emission.
                        val data = it.data ?: return@collect
                        pageWatcher?.onDataLoadEnd()
                        MLog.i("HistoryPagePresenter", "collect hotwords ${data.size}")
                        hotWordView?.setData(data)
                        // An empty list hides the view instead of showing an empty block.
                        if (data.isEmpty()) {
                            hotWordView?.visibility = View.GONE
                        } else {
                            hotWordView?.visibility = View.VISIBLE
                        }
                        pageWatcher?.onComposeEnd()
                    }
                }
            }

            // 获取热词列表
            fragment.lifecycleScope.launchWhenResumed {
                // The fetch waits until the fragment reaches the resumed state; the results arrive
                // through the hotKeys collector started above.
                viewModel?.fetchHotKeys()
            }
            MonitorHelper.monitorRecyclerView(hotWordView, "SearchHotWordView")
        }
    }


    /**
     * 热词点击事件
     */
    private fun onHotWordItemClick(keyword: HotKey, type: String) {
        SearchBehaviourHelper.uiModel.newSearchSession()
        SearchBehaviourHelper.uiModel.search(keyword.query, 0, from = "hotword", extra = null)

        fragment.lifecycleScope.launch {
            val behaviour = with(SearchBehaviourHelper) {
                // The click report also gets the event name and the hot type passed in by the
                // view's callback.
                ClickStatistics.obtainByType(1018567).applyClickReport(attachSearchReport(-1))
            }.apply {
                putString("string12", "search_event")
                putString("hottype", type)
            }
            behaviour.submit()
        }

        searchByHotKey(keyword)
    }

    private fun searchByHotKey(keyword: HotKey) {
        // search by query
        keyword.query?.takeIf { it.isNotEmpty() }?.let {
            SearchBehaviourHelper.uiModel.search(it, 0, from = "hotword", extra = null)
            // 把内容设置到输入框中
            viewModel?.updateKeyWord(it, addToHistory = true, force = true)
            return
        }
        // search by vectitle
        keyword.vecTitle.joinToString(" ").let {
            SearchBehaviourHelper.uiModel.search(it, 0, from = "hotword", extra = null)
            viewModel?.updateKeyWord(it, addToHistory = true, force = true)
        }
    }

    /** Brings the history page back to its first state for a new search session: shown again. */
    fun reset() {
        showHistory()
    }

    /**
     * Only the visibility of the history container changes; the history and hot-word data stay as
     * they are.
     */
    fun showHistory() {
        historyLayout?.visibility = View.VISIBLE
    }

    fun hideHistory() {
        historyLayout?.visibility = View.GONE
    }
}
