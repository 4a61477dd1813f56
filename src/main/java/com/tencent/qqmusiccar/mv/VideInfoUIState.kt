/*
 * Holds the load state of one video's info with an error code, defaulting to IDLE, null info and
 * code 0.
 */
package com.tencent.qqmusiccar.mv

import com.tencent.qqmusic.video.mvinfo.MvInfo
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState

data class VideInfoUIState(
    val loadState : QQMusicCarUIState = QQMusicCarUIState.IDLE,
    val info : MvInfo? = null,
    val errorCode : Int = 0,
)
