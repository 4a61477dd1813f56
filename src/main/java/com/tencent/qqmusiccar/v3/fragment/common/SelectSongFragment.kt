/*
 * Runs a batch-operation page over a song list handed in through
 * SongListSelectHelper.selectedSongs, letting the user select songs and then download or delete
 * them. onResume loads that shared list into a CleanAdapter of SongInfoV3ViewHolder rows, while
 * SongSelectViewModel holds the selection. Its count flow drives the page title, the action button
 * colors and the select-all state. The "KEY_SELECT_ACTION" argument decides which action buttons
 * show, and "KEY_FROM" picks the delete path. The shared list is cleared in onDestroy unless
 * onSaveInstanceState ran after the last onResume.
 */
package com.tencent.qqmusiccar.v3.fragment.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.musicdownload.DownloadFinishListener
import com.tencent.qqmusiccar.business.musicdownload.DownloadManager_Songs
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.DownloadUtils
import com.tencent.qqmusiccar.v2.data.recentplay.impl.RecentPlayDataRepositoryImpl
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setRippleForeground
import com.tencent.qqmusiccar.v2.ext.setRoundRectRipple
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccar.v2.viewmodel.local.removeSongs as deleteLocalSongs
import com.tencent.qqmusiccar.v3.common.song.SongInfoV3ViewHolder
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import com.tencent.qqmusiccar.v3.viewmodel.common.SongSelectViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.ui.QQDialogUtil
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@QQMusicCarNavDestination
class SelectSongFragment: BasePageFragment(), SkinCompatSupportable {

