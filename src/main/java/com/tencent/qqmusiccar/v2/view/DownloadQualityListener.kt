/*
 * Resumes a song's download at the quality picked in the quality dialog, using the row holder's
 * fragment manager.
 */
package com.tencent.qqmusiccar.v2.view

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.utils.DownloadUtils
import com.tencent.qqmusiccar.v2.ui.dialog.SongQualityDialogV3

class DownloadQualityListener(
    private val info: SongInfo,
    private val holder: SongInfoItemViewHolder
) : SongQualityDialogV3.OnCheckedChangeListener {

    override fun onQualitySelected(quality: Int) {
        // With no fragment manager, the elvis returns early and no download resumes.
        DownloadUtils.resumeDownloadTask(
            info,
            quality,
            holder.fragmentManager ?: return,
            null
        )
    }
}
