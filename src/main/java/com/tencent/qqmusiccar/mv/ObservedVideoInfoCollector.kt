/*
 * Applies each video-info state to the MV player screen. On success it fills the title and
 * singers, shows the player controls and passes the media detail to the view model. On failure it
 * clears both texts and shows an error, and while loading it shows the loading view.
 */
package com.tencent.qqmusiccar.mv

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.mv.v3.VideInfoUIState
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState

internal suspend fun MVPlayerFragment.observedVideoInfo(videoInfo: VideInfoUIState?) {
    MLog.i("MVPlayerFragment", "observedVideoInfo loadState = ${videoInfo?.loadState?.name}")
    videoInfo ?: return
    when (videoInfo.loadState) {
        QQMusicCarUIState.SUCCESS -> {
            tvTitle?.text = videoInfo.data?.title
            tvTitle?.isSelected = true
            // Singer names are joined with "&", so singers A and B give "A&B"; missing data or
            // singers leave the text empty.
            val authorText = videoInfo.data?.let { mediaResDetail ->
                mediaResDetail.singers?.map { it.name }?.joinToString(separator = "&")
            } ?: ""
            tvSinger?.text = authorText
            setPlayerStateVisible(true)
            vm.setPlayResource(videoInfo.data)
        }

        QQMusicCarUIState.FAIL -> {
            // 清理UI
            tvTitle?.text = ""
            tvSinger?.text = ""
            showError {
            }
        }

        QQMusicCarUIState.LOADING -> showLoading()
        else -> {}
    }

    // Runs after every non-null state, including ones not handled above.
    setTitleScrolling(true)

}
