package com.tencent.qqmusiccar.v2.fragment.rencent

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.data.recentplay.IRecentPlayNotify
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.fragment.rencent.common.RecentPlayCommonAdapter
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedViewModel
import kotlinx.coroutines.launch

/**
 * "All" tab of the recent-play page: every recently played album, folder, long audio and podcast
 * in one grid, newest first, as [RecentlyPlayedViewModel.loadPlayAll] returns them. The cards are
 * the same as on the folder tab.
 */
class MineRecentPlayAllFragment : QQMusicCarRVCleanAdapterFragment() {

    /**
     * Scoped to the recent-play title page (the tab host's parent), so all recent-play tabs share
     * one instance; null when the page is not hosted there.
     */
    private val recentlyPlayedViewModel: RecentlyPlayedViewModel? by lazy {
        parentFragment?.parentFragment?.let {
            ViewModelProvider(it, RecentlyPlayedViewModel.provideFactory())
                .get(RecentlyPlayedViewModel::class.java)
        }
    }

    private val adapter by lazy {
        RecentPlayCommonAdapter(this).also {
            it.registerHolders(MineRecentPlayFolderFragment.RecentPlayFolderCleanViewHolder::class.java)
        }
    }

    /** Reloads the list when a recent-play record of any kind changes. */
    private val recentPlayDataChangeCallback = object : IRecentPlayNotify {
        override fun onRecentPlayChanged(type: Int) {
            recentlyPlayedViewModel?.loadPlayAll()
        }
    }

    override fun createCleanAdapter(): CleanAdapter = adapter

    override fun isGridMode(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            launch {
                recentlyPlayedViewModel?.getPlayAllStateFlowPublic()?.collect { state ->
                    if (state.isLoading) {
                        // A refresh over a list already on screen keeps that list visible.
                        if (adapter.getAllData().isEmpty()) {
                            showLoading()
                        }
                        return@collect
                    }
                    getPageWatcherOwner().onDataLoadEnd()
                    val data = state.data
                    if (state.error == null && data != null) {
                        if (data.isEmpty()) {
                            showEmptyContent { recentlyPlayedViewModel?.loadPlayAll() }
                        } else {
                            showContentView(true)
                        }
                    } else {
                        showLoadingFail { recentlyPlayedViewModel?.loadPlayAll() }
                    }
                }
            }
            launch {
                recentlyPlayedViewModel?.getPlayAllListStateFlow()?.collect { list ->
                    adapter.setData(list)
                    if (recentlyPlayedViewModel?.getPlayAllStateFlowPublic()?.value?.isLoading == false) {
                        getPageWatcherOwner().onComposeEnd()
                    }
                }
            }
            recentlyPlayedViewModel?.loadPlayAll()
        }
        SimpleRecentPlayListManager.getInstance().addNotifyListener(recentPlayDataChangeCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        SimpleRecentPlayListManager.getInstance().removeNotifyListener(recentPlayDataChangeCallback)
    }
}
