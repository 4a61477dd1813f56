/*
 * Shows a song list page whose rows, title and load state come from FeedSongViewModel. Once the
 * view exists, the fragment arguments merged with any saved state are handed to the view model.
 * Two coroutines then collect its title and UI state while the view is at least STARTED, switching
 * the state view among loading, error, empty and content and filling the adapter. The list fetch
 * starts in onTransitionEnd. A locate presenter is told where the playing song sits, and in
 * landscape the list's top margin follows the status bar height.
 */
package com.tencent.qqmusiccar.v3.fragment.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarLoadStateViewHandler
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.ui.locate.ListLocatePresenter
import com.tencent.qqmusiccar.v2.ui.locate.LocateFuncProvider
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v3.viewmodel.common.FeedSongViewModel
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class FeedSongFragment : BasePageFragment(), SkinCompatSupportable {

    private var recyclerView: RecyclerView? = null
    private var loadStateHandler: QQMusicCarLoadStateViewHandler? = null
    private var locatePresenter: ListLocatePresenter? = null
    /**
     * Held by the fragment rather than the view, so the same adapter instance is reattached if the
     * view is recreated.
     */
    private val cleanAdapter by lazy {
        CleanAdapter(this)
    }
    private val viewModel by lazy {
        ViewModelProvider(this)[FeedSongViewModel::class.java]
    }

    private val extraInfoMap = mutableMapOf<Long, ExtraInfo>()

    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feed_song_list, container, false)
    }

    override fun applySkin() {
        // Skin resources are resolved only while attached; before onViewCreated the null
        // recyclerView makes this a no-op.
        if (context != null) {
            recyclerView?.background = SkinCompatResources.getDrawable(R.drawable.skin_md2_all_radius_9dp)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both objects are built from this page's views, so the references are dropped here.
        loadStateHandler = null
        locatePresenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<RecyclerView>(R.id.feed_song_list_rv)
        recyclerView?.adapter = cleanAdapter
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        cleanAdapter.registerHolders(FeedSongInfoCleanViewHolder::class.java)
        
        // 初始化状态显示
        val loadState: PageStateView? = view.findViewById(R.id.load_state)
        // The handler exists only when the list view was found, and then the layout must also
        // contain load_state or the !! throws; without a handler every later state call is
        // skipped.
        recyclerView?.let {
            loadStateHandler = QQMusicCarLoadStateViewHandler(loadState!!, it)
        }
        // Shown before the view model is loaded so the page never appears blank.
        loadStateHandler?.showLoading()
        locatePresenter = recyclerView?.let {
            ListLocatePresenter(
                view,
                it,
                object : LocateFuncProvider {
                    override fun getLocateViewId(): Int = R.id.btn_song_list_locate
                    // An empty list disables locating; otherwise the player compares its play
                    // source against the page size and song-id sum kept by the view model.
                    override fun isLocateEnabled(): Boolean {
                        // 判断当前播放歌曲是否属于本列表
                        return if (cleanAdapter.getAllData().isEmpty()) {
                            false
                        } else {
                            MusicPlayerHelper.getInstance().isSameSong(
                                viewModel.getSourcePageSize(), viewModel.getSourceSongIdSum()
                            )
                        }
                    }

                    override suspend fun getLocatePosition(): Int {
                        val currentSong = MusicPlayerHelper.getInstance().getCurrentSong()
                        // Yields -1 when the current song is not among the adapter rows.
                        return cleanAdapter.getAllData().indexOf<Any?>(currentSong)
                    }
                },
                viewLifecycleOwner.lifecycleScope
            )
        }
        MonitorHelper.monitorRecyclerView(recyclerView, FeedSongFragment::class.java.simpleName)
        // 初始化
        val initBundle = Bundle().apply {
            arguments?.let { putAll(it) }
            savedInstanceState?.let { putAll(it) }
        }
        viewModel.loadFromBundle(initBundle)

        // 监听标题变化
        lifecycleScope.launch {
            // The block restarts each time the view reaches STARTED, so the latest title is
            // collected again after returning to the page.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.title.collect { title ->
                    if (title.isNullOrEmpty()) {
                        // A null title is passed on as an empty string.
                        setPageTitle("")
                    } else {
                        setPageTitle(title)
                    }
                }
            }
        }

        // 状态 UI
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.publicUiState.collect { state ->
                    if (state.isLoading) {
                        loadStateHandler?.showLoading()
                    } else {
                        // Watching wraps only the non-loading branches, starting before the views
                        // change and stopping once they are set.
                        getPageWatcherOwner().startWatch()
                        val data = state.data
                        // Missing data counts as an error even with no error set, and both error
                        // and empty views retry through fetchHomeData.
                        if (state.error != null || data == null) {
                            loadStateHandler?.showError {
                                viewModel.fetchHomeData()
                            }
                        } else if (data.isEmpty()) {
                            loadStateHandler?.showEmptyContent {
                                viewModel.fetchHomeData()
                            }
                        } else {
                            val extraInfo = cleanAdapter.extraInfo
                            // The play-source values go into the adapter extras before setData, so
                            // they are already present when the new rows are set.
                            extraInfo.putExtra("KEY_PLAY_LIST_TYPE", viewModel.getSourcePageSize())
                            extraInfo.putExtra("KEY_PLAY_LIST_TYPE_ID", viewModel.getSourceSongIdSum())
                            extraInfo.putExtra("KEY_PLAY_LIST_QUALITY", viewModel.quality)
                            cleanAdapter.setData(data)
                            loadStateHandler?.showContentView(true)
                        }
                        getPageWatcherOwner().stopWatch()
                    }
                }
            }
        }

        // 监听状态栏高度变化，动态调整列表顶部边距
        viewLifecycleOwner.lifecycleScope.launch {
            // Portrait keeps the layout margin unchanged.
            if (UIResolutionHandle.isCurrentPortrait()) {
                return@launch
            }
            getUiViewModel().getStatusBarHeightFlow().collect { statusBarHeight ->
                if (statusBarHeight <= 0) {
                    return@collect
                }
                // The guideline's begin offset is treated as space already reserved at the top; if
                // its params are not ConstraintLayout params, 0 is used.
                val topBarMinHeight = view
                    .findViewById<Guideline>(R.id.topGuideline)
                    .layoutParams
                    .let { it as? ConstraintLayout.LayoutParams }
                    ?.guideBegin ?: 0
                val params = recyclerView?.layoutParams as? ViewGroup.MarginLayoutParams
                // Example: status bar height 40 and guideline begin 24 give a top margin of 16.
                params?.topMargin = statusBarHeight - topBarMinHeight
                // Reassigning the params makes the view lay itself out again with the new margin.
                recyclerView?.layoutParams = params
            }
        }
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

    override fun onTransitionEnd(arguments: Bundle?) {
        super.onTransitionEnd(arguments)
        lifecycleScope.launch {
            // Since the fetch runs inside repeatOnLifecycle, it is started again each time the
            // fragment returns to STARTED, not only after the first transition.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.fetchHomeData()
            }
        }
    }

    override fun getContentPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.PADDING
    }

}
