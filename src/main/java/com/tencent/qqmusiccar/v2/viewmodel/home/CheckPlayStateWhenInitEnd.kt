/*
 * Pauses or stops playback and shows the strong login prompt for the current song when that song
 * needs strong login at the end of initialization.
 */
package com.tencent.qqmusiccar.v2.viewmodel.home

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

internal suspend fun StrongLoginViewModel.checkPlayStateWhenInitEndInner() {
    val info = MusicPlayerHelper.getInstance().getCurrentSong()
    val isPlaying = MusicPlayerHelper.getInstance().isPlaying3
    val isBuffering = MusicPlayerHelper.getInstance().isBuffering3
    // When nothing is playing or buffering there is nothing to interrupt, so the strong-login
    // check is skipped.
    if (!isPlaying && !isBuffering) {
        return
    }
    // 播放了，则需要暂停
    if (shouldShowStrongLogin(info)) {
        MLog.i("StrongLoginViewModel", "[checkPlayStateWhenInitEnd] should show strong login in, pause or stop.")
        // Active playback is paused, while buffering is stopped through stopPlay; if both flags
        // are true, only pause runs.
        if (isPlaying) {
            MusicPlayerHelper.getInstance().pause3()
        } else if (isBuffering) {
            MusicPlayerHelper.getInstance().stopPlay()
        }
        StrongLoginHelper.showStrongLoginWithCallback(info, ActivityUtils.getTopActivity())
    }
}
