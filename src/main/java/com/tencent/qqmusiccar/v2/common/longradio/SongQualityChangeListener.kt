/*
 * Turns a choice in the quality dialog into a batch download. The chosen item index is passed with
 * a copy of the stored songs and the fragment manager to DownloadUtils.downloadSongList.
 */
package com.tencent.qqmusiccar.v2.common.longradio

import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.utils.DownloadUtils
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3

class SongQualityChangeListener(private val songs: ArrayList<SongInfo>,
                                private val fragmentManager: FragmentManager) :
    SongQualityDialogV3.OnCheckedChangeListener {
    override fun onQualitySelected(checkedItem: Int) {
        DownloadUtils.downloadSongList(
            ArrayList(songs),
            checkedItem,
            fragmentManager
        )
    }
}
