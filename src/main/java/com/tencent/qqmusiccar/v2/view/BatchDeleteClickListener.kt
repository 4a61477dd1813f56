/*
 * Receives the songs picked in a batch-selection dialog and passes them to the music player helper
 * for deletion.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

class BatchDeleteClickListener internal constructor(private val songListView: BaseSongListView) :
    BaseBatchListDialog.OnBatchClickedListener<SongInfo> {
    override fun onBatchClicked(selectedList: List<SongInfo>) {
        // map { it } builds a new list with the same elements, so the helper does not get the
        // caller's list itself.
        MusicPlayerHelper.getInstance().deleteSongs(selectedList.map { it })
    }
}
