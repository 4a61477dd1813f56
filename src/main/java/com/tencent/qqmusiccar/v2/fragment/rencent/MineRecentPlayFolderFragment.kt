/*
 * Shows the user's recently played folders as a grid, with a count label and batch deletion. Data
 * comes from two view models scoped to the grandparent fragment: one state flow drives loading,
 * empty, error and content views, and one list flow fills the adapter and the count. Folders are
 * loaded once at creation and again when the recent-play manager reports change type 1001 or 1006.
 * Batch deletion passes data through static fields on SongListSelectHelper, navigates to a dialog,
 * then watches the selected count to delete. The nested holder opens a folder's detail page or
 * plays it.
 */
package com.tencent.qqmusiccar.v2.fragment.rencent

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.data.recentplay.IRecentPlayNotify
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayUtil
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager
import com.tencent.qqmusiccar.v2.fragment.rencent.common.IRecentPlayPageIndex
import com.tencent.qqmusiccar.v2.fragment.rencent.common.RecentPlayBaseFolderCleanViewHolder
import com.tencent.qqmusiccar.v2.fragment.rencent.common.RecentPlayCommonAdapter
import com.tencent.qqmusiccar.v2.report.exposure.IPvTracker
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchFoldersDialog
import com.tencent.qqmusiccar.v2.utils.toReportSourceId
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentPlayUIViewModel
import com.tencent.qqmusiccar.v2.viewmodel.mine.RecentlyPlayedViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import kotlinx.coroutines.launch

