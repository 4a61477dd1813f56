/*
 * Does nothing when the uin is unchanged; otherwise stores it in songId and re-checks permissions
 * for the songs currently in the view model's state.
 */
package com.tencent.qqmusiccar.v2.viewmodel.local

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.utils.encodeIfEnabled

internal suspend fun onUinChanged(localMusicViewModel: LocalMusicViewModel, uin: Long) {
    if (localMusicViewModel.songId != uin) {
        localMusicViewModel.songId = uin
        MLog.i("LocalMusicViewModel", "observeUserUin uin = " + encodeIfEnabled(uin.toString()))
        localMusicViewModel.refreshLocalSongInfoPermission(localMusicViewModel.songStateFlow.value.data)
    }
}