    /**
     * Created in onViewCreated and null before that, so every use goes through a safe call.
     */
    private var cleanAdapter: CleanAdapter? = null
    private var selectAllView: ImageView? = null
    private var downloadView: TextView? = null
    private var deleteView: TextView? = null
    private var actionContainer: ConstraintLayout? = null
    /**
     * Obtained with MusicApplication as the ViewModelStoreOwner, so it is application-scoped and a
     * deletion launched in its viewModelScope keeps running after this page is popped.
     */
    private val localMusicViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance(), LocalMusicViewModel.provideFactory()).get(
            LocalMusicViewModel::class.java
        )
    }

    // 保存过状态时不在销毁时清空选中列表
    private var shouldClearSelectList = true
    /**
     * Registered with DownloadManager_Songs in onResume and removed in onPause, so it is attached
     * only while the page is resumed.
     */
    private var downloadListener: DownloadFinishListener = SelectSongDownloadListener(this)

    /**
     * Scoped to this fragment, so the selection lives as long as this fragment's ViewModelStore.
     */
    private val songSelectViewModel by lazy {
        ViewModelProvider(this)[SongSelectViewModel::class.java]
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(UIResolutionHandle.resolveLayoutRes(R.layout.fragment_select_song), container, false)
    }

    override fun applySkin() {
        // Re-reads the current count so that after a skin switch the button colors and icons still
        // match the selection.
        updateActionColors(songSelectViewModel.count.value != 0)
    }

    /**
     * Any selection gives c1 text with normal icons; no selection gives c3 text with grey icons.
     * The click listeners stay set either way, and the handlers toast on an empty selection.
     */
    private fun updateActionColors(hasSelected: Boolean) {
        val color = if (hasSelected) {
            SkinCompatResources.getColor(R.color.c1)
        } else {
            SkinCompatResources.getColor(R.color.c3)
        }

        downloadView?.setTextColor(color)
        deleteView?.setTextColor(color)

        if (hasSelected) {
            setTopIconDrawable(deleteView, R.drawable.icon_delete_download_all)
            setTopIconDrawable(downloadView, R.drawable.icon_download_v3)
        } else {
            setTopIconDrawable(deleteView, R.drawable.icon_delete_download_all_grey)
            setTopIconDrawable(downloadView, R.drawable.icon_download_v3_grey)
        }
    }

    override fun getPageTitle(): String = "批量操作"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The icon, the text and the background all call toggleSelectAll, so the whole select-all
        // row is tappable.
        selectAllView = view.findViewById(R.id.select_all_iv)
        selectAllView?.setRippleForeground()?.setIconScaleEffect()
        selectAllView?.setOnClickListener {
            toggleSelectAll()
        }
        view.findViewById<View>(R.id.select_all_tv).setOnClickListener {
            toggleSelectAll()
        }
        view.findViewById<View>(R.id.select_all_bg).setOnClickListener {
            toggleSelectAll()
        }

        downloadView = view.findViewById(R.id.select_song_download)
        deleteView = view.findViewById(R.id.select_song_delete)
        actionContainer = view.findViewById(R.id.select_song_action_container)
        downloadView?.setRoundRectRipple()
        deleteView?.setRoundRectRipple()
        // Must run after downloadView, deleteView and actionContainer are looked up, because it
        // sets their visibility, width and listeners through safe calls that would do nothing on
        // null.
        setupActionButtons()
        view.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@SelectSongFragment.context, RecyclerView.VERTICAL, false)
            cleanAdapter = CleanAdapter(this@SelectSongFragment)
            cleanAdapter?.registerHolders(SongInfoV3ViewHolder::class.java)
            cleanAdapter?.extraInfo?.putExtra("KEY_SONG_SHOW_TYPE", 2)
            adapter = cleanAdapter
        }
        // Example: a count of 0 sets "批量操作" and a count of 3 sets "已选定3首". Select-all is checked
        // only when every adapter row is selected and the count is nonzero. With 5 rows and 5
        // selected it is checked; with 0 rows and 0 selected it stays unchecked.
        lifecycleScope.launch {
            songSelectViewModel.count.collectLatest { total ->
                if (total == 0) {
                    setPageTitle("批量操作")
                } else {
                    setPageTitle("已选定${total}首")
                }
                updateActionColors(total != 0)
                selectAllView?.isSelected = (cleanAdapter?.itemCount == total) && total != 0
            }
        }
    }

    private fun setupActionButtons() {
        // Defaults to 2 when the key is absent. If arguments is null, action is null, so no
        // visibility branch matches and the width falls through to 150dp.
        val action = arguments?.getInt("KEY_SELECT_ACTION", 2)

        // 根据 ACTION 标识控制 View 的 Visibility
        when (action) {
            // Action 2 shows only download, 1 shows only delete and 3 shows both; any other value
            // keeps the layout's own visibility.
            2 -> {
                downloadView?.visibility = View.VISIBLE
                deleteView?.visibility = View.GONE
            }
            1 -> {
                downloadView?.visibility = View.GONE
                deleteView?.visibility = View.VISIBLE
            }
            3 -> {
                downloadView?.visibility = View.VISIBLE
                deleteView?.visibility = View.VISIBLE
            }
        }

        // 根据动作类型调整容器宽度
        val targetWidth = if (action == 1 || action == 2) {
            // Example: a single button (action 1 or 2) gets a 90dp container, and both buttons get
            // 150dp.
            90.dpToPxInt()
        } else {
            150.dpToPxInt()
        }

        // Reassigning layoutParams makes the container request a new layout with the changed
        // width.
        val params = actionContainer?.layoutParams
        params?.width = targetWidth
        actionContainer?.layoutParams = params

        downloadView?.setOnClickListener { onDownloadClick() }
        deleteView?.setOnClickListener { onDeleteClick() }

        // 单按钮时点击容器执行对应操作
        actionContainer?.setOnClickListener {
            // Only the single-button actions react to a container tap; with action 3 a tap on the
            // container itself does nothing.
            when (action) {
                1 -> onDeleteClick()
                2 -> onDownloadClick()
            }
        }
    }

    /**
     * Dispatches on "KEY_FROM"; getInt returns 0 when the key is missing, and 0 or any value other
     * than 10 or 11 does nothing.
     */
    private fun onDeleteClick() {
        arguments?.let {
            when(it.getInt("KEY_FROM")) {
                10 -> {
                    // addAll snapshots the current selection into a new list, so later selection
                    // changes do not alter what the dialog callback deletes.
                    val deleteSongList = ArrayList<SongInfo>()
                    deleteSongList.addAll(songSelectViewModel.getSelectedSongs())
                    if (deleteSongList.isEmpty()) {
                        ToastBuilder.showKeyToast("EMPTY_DELETE_SONG_LIST")
                        return
                    }
                    ClickStatistics.obtainByType(1011633).submit()
                    // Missing arguments or a missing key both give true.
                    val showTip = arguments?.getBoolean("KEY_SHOW_TIP", true) ?: true
                    // The callback passes its flag to setLocalScanEnabled, starts the deletion on
                    // the IO dispatcher and pops the page at once without waiting for it to
                    // finish.
                    QQDialogUtil.showDeleteLocalSongDialog(parentFragmentManager, null, showTip) { removeLocal ->
                        localMusicViewModel.setLocalScanEnabled(removeLocal)
                        localMusicViewModel.viewModelScope.launch(Dispatchers.IO) {
                            localMusicViewModel.deleteLocalSongs(deleteSongList)
                        }
                        activity?.onBackPressed()
                    }
                }
                11 -> {
                    val deleteSongList = ArrayList<SongInfo>()
                    deleteSongList.addAll(songSelectViewModel.getSelectedSongs())
                    if (deleteSongList.isEmpty()) {
                        ToastBuilder.showKeyToast("EMPTY_DELETE_SONG_LIST")
                        return
                    }
                    // 埋点：最近列表-批量操作-删除歌曲
                    ClickStatistics.obtainByType(1018611).addInt7(2).submit()

                    // The save runs on IO, then the result toast and the page pop switch to Main.
                    // The page is popped on both success and failure.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val result = RecentPlayDataRepositoryImpl().saveRecentSongs(deleteSongList)
                        withContext(Dispatchers.Main) {
                            if (result) {
                                ToastBuilder.showSuccess("DELETE_SUC")
                            } else {
                                ToastBuilder.showFail("DELETE_FAIL")
                            }
                            activity?.onBackPressed()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a toast and stops on an empty selection, and returns silently when no fragment manager
     * is attached.
     */
    private fun onDownloadClick() {
        val downloadList = ArrayList<SongInfo>()
        downloadList.addAll(songSelectViewModel.getSelectedSongs())
        if (downloadList.size == 0) {
            ToastBuilder.showKeyToast("EMPTY_SELECT_SONG_LIST")
            return
        }
        val fragmentManager = getFragmentManager() ?: return
        // 埋点：最近列表-批量操作-下载按钮
        if (arguments?.getInt("KEY_FROM") == 11) {
            ClickStatistics.obtainByType(1018610).addInt7(2).submit()
        }
        SongQualityDialogV3().showForSongs(fragmentManager, "DownloadSongQualitySelectDialog", downloadList, object : SongQualityDialogV3.OnCheckedChangeListener {
            override fun onQualitySelected(quality: Int) {
                // Hands the download a fresh copy of the list captured when the dialog opened.
                DownloadUtils.downloadSongList(ArrayList(downloadList), quality, fragmentManager)
            }
        })
    }

    /**
     * A checked select-all clears the whole selection, while an unchecked one adds every SongInfo
     * row in the adapter. The count flow then updates the title, colors and icon.
     */
    private fun toggleSelectAll() {
        cleanAdapter?.getAllData()?.let { listData ->
            if (selectAllView?.isSelected == true) {
                songSelectViewModel.reset()
            } else {
                songSelectViewModel.addSongs(listData.filterIsInstance<SongInfo>())
            }
        }
        // Redraws every row so each holder reflects the changed selection.
        cleanAdapter?.notifyDataSetChanged()
    }

    /**
     * Loads the icon from the skin resources, sizes it to a 13dp square and places it on the left
     * side of the text. Nothing happens if the fragment has no context or the drawable is missing.
     */
    private fun setTopIconDrawable(textView: TextView?, iconRes: Int) {
        if (context != null) {
            val drawable = SkinCompatResources.getDrawable(iconRes)
            if (drawable != null) {
                val size = 13.dpToPxInt()
                drawable.setBounds(0, 0, size, size)
                textView?.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }

    /**
     * Clears the shared list unless state was saved since the last resume, so a page being saved
     * for restore keeps its songs.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (shouldClearSelectList) {
            SongListSelectHelper.selectedSongs = ArrayList()
        }
    }

    override fun onPause() {
        super.onPause()
        DownloadManager_Songs.getInstance().removeFinishListener(downloadListener)
    }

    /**
     * Navigates up when the shared list is empty, because there is nothing to select.
     */
    override fun onResume() {
        super.onResume()
        val list = SongListSelectHelper.selectedSongs
        if (list.size == 0) {
            NavControllerProxy.navigateUp()
            return
        }
        cleanAdapter?.setData(list)
        val count = songSelectViewModel.count.value

        // Uses the same select-all rule as the count collector, so the checked state is correct
        // right after the data reloads.
        selectAllView?.isSelected = (cleanAdapter?.itemCount == count) && count != 0
        // Resets the flag so that a page saved and then resumed still clears the list on its final
        // destroy.
        shouldClearSelectList = true
        DownloadManager_Songs.getInstance().addFinishListener(downloadListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Marks that the shared list must survive onDestroy.
        shouldClearSelectList = false
    }

    // 下载状态变化时刷新对应位置的条目
    internal class DownloadRefreshAction(private val position: Int?, private val fragment: SelectSongFragment) : () -> Unit {
        /**
         * Refreshes one row with the "KEY_PAYLOAD_DOWNLOAD" payload so the holder can rebind only
         * its download state. A null or negative position, such as -1, refreshes nothing.
         */
        override fun invoke() {
            position?.let {
                (if (it >= 0) it else null)?.let { index ->
                    fragment.cleanAdapter?.notifyItemRangeChanged(index, 1, "KEY_PAYLOAD_DOWNLOAD")
                }
            }
        }
    }

    companion object
}
