/*
 * Holds the songs and fragment manager for a pending batch download, and starts the download at
 * whichever quality the picker reports.
 */
package com.tencent.qqmusiccar.v2.view

import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.utils.DownloadUtils
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3

class BatchDownloadQualityListener : SongQualityDialogV3.OnCheckedChangeListener {
    /**
     * Both lateinit properties must be assigned before onQualitySelected runs, or reading them
     * throws.
     */
    lateinit var songs: ArrayList<SongInfo>
    lateinit var fragmentManager: FragmentManager
    override fun onQualitySelected(quality: Int) {
        // Each selection passes a fresh copy of the stored songs.
        DownloadUtils.downloadSongList(
            ArrayList(this.songs.map { it }),
            quality,
            this.fragmentManager
        )
    }
}
