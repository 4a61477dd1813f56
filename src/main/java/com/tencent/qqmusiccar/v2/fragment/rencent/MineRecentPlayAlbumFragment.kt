/*
 * Shows recently played albums as a grid inside a nested tab page, and shares its view models with
 * the grandparent fragment. On view creation it shows a loading state, starts one collector on the
 * load-state flow that switches between loading, empty, error and content views, and another on
 * the album list flow that fills the adapter and the count label. It then asks for the albums. A
 * recent-play change listener reloads the list, and a shared delete click opens batch deletion;
 * both listeners are added in onViewCreated. Batch deletion passes the folders through static
 * SongListSelectHelper fields, then watches the selected count to remove the chosen albums.
 */
package com.tencent.qqmusiccar.v2.fragment.rencent

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.data.recentplay.IRecentPlayNotify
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

class MineRecentPlayAlbumFragment : QQMusicCarRVCleanAdapterFragment(), IRecentPlayPageIndex,
    IPvTracker {

    /**
     * Scoped to the grandparent fragment, so sibling tabs get the same instance. It is null when
     * the fragment is not nested two levels deep, and then every safe call on it below does
     * nothing.
     */
    private val recentlyPlayedViewModel by lazy {
        parentFragment?.parentFragment?.let { parent ->
            ViewModelProvider(parent, RecentlyPlayedViewModel.provideFactory())[RecentlyPlayedViewModel::class.java]
        }
    }

    /**
     * Also scoped to the grandparent. It carries the current tab index and the shared delete
     * button listeners.
     */
    private val recentPlayUIViewModel by lazy {
        parentFragment?.parentFragment?.let { parent ->
            ViewModelProvider(parent, RecentPlayUIViewModel.provideFactory())[RecentPlayUIViewModel::class.java]
        }
    }

    private lateinit var tvAlbumCount: AppCompatTextView
    private lateinit var ivBatch: TextView

    /**
     * Compared with the shared tab index in deleteClickListener, so a delete click only acts when
     * this tab is current.
     */
    override fun getPageIndex(): Int {
        return 2
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recent_play_mv
    }

    override fun getStateType(): Int {
        return 0
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recent_play_mv_list
    }

    override fun isTracking(): Boolean {
        return true
    }

    override fun isGridMode(): Boolean {
        return true
    }

    override fun createCleanAdapter(): CleanAdapter {
        return recentPlayAdapter
    }

    /**
     * Created on first use, either by createCleanAdapter or by the collectors. Each item is bound
     * through RecentPlayAlbumCleanViewHolder.
     */
    private val recentPlayAdapter by lazy {
        RecentPlayCommonAdapter(this).apply {
            registerHolders(RecentPlayAlbumCleanViewHolder::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvAlbumCount = view.findViewById(R.id.recent_play_mv_count)
        ivBatch = view.findViewById(R.id.recent_play_batch)

        // Loading is shown before any flow emits, so the page is not blank while the first load
        // runs.
        showLoading()

        initBatchButton()

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // 根据加载状态切换页面展示
            viewLifecycleOwner.lifecycleScope.launch {
                recentlyPlayedViewModel?.getAlbumsStateFlowPublic()?.collect { state ->
                    when {
                        state.isLoading -> {
                            // When albums are already shown, a reload keeps the grid visible
                            // instead of flashing the loading view.
                            if (recentPlayAdapter.getAllData().isEmpty()) {
                                showLoading()
                            }
                        }

                        // This branch needs non-null data and no error. An empty list shows the
                        // empty view, whose retry calls loadAlbums again.
                        state.error == null && state.data != null -> {
                            getPageWatcherOwner().onDataLoadEnd()
                            val data = state.data as List<*>?
                            if (data?.isEmpty() == true) {
                                showEmpty {
                                    recentlyPlayedViewModel?.loadAlbums()
                                }
                            } else {
                                showContent(true)
                            }
                        }

                        else -> {
                            // 加载失败了，重新加载
                            getPageWatcherOwner().onDataLoadEnd()
                            // Reached when an error is set, or when data is null while not
                            // loading. The retry action reloads the albums.
                            showError {
                                recentlyPlayedViewModel?.loadAlbums()
                            }
                        }
                    }
                }
            }

            // coll 2, UI绑定Adapter数据
            viewLifecycleOwner.lifecycleScope.launch {
                // This collector runs separately from the state collector, so list updates reach
                // the adapter even when the state does not change.
                recentlyPlayedViewModel?.getAlbumsListStateFlow()?.collect { folderList: List<FolderInfo> ->
                    recentPlayAdapter.submitData(folderList)

                    setAlbumCountText(folderList.size)

                    // Compose end is reported only when the state flow exists and is not loading.
                    // A null state makes the comparison false, so nothing is reported.
                    if (recentlyPlayedViewModel?.getAlbumsStateFlowPublic()?.value?.isLoading == false) {
                        getPageWatcherOwner().onComposeEnd()
                    }
                }
            }
        }

        // Uses the fragment's lifecycleScope, not the view's, so the load is tied to the fragment
        // rather than to this view instance.
        lifecycleScope.launchWhenCreated {
            lifecycleScope.launch {
                recentlyPlayedViewModel?.loadAlbums()
            }
        }

        SimpleRecentPlayListManager.getInstance().addNotifyListener(recentPlayDataChangeCallback)
        recentPlayUIViewModel?.addClickListener(deleteClickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These two listeners are registered in onViewCreated and removed here in onDestroyView.
        SimpleRecentPlayListManager.getInstance().removeNotifyListener(recentPlayDataChangeCallback)
        recentPlayUIViewModel?.removeClickListener(deleteClickListener)
    }

    /**
     * Exposure is reported each time the page becomes visible. The partial cloud sync runs only
     * when the page becomes visible through user action, and it runs on the job dispatcher.
     */
    override fun updateTracking(visible: Boolean, fromUser: Boolean) {
        super.updateTracking(visible, fromUser)
        if (visible) {
            ExposureStatistics.obtainByType(5010289)
                .addInt7(3)
                .submit()
        }
        if (fromUser && visible) {
            runInJobDispatcher {
                SimpleRecentPlayListManager.getInstance().syncPartCloudData(3)
            }
        }
    }

    /**
     * Shared by all tabs through recentPlayUIViewModel. If the tab index is null, the click is
     * ignored.
     */
    private val deleteClickListener = View.OnClickListener {
        recentPlayUIViewModel?.pageIndexLiveData?.value?.let { currentTabIndex ->
            if (currentTabIndex == getPageIndex()) {
                // 切换到当前页，并点了删除
                deleteSelectedFolders()
            }
        }
    }

    /**
     * 初始化批量管理按钮
     */
    private fun initBatchButton() {
        // The label shows 0 until the list collector reports the real size.
        setAlbumCountText(0)
        ivBatch.setOnClickListener {
            deleteSelectedFolders()
        }
    }

    /**
     * 打开批量删除专辑弹窗
     */
    private fun deleteSelectedFolders() {
        // When the adapter returns no FolderInfo list, nothing happens. selectedIndex is set to 2,
        // the same value as getPageIndex, and the folders are copied before navigating.
        recentPlayAdapter.getData(FolderInfo::class.java)?.let { folders ->
            SongListSelectHelper.selectedIndex = 2
            SongListSelectHelper.selectedFolders = folders.toList()
            NavControllerProxy.navigateTo(DeleteBatchFoldersDialog::class.java)

            observeBatchEvent()

        }
    }

    /**
     * 监听批量管理的删除事件
     */
    private fun observeBatchEvent() {
        // Counts of zero or less are ignored and the observer stays registered. After a positive
        // count, the albums are removed, all observers on this owner are dropped and
        // selectedObjects is cleared, so the next batch starts empty.
        SongListSelectHelper.selectedCount?.observe(viewLifecycleOwner) { selectedCount ->
            if (selectedCount > 0) {
                ClickStatistics.obtainByType(1018611)
                    .addInt7(3)
                    .submit()
                // Only FolderInfo entries are kept. An empty result skips the removal call.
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

    @SuppressLint("SetTextI18n")
    private fun setAlbumCountText(cnt: Int) {
        // For example, a list of 12 albums gives "专辑 12".
        tvAlbumCount.text = "专辑 $cnt"
    }

    /**
     * Only notify types 1000 and 1006 trigger a reload. Every other type is ignored.
     */
    private val recentPlayDataChangeCallback = IRecentPlayNotify { notifyType ->
        if (notifyType == 1000 || notifyType == 1006) {
            recentlyPlayedViewModel?.loadAlbums()
        }
    }

    @SuppressLint("NonConstantResourceId")
    class RecentPlayAlbumCleanViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
        RecentPlayBaseFolderCleanViewHolder(itemView, cleanAdapter),
        IHolderLayoutIdProvider {

        /**
         * Keyed to the application instance rather than to a fragment, so every holder uses one
         * shared view model.
         */
        private val playSongsViewModel: PlaySongsViewModel by lazy {
            ViewModelProvider(
                MusicApplication.getInstance(),
                PlaySongsViewModel.provideFactory()
            )[PlaySongsViewModel::class.java]
        }

        override fun holderLayoutId(): Int {
            return R.layout.item_qqmusiccar_album_list
        }

        /**
         * The detail page receives type "album" and the album's dissId converted to a string.
         */
        private fun gotoFolderDetail(info: FolderInfo) {
            val bundle = Bundle()
            bundle.putString("type", "album")
            bundle.putString("id", info.dissId.toString())
            NavControllerProxy.navigateTo(DetailCommonSongListFragment::class.java, bundle)
        }

        /**
         * Tag 1 is used for the play button and tag 2 for the card. The album's type and dissId
         * are attached to the report.
         */
        private fun reportClick(clickTag: Int, info: FolderInfo) {
            ClickStatistics.obtainByType(1011599)
                .addInt6(clickTag)
                .addResType(info.folderType.toReportSourceId())
                .addResIdLong(info.dissId)
                .submit()
        }

        override fun clickCard(info: FolderInfo) {
            // A throttled click returns before both the report and the navigation.
            if (Utils.isDefaultThrottled()) {
                return
            }
            val clickTagCard = 2
            reportClick(clickTagCard, info)
            gotoFolderDetail(info)
        }

        override fun clickPlay(info: FolderInfo) {
            if (Utils.isDefaultThrottled()) {
                return
            }
            val clickTagCard = 1
            reportClick(clickTagCard, info)
            // The from-path is read when the click happens, so the current play source is recorded
            // with the album.
            playSongsViewModel.playAlbum(
                info.dissId,
                extraInfo = ExtraInfo().setFromPath(PlayFromHelper.getFromString())
            )
        }

    }

    companion object
}
