/*
 * Pairs the video feed's load state with its response, defaulting to IDLE and a
 * default-constructed VideoFeedRsp.
 */
package com.tencent.qqmusiccar.mv

import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v2.model.mv.VideoFeedRsp

data class VideFeedUIState(
    val loadState : QQMusicCarUIState = QQMusicCarUIState.IDLE,
    val data : VideoFeedRsp = VideoFeedRsp(),

)
