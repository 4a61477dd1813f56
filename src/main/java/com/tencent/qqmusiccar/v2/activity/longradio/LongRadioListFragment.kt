/*
 * Shows one long-radio module as a grid of folder cards, taking the module id and title from the
 * fragment arguments. onCreate builds the view model and hands it the arguments. onViewCreated
 * wraps the recycler view in a load-state handler and shows loading. The module content is
 * requested only after the enter transition ends, and the same step starts collecting the view
 * model's list state. Each state switches the page between loading, empty, content and error
 * views, and marks data-load and compose end on the page watcher.
 */
package com.tencent.qqmusiccar.v2.activity.longradio

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.common.CommonFolderCleanViewHolder
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateViewHandler
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.ext.getIntValue
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LoadState
import com.tencent.qqmusiccar.v2.viewmodel.longradio.LongRadioRankViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class LongRadioListFragment : QQMusicCarRVCleanAdapterFragment() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mLongRadioRankViewModel: LongRadioRankViewModel
    /**
     * Stays null when pageStateView is null; every show call then does nothing, though adapter
     * data and title updates still run.
     */
    private var loadStateHandler: QQMusicCarLoadStateViewHandler? = null

    companion object {
        /**
         * The keys "moduleId" and "title" written here are the ones loadModuleList and
         * onViewCreated read back.
         */
        fun newInstance(moduleId: Int, title: String): LongRadioListFragment {
            MLog.i("LongRadioListFragment", "newInstance moduleId = $moduleId, title = $title")
            val fragment = LongRadioListFragment()
            val bundle = Bundle()
            bundle.putInt("moduleId", moduleId)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getFromId(): Int {
        return 42800790
    }

    override fun isGridMode(): Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_long_radio_list
    }

    /**
     * The load-state handler switches between its page state views and this recycler view.
     */
    fun createContentView(): View {
        return recyclerView
    }

    override fun createCleanAdapter(): CleanAdapter {
        return GridCleanAdapter(this).apply {
            registerHolders(CommonFolderCleanViewHolder::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same instance is returned across configuration changes
        // while the fragment lives; the arguments bundle may be null.
        mLongRadioRankViewModel = ViewModelProvider(this, LongRadioRankViewModel.provideFactory())[LongRadioRankViewModel::class.java]
        mLongRadioRankViewModel.restoreUiArgs(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置标题
        val title = arguments?.getString("title", "") ?: ""
        // Initial title from the arguments; a non-empty successful load replaces it with the title
        // from the list state.
        setPageTitle(title)

        loadStateHandler = pageStateView?.let {
            QQMusicCarLoadStateViewHandler(it, createContentView())
        }
        loadStateHandler?.showLoading()
    }

    override fun setPageTitle(title: String) {
        val titleView = getRootView().findViewById<AppCompatTextView>(R.id.common_secondary_page_title)
        // If the layout has no view with this id, the safe call skips the update.
        titleView?.text = title
    }

    private fun loadModuleList() {
        // Null arguments fall back to -1, which is passed to the view model unchanged.
        val moduleId = arguments?.getIntValue(isFromDeepLink(), "moduleId", -1) ?: -1
        mLongRadioRankViewModel.fetchLongRadioModuleContentData(moduleId)
    }

    override fun onTransitionEnd(savedInstanceState: Bundle?) {
        super.onTransitionEnd(savedInstanceState)
        // 加载歌单列表
        lifecycleScope.launch {
            loadModuleList()
        }
        // 监听结果
        lifecycleScope.launch {
            // collectLatest cancels handling of an older state when a newer one arrives.
            mLongRadioRankViewModel.getListState().collectLatest { listState ->
                when (listState.getLoadState()) {
                    LoadState.LOADING -> {
                        loadStateHandler?.showLoading()
                    }
                    LoadState.SUCCESS -> {
                        getPageWatcherOwner().onDataLoadEnd()
                        // An empty result shows the empty view and leaves the adapter data and
                        // title as they were.
                        if (listState.getData().isEmpty()) {
                            loadStateHandler?.showEmptyContent()
                        } else {
                            loadStateHandler?.showContentView(true)
                            // 设置数据到适配器
                            getCleanAdapter().setData(listState.getData())
                            // 更新标题
                            setPageTitle(listState.getTitle())
                        }
                        // Reached on both the empty and non-empty paths, always after
                        // onDataLoadEnd.
                        getPageWatcherOwner().onComposeEnd()
                    }
                    LoadState.FAIL -> {
                        getPageWatcherOwner().onDataLoadEnd()
                        // Retry reissues the same module request; its result comes back through
                        // this same collector.
                        loadStateHandler?.showError {
                            lifecycleScope.launch {
                                loadModuleList()
                            }
                        }
                        getPageWatcherOwner().onComposeEnd()
                    }
                    else -> {
                        // Any other load state is only logged.
                        MLog.i(tag(), "ignore loadState = " + listState.getLoadState().name)
                    }
                }
            }
        }
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    override fun getContentPageStyle(): BaseFragment.PageStyle {
        // 内容区域需要padding
        return BaseFragment.PageStyle.PADDING
    }
}
