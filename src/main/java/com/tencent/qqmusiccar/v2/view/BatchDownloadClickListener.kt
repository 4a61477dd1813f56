/*
 * Handles a batch-download request by opening a quality picker for the selected songs. It attaches
 * a quality listener that downloads those songs once a quality is chosen.
 */
package com.tencent.qqmusiccar.v2.view

import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog

class BatchDownloadClickListener internal constructor(
    private val songListView: BaseSongListView,
    private val fragmentManager: FragmentManager
) : BaseBatchListDialog.OnBatchClickedListener<SongInfo> {
    override fun onBatchClicked(selectedList: List<SongInfo>) {
        // The tag identifies this dialog within the fragment manager, and the same manager is
        // handed to the listener for the later download call.
        SongQualityDialogV3().showForSongs(fragmentManager, "DownloadSongQualitySelectDialog", selectedList,
            BatchDownloadQualityListener().also {
                // Copies the selection, so later changes to the caller's list do not change what
                // gets downloaded.
                it.songs = ArrayList(selectedList)
                it.fragmentManager = fragmentManager
            })
    }
}
