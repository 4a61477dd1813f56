package com.tencent.qqmusiccar.v2.fragment.rencent

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.common.longradio.QQMusicCarLongAudioFragment
import com.tencent.qqmusiccar.v2.data.recentplay.IRecentPlayNotify
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.fragment.rencent.common.IRecentPlayPageIndex
import com.tencent.qqmusiccar.v2.report.exposure.IPvTracker
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchFoldersDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentPlayUIViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedUIState
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedViewModel
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import com.tencent.qqmusiccar.v3.home.mine.data.toAlbumData
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Shared base of the recent-play long-audio and podcast pages: an album grid fed by the
 * recently-played view model, with a count label, a batch-delete button and reload on
 * recent-play changes. Subclasses pick the view-model flows, the reload call, the report tags
 * and the count text.
 */
abstract class RecentPlayLongAudioFragmentBase : QQMusicCarLongAudioFragment(), IRecentPlayPageIndex,
    IPvTracker {

    /**
     * Scoped to the recent-play title page (two levels up) when nested in its tabs, so sibling tabs
     * share one instance; otherwise to the nearest parent, or this fragment.
     */
    protected val recentlyPlayedViewModel: RecentlyPlayedViewModel? by lazy {
        val owner = parentFragment?.parentFragment ?: parentFragment ?: this
        ViewModelProvider(owner, RecentlyPlayedViewModel.provideFactory())[RecentlyPlayedViewModel::class.java]
    }

    private val recentPlayUIViewModel: RecentPlayUIViewModel? by lazy {
        parentFragment?.parentFragment?.let { parent ->
            ViewModelProvider(parent, RecentPlayUIViewModel.provideFactory())[RecentPlayUIViewModel::class.java]
        }
    }

    abstract fun getUiStateFlow(): StateFlow<RecentlyPlayedUIState>?

    abstract fun getFavFolderFlow(): StateFlow<Pair<List<FolderInfo>, Long>>?

    /** Starts a reload of this page's list in the view model. */
    abstract fun refreshData()

    /** Called once a batch deletion of selected items has been confirmed. */
    abstract fun onBatchSelectionChanged()

    abstract fun updateAlbumCount(view: TextView?, count: Int)

    abstract fun getSecondaryPageIndex(): Int

    override fun isTracking(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The count and batch controls are shown only when the host asks for them.
        val showNumAndAction = arguments?.getBoolean("showNumAndAction", false) ?: false
        getAlbumNumView().isVisible = showNumAndAction
        getBatchView().isVisible = showNumAndAction
        getBatchView().setOnClickListener {
            deleteSelectedFolders()
        }

        showLoading()

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            launch {
                getUiStateFlow()?.collect { state ->
                    when {
                        state.isLoading -> {
                            if (getAlbumAdapter().getAllData().isEmpty()) {
                                showLoading()
                            }
                        }

                        state.error == null && state.data != null -> {
                            getPageWatcherOwner().onDataLoadEnd()
                            if (state.data?.isEmpty() == true) {
                                showEmpty {
                                    refreshData()
                                }
                            } else {
                                showContent(true)
                            }
                        }

                        else -> {
                            getPageWatcherOwner().onDataLoadEnd()
                            showError {
                                refreshData()
                            }
                        }
                    }
                }
            }

            launch {
                getFavFolderFlow()?.collect { pair ->
                    val folderList = pair.first
                    getAlbumAdapter().setData(folderList.map { it.toAlbumData() })
                    if (showNumAndAction) {
                        updateAlbumCount(getAlbumNumView(), folderList.size)
                    }
                    if (getUiStateFlow()?.value?.isLoading == false) {
                        getPageWatcherOwner().onComposeEnd()
                    }
                }
            }
        }

        // Started after the collectors above, so the first emitted state is observed.
        lifecycleScope.launchWhenCreated {
            refreshData()
        }

        SimpleRecentPlayListManager.getInstance().addNotifyListener(recentPlayDataChangeCallback)
        recentPlayUIViewModel?.addClickListener(deleteClickListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        SimpleRecentPlayListManager.getInstance().removeNotifyListener(recentPlayDataChangeCallback)
        recentPlayUIViewModel?.removeClickListener(deleteClickListener)
    }

    private val deleteClickListener = View.OnClickListener {
        // Every tab receives the shared delete click; only the current tab acts on it.
        recentPlayUIViewModel?.pageIndexLiveData?.value?.let { currentTabIndex ->
            if (currentTabIndex == getPageIndex()) {
                deleteSelectedFolders()
            }
        }
    }

    private fun deleteSelectedFolders() {
        val folders = getFavFolderFlow()?.value?.first ?: return
        SongListSelectHelper.selectedIndex = getPageIndex()
        SongListSelectHelper.selectedFolders = folders.toList()
        NavControllerProxy.navigateTo(DeleteBatchFoldersDialog::class.java)
        observeBatchEvent()
    }

    private fun observeBatchEvent() {
        // Acts on the first positive selected count, then removes the observers and clears the
        // selection, so one deletion is applied once.
        SongListSelectHelper.selectedCount?.observe(viewLifecycleOwner) { selectedCount ->
            if (selectedCount > 0) {
                onBatchSelectionChanged()
                SongListSelectHelper.selectedObjects?.filterIsInstance<FolderInfo>()?.let {
                    if (it.isNotEmpty()) {
                        recentlyPlayedViewModel?.removeRecentPlayFolders(it)
                    }
                }
                SongListSelectHelper.selectedCount?.removeObservers(viewLifecycleOwner)
                SongListSelectHelper.selectedObjects = null
            }
        }
    }

    private val recentPlayDataChangeCallback = IRecentPlayNotify { notifyType ->
        if (notifyType == 1000 || notifyType == 1006) {
            refreshData()
        }
    }
}
