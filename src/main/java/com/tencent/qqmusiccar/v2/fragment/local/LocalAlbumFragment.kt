/*
 * Shows the device's local songs grouped into albums in a grid and lets the user delete albums in
 * a batch. In onCreate, two collectors watch the app-wide local music view model: one redraws the
 * adapter when the media state asks for it, the other rebuilds the album list from each song state
 * whose state is non-zero. refreshData switches between the empty and content views, and that
 * switch also hides or shows the more button. The more button opens a dialog, and the user's
 * confirmed selection goes back to the view model through DeleteFoldersAction.
 */
package com.tencent.qqmusiccar.v2.fragment.local

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumCleanAdapter
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchFoldersDialog
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.GsonHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LocalAlbumFragment : QQMusicCarRVCleanAdapterFragment() {

    companion object

    /**
     * Both view models come from the application object rather than this fragment, so their state
     * outlives the fragment and is shared with any screen that gets them the same way.
     */
    private val localMusicViewModel = ViewModelProvider(
        MusicApplication.getInstance(), LocalMusicViewModel.provideFactory()
    )[LocalMusicViewModel::class.java]
    
    private val playerStateViewModel = ViewModelProvider(MusicApplication.getInstance())[PlayerStateViewModel::class.java]
    
    /**
     * Holds the album build in progress so that a newer song list can cancel it.
     */
    private var refreshJob: Job? = null
    
    /**
     * Set in onViewCreated; the collectors only run once the fragment is started, which comes
     * after that, so they never see these fields uninitialized.
     */
    private lateinit var albumNum: TextView
    private lateinit var moreButton: AppCompatImageView
    
    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 刷新界面
        lifecycleScope.launchWhenStarted {
            localMusicViewModel.localMediaState
                .collectLatest {
                    if (it.needRefresh) {
                        // Only redraws the current items; it does not reload album data.
                        getCleanAdapter().notifyDataSetChanged()
                    }
                }
        }
        // 刷新数据
        lifecycleScope.launchWhenStarted {
            localMusicViewModel.songState.collectLatest {
                // Songs with state 0 are ignored, so the list is only rebuilt for other states.
                if (it.state != 0) refreshData(it.data)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        albumNum = view.findViewById(R.id.item_num)
        moreButton = view.findViewById(R.id.action_more)
        moreButton.setOnClickListener { showDeleteBatchFoldersDialog() }

        // Reported on every view creation, so recreating the view reports it again.
        ExposureStatistics.obtainByType(5010322)
            .setExposureType(2)
            .report()
    }

    /**
     * 刷新专辑列表
     */
    private fun refreshData(songInfoList: ArrayList<SongInfo>) {
        // Cancelling first means only the newest list reaches the adapter; otherwise a slower,
        // older build could overwrite a newer one.
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch {
            val albumList = localMusicViewModel.buildAlbumList(songInfoList)
            MLog.i("LocalAlbumList", "albumList.size = ${albumList.size}, songInfoList.size = ${songInfoList.size}")
            if (albumList.isEmpty()) {
                showEmpty()
            } else {
                // showContent also makes the more button visible.
                showContent(true)
                getCleanAdapter().setData(albumList)
                // The portrait restyle runs on every refresh, so it changes nothing after the
                // first time.
                if (UIResolutionHandle.isSuPortrait()) {
                    albumNum.textSize = 16f
                    albumNum.typeface = Typeface.DEFAULT
                    albumNum.setTextColor(
                        SkinCompatResources.getColor(context, R.color.white_80)
                    )
                }
                // 设置专辑数目
                albumNum.text = "专辑 ${albumList.size}"
            }
        }
    }

    override fun createCleanAdapter(): CleanAdapter {
        val adapter = QQMusicCarAlbumCleanAdapter(this)
        adapter.extraInfo.apply {
            // The jump and play payloads differ only in int6, 2 for jump and 1 for play, and are
            // stored as JSON strings.
            putExtra("uiArgs", getUiArgs().toBundle())
            putExtra("jumpClickStatistics", GsonHelper.toJson(mapOf(
                "clicktype" to "1011634",
                "int6" to "2",
                "restype" to "10002"
            )))
            putExtra("playClickStatistics", GsonHelper.toJson(mapOf(
                "clicktype" to "1011634",
                "int6" to "1",
                "restype" to "10002"
            )))
        }
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qqmusiccar_recyclerview_local
    }

    override fun getItemSpacing(): Int {
        return if (UIResolutionHandle.isSuPortrait()) {
            DensityUtils.getDimenPixelSize(R.dimen.dp_10)
        } else {
            super.getItemSpacing()
        }
    }

    override fun getPreferredColumns(): Int? {
        // Returns a pixel size taken from the item width dimension, not a number of columns.
        return DensityUtils.getDimenPixelSize(R.dimen.search_fragment_item_width)
    }

    override fun isGridMode(): Boolean {
        return true
    }

    override fun showContent(hasData: Boolean) {
        // hasData is passed on but not checked here, so the button shows even when it is false.
        super.showContent(hasData)
        // 有数据的时候显示更多按钮
        moreButton.visibility = View.VISIBLE
    }

    override fun showEmpty(action: (() -> Unit)?) {
        super.showEmpty(action)
        // 无数据的时候不显示更多按钮
        moreButton.visibility = View.GONE
    }

    private fun showDeleteBatchFoldersDialog() {
        val dialog = DeleteBatchFoldersDialog()
        // Items that are not album data still become an empty FolderInfo, so the dialog list has
        // as many entries as the adapter.
        dialog.setData(
            getCleanAdapter()
                .getAllData()
                .map { item ->
                    val albumData = item as? QQMusicCarAlbumData
                    if (albumData == null) {
                        FolderInfo()
                    } else {
                        FolderInfo().apply {
                            setId(albumData.albumId.toLong())
                            setName(albumData.albumName)
                            // Uses the album picture if it is not blank, then a cover built from
                            // the album's song, then an empty string.
                            setPicUrl(albumData.albumPic.takeIf { it.isNotBlank() }
                                ?: SingleSongCoverBuilder.getAlbumPicUrl(albumData.songInfo, 2) ?: "")
                            setDescription(albumData.description)
                        }
                    }
                }
        )
        dialog.setOnBatchClickedListener(object : BaseBatchListDialog.OnBatchClickedListener<FolderInfo> {
            override fun onBatchClicked(selected: List<FolderInfo>) {
                // The confirm dialog later calls the action with the user's choice about deleting
                // local files.
                dialog.showDeleteConfirm(DeleteFoldersAction(this@LocalAlbumFragment, selected))
            }
        })
    }

    /**
     * A named function object that keeps the fragment and the selected folders until the confirm
     * dialog calls it.
     */
    private class DeleteFoldersAction(
        private val fragment: LocalAlbumFragment,
        private val folders: List<FolderInfo>
    ) : (Boolean) -> Unit {
        override fun invoke(deleteLocalFiles: Boolean) {
            // The same boolean passed as deleteLocalFiles is handed to setLocalScanEnabled before
            // the removal.
            fragment.localMusicViewModel.setLocalScanEnabled(deleteLocalFiles)
            // Only positive ids are sent, so a selection with ids 12, 0 and 7 removes albums 12
            // and 7.
            fragment.localMusicViewModel.removeAlbums(
                folders.filter { it.getId() > 0 }.map { it.getId() }
            )
        }
    }
}
