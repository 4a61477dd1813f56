/*
 * Waits for media detail, then resumes playback from the saved progress if the MV can play, or
 * else shows a notice dialog.
 */
package com.tencent.qqmusiccar.mv

import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import kotlinx.coroutines.flow.first

@Suppress("SENSELESS_COMPARISON")
internal suspend fun MVPlayerFragment.playMVAfterConfirm() {
    // first suspends until a state with data arrives, so the code below never sees a state without
    // detail.
    val state = vm.getVideoInfoStateFlow().first { state -> hasMediaDetail(state) }
    val mediaDetail: MediaResDetail? = state?.data
    mediaDetail?.let { mediaResDetail ->
        if (mediaResDetail.canPlay()) {
            vm.setPlayResource(mediaResDetail, currentProgress)
            // play is called here only when the player is not in the preparing state.
            if (vm.getPlayerStateFlow().value != PlayerState.PREPARING) {
                vm.play()
            }
        } else {
            NoticeDialog().setMsg(resources.getString(R.string.mv_cannot_play))
                .setButtonText("\u5173\u95ed").showInActivity()
        }
    }

}