class MineRecentPlayFolderFragment : QQMusicCarRVCleanAdapterFragment(), IRecentPlayPageIndex,
    IPvTracker {

    companion object {
        private const val TAG = "MineRecentPlayAllFragment"
    }

    /**
     * Scoped to the grandparent fragment, so sibling pages share one instance. It is null when
     * this fragment is not nested two levels deep, and every use goes through a safe call, so
     * loads and deletes are then skipped without error.
     */
    private val _vm by lazy {
        parentFragment?.parentFragment?.let {
            ViewModelProvider(
                it,
                RecentlyPlayedViewModel.provideFactory()
            ).get(RecentlyPlayedViewModel::class.java)
        }
    }
    /**
     * Same grandparent scope; it supplies the selected page index and the shared batch click
     * listeners.
     */
    private val _uiVm by lazy {
        parentFragment?.parentFragment?.let {
            ViewModelProvider(
                it,
                RecentPlayUIViewModel.provideFactory()
            ).get(RecentPlayUIViewModel::class.java)
        }
    }
    /**
     * Assigned in onViewCreated before initBatchView runs, because updateFolderCount reads it and
     * would throw if it were still unset.
     */
    private lateinit var tvFolderCount: AppCompatTextView
    private lateinit var ivBatch: TextView
    /**
     * clickListener compares the UI view model's page index against this value, so with 3 selected
     * only this page opens its dialog.
     */
    private val defaultPageIndex = 3

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recent_play_mv
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recent_play_mv_list
    }

    override fun createCleanAdapter(): CleanAdapter {
        return adapter
    }

    override fun getPageIndex(): Int {
        return defaultPageIndex
    }

    override fun getSubPageIndex(): Int {
        return 0
    }

    // 仅当当前选中的是本页时才打开批量删除
    private val clickListener = View.OnClickListener {
        // The listener is registered on the shared UI view model, so each sibling page may receive
        // the same click. A null view model or a selected index other than this page's one means
        // the click is ignored.
        val model = recentPlayUIViewModel ?: return@OnClickListener
        if (model.pageIndexLiveData.value == getPageIndex()) {
            openDeleteDialog()
        }
    }

    private val mAdapter by lazy {
        // The adapter inflates only the folder holder below; the lazy delegate makes every adapter
        // access return this one instance.
        RecentPlayCommonAdapter(this).also {
            it.registerHolders(RecentPlayFolderCleanViewHolder::class.java)
        }
    }

    private val adapter: RecentPlayCommonAdapter
        get() = mAdapter

    private val recentPlayUIViewModel: RecentPlayUIViewModel?
        get() = _uiVm

    private val recentlyPlayedViewModel: RecentlyPlayedViewModel?
        get() = _vm

    override fun isGridMode(): Boolean = true

    override fun isTracking(): Boolean = true

    override fun updateTracking(
        isTracking: Boolean,
        isAutoScroll: Boolean
    ) {
        // Exposure is submitted on every switch to tracking. The cloud sync for 4 runs on the job
        // dispatcher, off the caller's thread, and only when the change is both tracking and
        // auto-scroll.
        super.updateTracking(isTracking, isAutoScroll)
        if (isTracking) {
            ExposureStatistics.obtainByType(5010289)
                .addInt6(4)
                .submit()
        }

        if (isAutoScroll && isTracking) {
            runInJobDispatcher {
                SimpleRecentPlayListManager.getInstance()
                    .syncPartCloudData(4)
            }

        }
    }

    @SuppressLint("NonConstantResourceId")
    class RecentPlayFolderCleanViewHolder(
        itemView: View,
        cleanAdapter: CleanAdapter
    ) : RecentPlayBaseFolderCleanViewHolder(itemView, cleanAdapter), IHolderLayoutIdProvider {

        /**
         * Scoped to the application object, so all holders in every fragment share one player view
         * model.
         */
        private val playSongViewModel by lazy {
            ViewModelProvider(
                MusicApplication.getInstance(),
                PlaySongsViewModel.provideFactory()
            ).get(PlaySongsViewModel::class.java)
        }

        override fun onHolderCreated(itemView: View) {
            super.onHolderCreated(itemView)
            if (UIResolutionHandle.isCurrentPortrait()) {
                folderNum?.textSize = 11f
            }
        }

        override fun holderLayoutId(): Int {
            return R.layout.item_qqmusiccar_album_list
        }

        override fun updateItem(data: FolderInfo, position: Int) {
            super.updateItem(data, position)
            // Set after the base binding, so these are the last values applied and a long name can
            // wrap onto a second line.
            folderName?.isSingleLine = false
            folderName?.maxLines = 2
        }

        //============================ 事件

        override fun clickCard(folderInfo: FolderInfo) {
            // 防抖
            if (Utils.isDefaultThrottled()) {
                return
            }
            // 上报
            reportClick(2, folderInfo)
            // Reaching here means the throttle let the click through and it has already been
            // reported with action 2.
            gotoDetailFolder(folderInfo)
        }

        override fun clickPlay(folderInfo: FolderInfo) {
            // 防抖
            if (Utils.isDefaultThrottled()) {
                return
            }
            // 上报
            reportClick(1, folderInfo)
            // 放歌
            lifecycleOwner().lifecycleScope.launch {
                // Runs in the holder's lifecycle owner scope, so playback starts only while that
                // owner is alive. The folder type is turned into a sort priority, and the extra
                // info records the current from path.
                playSongVm.playFolder(
                    folderInfo.dissId,
                    RecentPlayUtil.toSortPriority(folderInfo.folderType),
                    folderInfo.name,
                    extraInfo = ExtraInfo().setFromPath(PlayFromHelper.getFromString())
                )
            }
        }

        private val playSongVm: PlaySongsViewModel
            get() = playSongViewModel

        private fun gotoDetailFolder(info: FolderInfo) {
            val bundle = Bundle()
            // The detail fragment receives the folder id as the string form of dissId, together
            // with type "folder".
            bundle.putString("type", "folder")
            bundle.putString("id", info.dissId.toString())
            NavControllerProxy.navigateTo(
                DetailCommonSongListFragment::class.java,
                bundle
            )
        }

        /**
         * 上报
         */
        private fun reportClick(action: Int, folderInfo: FolderInfo) {
            // Action is 2 for a card click and 1 for a play click; the resource type and id come
            // from the folder.
            ClickStatistics.obtainByType(1011600).apply {
                addInt6(action)
                addResType(folderInfo.folderType.toReportSourceId())
                addResIdLong(folderInfo.dissId)
            }.submit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both listeners were added in onViewCreated. The recent-play manager is a singleton, so
        // without this removal it would keep calling into a destroyed fragment.
        recentPlayUIViewModel?.removeClickListener(clickListener)
        SimpleRecentPlayListManager.getInstance().removeNotifyListener(recentPlayDataChangeCallback)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        tvFolderCount = view.findViewById(R.id.recent_play_mv_count)
        ivBatch = view.findViewById(R.id.recent_play_batch)
        // Loading shows at once, before the first flow emission arrives.
        showLoading()
        initBatchView()
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // ViewModel UI State
            viewLifecycleOwner.lifecycleScope.launch {
                recentlyPlayedViewModel?.getFoldersStateFlowPublic()?.collect {
                    // While loading, the spinner shows only if the adapter is empty, so a reload
                    // over existing folders keeps the list visible.
                    if (it.isLoading) {
                        if (adapter.getAllData().isEmpty()) {
                            showLoading()
                        }
                    } else {
                        getPageWatcherOwner().onDataLoadEnd()

                        if (it.error == null && it.data != null) {
                            // An empty list with no error shows the empty view; a null list or any
                            // error shows the error view. Both retry by calling loadFolders.
                            if (it.data?.isEmpty() == true)
                                showEmpty { recentlyPlayedViewModel?.loadFolders() }
                            else {
                                showContent(true)
                            }
                        } else {
                            showError { recentlyPlayedViewModel?.loadFolders() }
                        }
                    }
                }
            }
            // Folder list data
            viewLifecycleOwner.lifecycleScope.launch {
                recentlyPlayedViewModel?.getFoldersListPublic()?.collect {
                    // Each emission replaces all adapter data and the count. Compose end is
                    // signalled only when the state flow is no longer loading, so a list pushed
                    // mid-load is not reported.
                    adapter.setData(it)
                    updateFolderCount(it.size)
                    if (recentlyPlayedViewModel?.getFoldersStateFlowPublic()?.value?.isLoading == false) {
                        getPageWatcherOwner().onComposeEnd()
                    }
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            lifecycleScope.launch {
                // The first load runs in the fragment's own scope rather than the view's.
                recentlyPlayedViewModel?.loadFolders()
            }
        }
        recentPlayUIViewModel?.addClickListener(clickListener)
        SimpleRecentPlayListManager.getInstance().addNotifyListener(recentPlayDataChangeCallback)

    }

    private val recentPlayDataChangeCallback = object : IRecentPlayNotify {
        override fun onRecentPlayChanged(type: Int) {
            // Only change types 1001 and 1006 trigger a reload; other notifications are ignored.
            if (type == 1001 ||
                type == 1006
            ) {
                recentlyPlayedViewModel?.loadFolders()
            }
        }
    }

    private fun initBatchView() {
        // The count reads 0 until the first list emission. The button opens the dialog without the
        // page-index check used by clickListener.
        updateFolderCount(0)
        ivBatch.setOnClickListener { openDeleteDialog() }
    }

    private fun openDeleteDialog() {
        // Nothing happens if the adapter has no folder data. The list is copied with toList, so
        // later adapter updates do not alter the selection given to the dialog.
        adapter.getData(FolderInfo::class.java)?.let {
            SongListSelectHelper.selectedIndex = 2
            SongListSelectHelper.selectedFolders = it.toList()
            NavControllerProxy.navigateTo(DeleteBatchFoldersDialog::class.java)
            // The observer is attached after navigation and picks up the count the dialog
            // publishes through the helper.
            observeBatchEvent()
        }
    }

    private fun observeBatchEvent() {
        // A count of zero or less leaves the observer in place. A positive count reports the
        // click, deletes the selected FolderInfo objects, removes the observers and clears
        // selectedObjects, so the next dialog starts with no stale selection.
        SongListSelectHelper.selectedCount?.observe(viewLifecycleOwner, Observer {
            MLog.d(TAG, "deleteClicked $it")
            if (it > 0) {
                ClickStatistics.obtainByType(1018611)
                    .addInt7(4).submit()
                val list = SongListSelectHelper.selectedObjects
                    ?.filterIsInstance(FolderInfo::class.java)
                MLog.d(TAG, "deleteClicked size = ${list?.size}")
                if (list?.isNotEmpty() == true) {
                    recentlyPlayedViewModel?.removeRecentPlayFolders(list)
                }
                SongListSelectHelper.selectedCount?.removeObservers(viewLifecycleOwner)
                SongListSelectHelper.selectedObjects = null
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun updateFolderCount(count: Int) {
        // For example, a count of 12 shows "歌单 12".
        tvFolderCount.text = "歌单 $count"
    }
}
