package com.tencent.qqmusiccar.v2.view

import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog

class BatchDownloadClickListener internal constructor(
    private val songListView: BaseSongListView,
    private val fragmentManager: FragmentManager
) : BaseBatchListDialog.OnBatchClickedListener<SongInfo> {
    /**
     * Picking songs only opens the quality dialog; the download itself waits until a quality is
     * chosen.
     */
    override fun onBatchClicked(selectedList: ArrayList<SongInfo>) {
        SongQualityDialog.showDialog(fragmentManager,
            BatchDownloadQualityListener().also {
                // The listener keeps the same list object the dialog passed in; the copy is made
                // only when the download starts.
                it.songs = selectedList
                it.fragmentManager = fragmentManager
            })
    }
}
