/*
 * Shows search results for long-audio songs in a list that is filled from the activity-scoped
 * SearchViewModel, passing 5 to every view-model call. A non-blank keyword from the keyword flow
 * triggers search, whose results arrive through searchDataFlow and switch the page between
 * loading, error, content and empty states. A second flow sets canLoadMore, which gates the
 * adapter's load-more footer, and that footer calls loadDownMore for the next page. onCreate must
 * obtain the view model before onViewCreated starts the three collectors that read it.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.common.longradio.QQMusicCarLongAudioSongFragment
import com.tencent.qqmusiccar.v2.fragment.local.adapter.LoadMoreHolder
import com.tencent.qqmusiccar.v2.fragment.search.adapter.AsyncCleanDecoration
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchViewModel
import com.tencent.qqmusiccar.v3.home.mine.data.LongAudioSongWrapper
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SearchLongRadioSongFragment : QQMusicCarLongAudioSongFragment() {

    private lateinit var mSearchViewModel: SearchViewModel
    /**
     * Written by the load-more collector and by setCanLoadMore, and read by the adapter's
     * load-more predicate; it stays false until the first state arrives.
     */
    private var canLoadMore: Boolean = false
    /** Bumped on each loading state, so a setData still queued by updateWhenNotScroll is dropped. */
    private var resultGeneration = 0
    private val asyncAdapter: AsyncCleanDecoration<LongAudioSongWrapper> by lazy {
        AsyncCleanDecoration(cleanAdapter, LongRadioSongItemDiffCallback())
    }

    /**
     * Rows count as the same item when their song ids match, and as unchanged only when the whole
     * song objects are equal.
     */
    private class LongRadioSongItemDiffCallback :
        DiffUtil.ItemCallback<LongAudioSongWrapper>() {
        override fun areItemsTheSame(
            oldItem: LongAudioSongWrapper,
            newItem: LongAudioSongWrapper
        ): Boolean = oldItem.song.songId == newItem.song.songId

        override fun areContentsTheSame(
            oldItem: LongAudioSongWrapper,
            newItem: LongAudioSongWrapper
        ): Boolean = oldItem.song == newItem.song
    }


    /**获取并处理搜索结果数据*/
    private fun collectDataflowState() {
        viewLifecycleOwner.lifecycleScope.launch {
            withStarted {
                // The inner launch runs in the view's lifecycleScope, not inside withStarted, so collection
                // goes on after the first STARTED and is not limited to the started state.
                viewLifecycleOwner.lifecycleScope.launch {
                    // Each emission matches exactly one branch, checked in order: loading first,
                    // then an error, then non-empty data, and otherwise the empty state. Data that
                    // is null or an empty list therefore also shows the empty page.
                    mSearchViewModel.searchDataFlow<Any>(5).collect {
                        if (it.isLoading) {
                            resultGeneration++
                            recyclerView.stopScroll()
                            cleanAdapter.clear()
                            cleanAdapter.updateWhenNotScroll {
                                showLoading()
                            }
                        } else if (it.error != null) {
                            getPageWatcherOwner().onDataLoadEnd()
                            // The retry action repeats the search for the keyword that is current
                            // when it is tapped.
                            showError {
                                searchByKeyword()
                            }
                            getPageWatcherOwner().onComposeEnd()
                        } else if (!it.data.isNullOrEmpty()) {
                            getPageWatcherOwner().onDataLoadEnd()
                            showContent(true)
                            // setData runs in its own coroutine, and onComposeEnd is reported once
                            // the data has been set or, while the list scrolls, queued. A list a
                            // newer search has cleared meanwhile is not filled with these results.
                            val generation = resultGeneration
                            viewLifecycleOwner.lifecycleScope.launch {
                                cleanAdapter.updateWhenNotScroll {
                                    if (generation == resultGeneration) {
                                        cleanAdapter.setData(it.data)
                                    }
                                }
                                getPageWatcherOwner().onComposeEnd()
                            }
                        } else {
                            getPageWatcherOwner().onDataLoadEnd()
                            showEmpty {
                                searchByKeyword()
                            }
                            getPageWatcherOwner().onComposeEnd()
                        }
                    }
                }
            }
        }
    }

    /**获取是否可以加载更多*/
    private fun collectLoadMoreState() {
        viewLifecycleOwner.lifecycleScope.launch {
            withStarted {
                viewLifecycleOwner.lifecycleScope.launch {
                    mSearchViewModel.getLoadingState(5)
                        .collect { state ->
                            canLoadMore = state.data ?: false
                        }
                }
            }
        }
    }

    /**监听搜索关键词*/
    private fun collectKeywordState() {
        viewLifecycleOwner.lifecycleScope.launch {
            withStarted {
                viewLifecycleOwner.lifecycleScope.launch {
                    // collectLatest cancels the previous block when a newer keyword arrives. Blank
                    // keywords are skipped, so they neither search nor change the highlight text.
                    mSearchViewModel.keyWord.collectLatest { keyword ->
                        if (keyword.isNotBlank()) {
                            // The highlight text is stored before the search starts, so rows bound
                            // from its results can read it.
                            cleanAdapter.extraInfo.putExtra("highLightText", keyword)
                            mSearchViewModel.search(
                                5,
                                keyword
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Used as the retry action on the error and empty pages. A null keyword becomes an empty
     * string and is still passed to search.
     */
    private fun searchByKeyword() {
        val keyword = mSearchViewModel.keyWord.value ?: ""
        mSearchViewModel.search(5, keyword)
    }

    override fun createCleanAdapter(): CleanAdapter {
        return super.createCleanAdapter().apply {
            // The adapter is told not to show the play action on rows.
            extraInfo.putExtra("KEY_SHOW_PLAY_ACTION", false)
            // The first lambda fetches the next page, and the second lets the footer fetch only
            // while isLoadMoreEnabled returns true.
            addLoadMore(LoadMoreHolder::class.java, {
                mSearchViewModel.loadDownMore(5)
            }, {
                isLoadMoreEnabled()
            })
        }
    }

    override fun playSong(songInfo: SongInfo?) {
        // A null song does nothing and starts no playback.
        songInfo ?: return
        MusicPlayerHelper.getInstance().playSong(
            songInfo, activity, with(SearchBehaviourHelper) {
                ExtraInfo()
                    .setTrace(songInfo.trace)
                    .setFromPath(PlayFromHelper.getFromString()).applyExtraInfo(songInfo)
            }
        )
    }

    override fun doSongAction(action: Int, songInfo: SongInfo?) {
        // The parent handles the action first, and the click report is sent afterwards.
        super.doSongAction(action, songInfo)
        // A positive action picks 1011420 and anything else picks 1011419. For example, action 3
        // reports 1011420 with addInt8(3), while action 0 reports 1011419 with no int8 field.
        val actionId = if (action > 0) {
            1011420
        } else {
            1011419
        }
        // A null song is reported with id 0.
        val songId = songInfo?.songId ?: 0L
        with(SearchBehaviourHelper) {
            ClickStatistics.obtainByType(actionId)
                .addSongId(songId)
                .addResType(10002)
                .addResIdLong(songId)
                .applyClickStatistics(songInfo)
        }.apply {
            if (action > 0) {
                addInt8(action)
            }
        }.submit()
    }

    override fun isGridMode(): Boolean {
        // Landscape gives the grid layout and portrait gives the list layout.
        return !UIResolutionHandle.isCurrentPortrait()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is fetched from the activity's store, so other fragments in the same
        // activity share it. It is only assigned while an activity is attached, and the collectors
        // and callbacks read it later.
        activity?.let { activity ->
            mSearchViewModel = ViewModelProvider(
                activity.viewModelStore,
                SearchViewModel.provideFactory()
            )[SearchViewModel::class.java]
        }
    }

    fun isLoadMoreEnabled(): Boolean {
        return canLoadMore
    }

    /**
     * The next emission from the load-more state flow overwrites this value.
     */
    fun setCanLoadMore(canLoadMore: Boolean) {
        this.canLoadMore = canLoadMore
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 隐藏列表头部
        view.findViewById<View>(R.id.ll_header)?.visibility = View.GONE

        // The collectors are started after super.onViewCreated, so the views they touch have been
        // built by then. Each collector waits until the view is first STARTED before it collects.
        collectDataflowState()
        collectLoadMoreState()
        collectKeywordState()
    }

    companion object {
    }
}
