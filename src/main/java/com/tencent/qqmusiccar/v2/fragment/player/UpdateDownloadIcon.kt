/*
 * Refreshes the download button from the song's computed icon state, setting its enabled flag,
 * image and tint together.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import android.graphics.Color
import com.tencent.qqmusiccar.v2.business.icon.SongDownloadIcon
import com.tencent.qqmusic.openapisdk.model.SongInfo

internal fun PlayerFragment2.updateDownloadIcon(song: SongInfo) {
    val downloadIcon = SongDownloadIcon.createFor(song, false, true)
    val button = this.downloadIcon
    button.isEnabled = downloadIcon.enabled
    button.setImageResource(downloadIcon.iconRes)
    // The tint is cleared on enable as well; otherwise a grey filter set earlier would stay.
    if (!button.isEnabled) {
        button.setColorFilter(Color.GRAY)
    } else {
        button.clearColorFilter()
    }
}
