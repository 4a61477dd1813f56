/*
 * Connects the quality dialog to downloading: when a quality is picked, the song given at
 * construction is downloaded at that quality.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import com.tencent.qqmusiccar.utils.DownloadUtils
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3
import com.tencent.qqmusic.openapisdk.model.SongInfo

class DownloadQualityListener(private val info: SongInfo, private val fragment: PlayerFragment2) : SongQualityDialogV3.OnCheckedChangeListener {
    override fun onQualitySelected(quality: Int) {
        // Reads childFragmentManager, so the fragment must still be attached when a quality is
        // selected.
        DownloadUtils.download(info, quality, fragment.childFragmentManager)
    }
}
